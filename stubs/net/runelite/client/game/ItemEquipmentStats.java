// Stand-in for the client's ItemEquipmentStats: the slot an item is worn in, and whether it takes both hands.
package net.runelite.client.game;

import lombok.Value;

@Value
public class ItemEquipmentStats
{
	int slot;
	boolean twoHanded;
}
