// Stand-in for the host client's net.runelite.api.ItemContainer: items by slot.
package net.runelite.api;

import java.util.Arrays;
import java.util.Objects;

public class ItemContainer
{
	final Item[] slots;

	ItemContainer(Item[] slots)
	{
		this.slots = slots;
	}

	// the items held, empty slots left out
	public Item[] getItems()
	{
		return Arrays.stream(slots).filter(Objects::nonNull).toArray(Item[]::new);
	}

	public Item getItem(int slot)
	{
		return slot >= 0 && slot < slots.length ? slots[slot] : null;
	}
}
