// Stand-in for the host client's net.runelite.api.Hitsplat.
package net.runelite.api;

import lombok.Value;

@Value
public class Hitsplat
{
	int amount;
	boolean mine;
}
