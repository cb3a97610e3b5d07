// Stand-in for the client's ItemStats: an item's equipment stats.
package net.runelite.client.game;

import lombok.Value;

@Value
public class ItemStats
{
	ItemEquipmentStats equipment;
}
