// Stand-in for the client's bank-loadout helper: withdraws what the inventory lacks of a loadout.
package net.runelite.client.plugins.squire;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.runelite.api.Client;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.runelite.api.ItemContainer;
import net.runelite.client.game.ItemStack;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

public class BankLoadouts
{
	// The stand-in bank answers at once, so one attempt stands for all the retries.
	// false when the bank or the free inventory slots can't make up the loadout.
	public static Boolean withdrawWithRetries(BankLoadout loadout, int retries)
	{
		Client client = Static.getClient();
		Map<Integer, Integer> held = new HashMap<>();
		List<ItemStack> take = new ArrayList<>();
		for (ItemStack slot : loadout.getSlots())
		{
			int have = held.computeIfAbsent(slot.getId(), BankLoadout::held);
			int used = Math.min(have, slot.getQuantity());
			held.put(slot.getId(), have - used);
			if (used < slot.getQuantity())
			{
				take.add(new ItemStack(slot.getId(), slot.getQuantity() - used));
			}
		}
		if (take.size() > Inventory.getFreeSlots())
		{
			return false;
		}
		ItemContainer bankContainer = client.getItemContainer(InventoryID.BANK);
		List<Item> bank = new ArrayList<>(bankContainer == null ? List.of() : Arrays.asList(bankContainer.getItems()));
		List<Item> withdrawn = new ArrayList<>();
		for (ItemStack want : take)
		{
			int left = want.getQuantity();
			for (int i = 0; i < bank.size() && left > 0; i++)
			{
				Item stock = bank.get(i);
				if (stock.getId() != want.getId())
				{
					continue;
				}
				int n = Math.min(left, stock.getQuantity());
				left -= n;
				bank.set(i, new Item(stock.getId(), stock.getName(), stock.getQuantity() - n, stock.getActions()));
				withdrawn.add(new Item(stock.getId(), stock.getName(), n, stock.getActions()));
			}
			if (left > 0)
			{
				return false;
			}
		}
		for (Item item : withdrawn)
		{
			client.record("withdraw", item + " x" + item.getQuantity(), "withdrawWithRetries");
		}
		bank.removeIf(i -> i.getQuantity() <= 0);
		client.later(() ->
		{
			client.setItems(InventoryID.BANK, bank.toArray(new Item[0]));
			ItemContainer inventory = client.getItemContainer(InventoryID.INVENTORY);
			Item[] slots = new Item[28];
			for (int i = 0; i < 28 && inventory != null; i++)
			{
				slots[i] = inventory.getItem(i);
			}
			int next = 0;
			for (Item item : withdrawn)
			{
				while (next < 28 && slots[next] != null)
				{
					next++;
				}
				if (next < 28)
				{
					slots[next] = item;
				}
			}
			client.setItems(InventoryID.INVENTORY, slots);
		});
		return true;
	}
}
