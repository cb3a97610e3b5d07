// Stand-in for the host client's net.runelite.api.World: one game world of the world list.
package net.runelite.api;

import lombok.Value;

@Value
public class World
{
	int id;
	int location;
	int playerCount;
	boolean members;
	// not PvP, skill-total, deadman or the like
	boolean normal;
}
