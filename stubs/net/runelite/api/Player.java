// Stand-in for the host client's net.runelite.api.Player.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class Player extends Actor
{
	public Player(String name, WorldPoint worldLocation)
	{
		super(name, worldLocation);
	}

	@Override
	public String toString()
	{
		return getName();
	}
}
