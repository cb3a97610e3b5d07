package app.toa.tasks;

import lombok.RequiredArgsConstructor;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;

// A spot of Akkha's room: the centre of a quadrant, marked by its object in the memory special, or the room's centre.
// Object ids and tiles are recalled, not found in the code.
@RequiredArgsConstructor
public enum AreaTarget
{
	NORTH_WEST(45869, 27, 37),
	NORTH_EAST(45870, 37, 37),
	SOUTH_WEST(45871, 27, 27),
	SOUTH_EAST(45872, 37, 27),
	CENTER(-1, 32, 32);

	private static final int REGION_ID = 14676;

	private final int objectId;
	private final int x;
	private final int y;

	// null for an object that marks no quadrant
	public static AreaTarget fromObjectId(int objectId)
	{
		for (AreaTarget target : values())
		{
			if (target.objectId == objectId)
			{
				return target;
			}
		}
		return null;
	}

	public WorldPoint toWorldPoint(Client client)
	{
		WorldPoint template = new RegionPoint(x, y, client.getPlane(), REGION_ID).toWorld();
		return WorldPoint.toLocalInstance(client, template).stream().findFirst().orElse(null);
	}
}
