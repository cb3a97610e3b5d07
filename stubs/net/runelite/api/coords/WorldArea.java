// Stand-in for the host client's net.runelite.api.coords.WorldArea (a rectangle of tiles on one plane).
package net.runelite.api.coords;

import java.util.ArrayList;
import java.util.List;
import lombok.Value;
import net.runelite.api.Locatable;

@Value
public class WorldArea
{
	int x;
	int y;
	int width;
	int height;
	int plane;

	public List<WorldPoint> toWorldPointList()
	{
		List<WorldPoint> list = new ArrayList<>(width * height);
		for (int i = x; i < x + width; i++)
		{
			for (int j = y; j < y + height; j++)
			{
				list.add(new WorldPoint(i, j, plane));
			}
		}
		return list;
	}

	public WorldArea offset(int n)
	{
		return new WorldArea(x - n, y - n, width + 2 * n, height + 2 * n, plane);
	}

	public WorldPoint getCenter()
	{
		return new WorldPoint(x + width / 2, y + height / 2, plane);
	}

	public boolean contains(WorldPoint wp)
	{
		return wp.getPlane() == plane && dx(wp) == 0 && dy(wp) == 0;
	}

	public boolean contains(Locatable l)
	{
		return contains(l.getWorldLocation());
	}

	public boolean isInMeleeDistance(WorldPoint wp)
	{
		return wp.getPlane() == plane && dx(wp) + dy(wp) == 1;
	}

	public int distanceTo(Locatable l)
	{
		WorldPoint wp = l.getWorldLocation();
		return wp.getPlane() != plane ? Integer.MAX_VALUE : distanceTo2D(wp);
	}

	public int distanceTo2D(WorldPoint wp)
	{
		return Math.max(dx(wp), dy(wp));
	}

	private int dx(WorldPoint wp)
	{
		return Math.max(0, Math.max(x - wp.getX(), wp.getX() - (x + width - 1)));
	}

	private int dy(WorldPoint wp)
	{
		return Math.max(0, Math.max(y - wp.getY(), wp.getY() - (y + height - 1)));
	}
}
