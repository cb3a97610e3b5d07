// Stand-in for RuneLite's loot tracker event: loot received from a named source.
package net.runelite.client.plugins.loottracker;

import java.util.Collection;
import lombok.Value;
import net.runelite.client.game.ItemStack;

@Value
public class LootReceived
{
	String name;
	Collection<ItemStack> items;
}
