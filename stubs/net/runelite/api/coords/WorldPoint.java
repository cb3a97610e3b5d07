// Stand-in for the host client's net.runelite.api.coords.WorldPoint (instance coordinates equal template coordinates).
package net.runelite.api.coords;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import lombok.Value;
import net.runelite.api.Client;
import net.runelite.api.Locatable;

@Value
public class WorldPoint implements Locatable
{
	private static final int SCENE_SIZE = 104;
	private static final int[][] STEPS = {{-1, 0}, {1, 0}, {0, -1}, {0, 1}, {-1, -1}, {1, -1}, {-1, 1}, {1, 1}};

	int x;
	int y;
	int plane;

	@Override
	public WorldPoint getWorldLocation()
	{
		return this;
	}

	public WorldPoint dx(int dx)
	{
		return new WorldPoint(x + dx, y, plane);
	}

	public WorldPoint dy(int dy)
	{
		return new WorldPoint(x, y + dy, plane);
	}

	@Override
	public int distanceTo(WorldPoint other)
	{
		return other.plane != plane ? Integer.MAX_VALUE : distanceTo2D(other);
	}

	@Override
	public int distanceTo(Locatable other)
	{
		return distanceTo(other.getWorldLocation());
	}

	public int distanceTo2D(WorldPoint other)
	{
		return Math.max(Math.abs(other.x - x), Math.abs(other.y - y));
	}

	public float distanceTo2DHypotenuse(WorldPoint other)
	{
		return (float) Math.hypot(other.x - x, other.y - y);
	}

	public float distanceToHypotenuse(WorldPoint other)
	{
		return other.plane != plane ? Integer.MAX_VALUE : distanceTo2DHypotenuse(other);
	}

	public WorldArea toWorldArea()
	{
		return new WorldArea(x, y, 1, 1, plane);
	}

	public WorldArea createWorldArea(int radius)
	{
		return new WorldArea(x - radius, y - radius, 2 * radius + 1, 2 * radius + 1, plane);
	}

	public WorldArea createWorldArea(int width, int height)
	{
		return new WorldArea(x, y, width, height, plane);
	}

	public int getRegionID()
	{
		return ((x >> 6) << 8) | (y >> 6);
	}

	public boolean isInScene(Client client)
	{
		return x >= client.getBaseX() && x < client.getBaseX() + SCENE_SIZE
			&& y >= client.getBaseY() && y < client.getBaseY() + SCENE_SIZE;
	}

	public List<WorldPoint> pathTo(Client client, WorldPoint other)
	{
		List<WorldPoint> path = new ArrayList<>();
		Map<WorldPoint, WorldPoint> previous = search(client, other);
		if (previous != null)
		{
			for (WorldPoint p = other; !p.equals(this); p = previous.get(p))
			{
				path.add(0, p);
			}
		}
		return path;
	}

	public int distanceToPath(Client client, WorldPoint other)
	{
		Map<WorldPoint, WorldPoint> previous = search(client, other);
		if (previous == null)
		{
			return Integer.MAX_VALUE;
		}
		int steps = 0;
		for (WorldPoint p = other; !p.equals(this); p = previous.get(p))
		{
			steps++;
		}
		return steps;
	}

	// Breadth-first search over walkable tiles of the loaded scene; diagonal steps need both side tiles walkable.
	private Map<WorldPoint, WorldPoint> search(Client client, WorldPoint other)
	{
		if (other.plane != plane || !isInScene(client) || !other.isInScene(client))
		{
			return null;
		}
		Map<WorldPoint, WorldPoint> previous = new HashMap<>();
		previous.put(this, this);
		ArrayDeque<WorldPoint> queue = new ArrayDeque<>();
		queue.add(this);
		while (!queue.isEmpty())
		{
			WorldPoint p = queue.poll();
			if (p.equals(other))
			{
				return previous;
			}
			for (int[] step : STEPS)
			{
				WorldPoint next = new WorldPoint(p.x + step[0], p.y + step[1], plane);
				if (previous.containsKey(next) || !walkable(client, next)
					|| step[0] != 0 && step[1] != 0 && (!walkable(client, p.dx(step[0])) || !walkable(client, p.dy(step[1]))))
				{
					continue;
				}
				previous.put(next, p);
				queue.add(next);
			}
		}
		return null;
	}

	private static boolean walkable(Client client, WorldPoint p)
	{
		return p.isInScene(client) && !client.isBlocked(p);
	}

	public static WorldPoint fromLocal(Client client, LocalPoint lp)
	{
		return new WorldPoint(client.getBaseX() + (lp.getX() >> 7), client.getBaseY() + (lp.getY() >> 7), client.getPlane());
	}

	/**
	 * RuneLite maps a point in an instance back to its template chunk; this stub returns the same
	 * point as fromLocal.
	 */
	public static WorldPoint fromLocalInstance(Client client, LocalPoint lp)
	{
		return fromLocal(client, lp);
	}

	public static WorldPoint fromScene(Client client, int sceneX, int sceneY, int plane)
	{
		return new WorldPoint(client.getBaseX() + sceneX, client.getBaseY() + sceneY, plane);
	}

	/**
	 * RuneLite returns every instance point copied from the template point; this stub returns a
	 * one-element list holding the given point.
	 */
	public static Collection<WorldPoint> toLocalInstance(Client client, WorldPoint templatePoint)
	{
		return Collections.singletonList(templatePoint);
	}
}
