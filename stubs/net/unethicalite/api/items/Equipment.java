// Stand-in for the host client's net.unethicalite.api.items.Equipment: what the local player wears.
package net.unethicalite.api.items;

import java.util.Arrays;
import java.util.function.Predicate;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.runelite.api.ItemContainer;
import net.unethicalite.client.Static;

public class Equipment
{
	public static Item fromSlot(EquipmentInventorySlot slot)
	{
		ItemContainer container = Static.getClient().getItemContainer(InventoryID.EQUIPMENT);
		return container == null ? null : container.getItem(slot.getSlotIdx());
	}

	public static boolean contains(Predicate<Item> filter)
	{
		ItemContainer container = Static.getClient().getItemContainer(InventoryID.EQUIPMENT);
		return container != null && Arrays.stream(container.getItems()).anyMatch(filter);
	}
}
