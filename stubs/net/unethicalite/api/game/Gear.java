// Stand-in for the client fork's gear helper: equips item ids from the inventory and checks what is worn.
package net.unethicalite.api.game;

import java.util.Arrays;
import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.game.ItemStats;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

public class Gear
{
	// each id carried and not yet worn is equipped at the next tick, into the slot its stats name
	public static void swapTo(int... itemIds)
	{
		Client client = Static.getClient();
		for (int id : itemIds)
		{
			Item item = Inventory.getFirst(id);
			if (item == null || isEquipped(id))
			{
				continue;
			}
			client.record("equip", item.toString(), "swapTo");
			ItemStats stats = Static.getItemManager().getItemStats(id, false);
			if (stats != null)
			{
				client.later(() -> client.equip(item, stats.getEquipment().getSlot(), stats.getEquipment().isTwoHanded()));
			}
		}
	}

	// all of them worn
	public static boolean isEquipped(int... itemIds)
	{
		return itemIds.length > 0 && Arrays.stream(itemIds).allMatch(id -> Equipment.contains(i -> i.getId() == id));
	}

	// the ids of the setup selected in the box, none when nothing is selected
	public static int[] matching(ConfigStorageBox<EquipmentSetup> setups)
	{
		EquipmentSetup setup = setups.selected(EquipmentSetup.class);
		return setup == null ? new int[0] : setup.getIds();
	}
}
