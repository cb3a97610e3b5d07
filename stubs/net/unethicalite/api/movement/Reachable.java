// Stand-in for the host client's net.unethicalite.api.movement.Reachable: a tile is walkable unless the world
// marks it blocked.
package net.unethicalite.api.movement;

import net.runelite.api.Client;
import net.runelite.api.Locatable;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class Reachable
{
	public static boolean isWalkable(WorldPoint wp)
	{
		return !Static.getClient().isBlocked(wp);
	}

	public static boolean isObstacle(WorldPoint wp)
	{
		return Static.getClient().isBlocked(wp);
	}

	// in the scene, and the player can walk to its tile or a tile next to it
	public static boolean isInteractable(Locatable target)
	{
		Client client = Static.getClient();
		WorldPoint at = target.getWorldLocation();
		WorldPoint from = client.getLocalPlayer().getWorldLocation();
		return at.isInScene(client) && at.createWorldArea(1).toWorldPointList().stream()
			.anyMatch(p -> isWalkable(p) && from.distanceToPath(client, p) != Integer.MAX_VALUE);
	}
}
