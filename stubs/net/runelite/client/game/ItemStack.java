// Stand-in for RuneLite's ItemStack: an item id with a quantity.
package net.runelite.client.game;

import lombok.Value;

@Value
public class ItemStack
{
	int id;
	int quantity;
}
