// Stand-in for the client's saved bank loadout: the inventory a trip needs, slot by slot (item id and amount).
package net.runelite.client.plugins.squire.bankloadouts;

import java.util.List;
import net.runelite.api.Item;
import net.runelite.client.game.ItemStack;
import net.unethicalite.api.items.Inventory;

public class BankLoadout
{
	private final List<ItemStack> slots;

	public BankLoadout(ItemStack... slots)
	{
		this.slots = List.of(slots);
	}

	public List<ItemStack> getSlots()
	{
		return slots;
	}

	// true while the inventory holds less of some item than the loadout asks for
	public boolean needsToBank()
	{
		return slots.stream().mapToInt(ItemStack::getId).distinct().anyMatch(id -> held(id) < wanted(id));
	}

	public int wanted(int id)
	{
		return slots.stream().filter(s -> s.getId() == id).mapToInt(ItemStack::getQuantity).sum();
	}

	public static int held(int id)
	{
		return Inventory.getAll(id).stream().mapToInt(Item::getQuantity).sum();
	}
}
