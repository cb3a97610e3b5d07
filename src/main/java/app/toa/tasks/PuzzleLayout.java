package app.toa.tasks;

import java.awt.Point;
import java.util.List;
import java.util.Map;

import lombok.Value;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.client.Static;

// A layout of the Het light puzzle, in region points of the puzzle room: the lit points to clear first, the
// orientation each mirror cell needs, and a free point to wait on
@Value
public class PuzzleLayout
{
	private static final int REGION_ID = 14674;

	// The game's layouts: none was found in the code
	private static final List<PuzzleLayout> LAYOUTS = List.of();

	private static PuzzleLayout current;

	List<Point> litPoints;
	Map<Point, Integer> orientations;
	Point freePoint;

	// The layout whose lit points all held an object when the room was first seen; kept while the room is loaded
	public static PuzzleLayout getCurrent()
	{
		boolean inRoom = false;
		for (int region : Static.getClient().getMapRegions())
		{
			inRoom |= region == REGION_ID;
		}
		if (!inRoom)
		{
			current = null;
		}
		else if (current == null)
		{
			current = LAYOUTS.stream().filter(PuzzleLayout::isShown).findFirst().orElse(null);
		}
		return current;
	}

	private boolean isShown()
	{
		return litPoints.stream().allMatch(p ->
		{
			WorldPoint tile = toWorldPoint(p);
			return TileObjects.getNearest(o -> o.getWorldLocation().equals(tile)) != null;
		});
	}

	public WorldPoint toWorldPoint(Point point)
	{
		Client client = Static.getClient();
		WorldPoint template = new RegionPoint(point.x, point.y, client.getPlane(), REGION_ID).toWorld();
		return WorldPoint.toLocalInstance(client, template).stream().findFirst().orElse(null);
	}

	// Whether a mirror cell of this layout is on that tile
	public boolean isOccupied(WorldPoint tile)
	{
		return orientations.keySet().stream().anyMatch(p -> tile.equals(toWorldPoint(p)));
	}
}
