// Stand-in for the host client's net.unethicalite.api.movement.Movement: a walk puts the player on the
// destination at the next tick; the run flag is varp 173.
package net.unethicalite.api.movement;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.game.Vars;
import net.unethicalite.client.Static;

public class Movement
{
	private static final int VARP_RUN = 173;

	public static void setDestination(WorldPoint wp)
	{
		walk(wp, "setDestination");
	}

	public static void walkTo(WorldPoint wp)
	{
		walk(wp, "walkTo");
	}

	private static void walk(WorldPoint wp, String how)
	{
		Client client = Static.getClient();
		client.record("walk", wp.getX() + " " + wp.getY() + " " + wp.getPlane(), how);
		client.setDestination(wp);
		client.later(() ->
		{
			client.getLocalPlayer().setWorldLocation(wp);
			if (wp.equals(client.getDestination()))
			{
				client.setDestination(null);
			}
		});
	}

	public static WorldPoint getDestination()
	{
		return Static.getClient().getDestination();
	}

	public static boolean isRunEnabled()
	{
		return Vars.getVarp(VARP_RUN) == 1;
	}

	public static void toggleRun()
	{
		Client client = Static.getClient();
		client.record("run", "run", "toggleRun");
		client.later(() -> client.setVarp(VARP_RUN, isRunEnabled() ? 0 : 1));
	}

	public static int getRunEnergy()
	{
		return Static.getClient().getRunEnergy();
	}
}
