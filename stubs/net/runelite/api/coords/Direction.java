// Stand-in for the host client's net.runelite.api.coords.Direction.
package net.runelite.api.coords;

public enum Direction
{
	NORTH,
	SOUTH,
	EAST,
	WEST
}
