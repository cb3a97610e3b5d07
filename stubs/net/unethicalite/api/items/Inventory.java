// Stand-in for the host client's net.unethicalite.api.items.Inventory: queries over the world's 28-slot inventory.
package net.unethicalite.api.items;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.runelite.api.ItemContainer;
import net.unethicalite.client.Static;

public class Inventory
{
	public static List<Item> getAll(Predicate<Item> filter)
	{
		ItemContainer container = Static.getClient().getItemContainer(InventoryID.INVENTORY);
		return container == null ? new ArrayList<>()
			: Arrays.stream(container.getItems()).filter(filter).collect(Collectors.toList());
	}

	public static List<Item> getAll(int... ids)
	{
		return getAll(ofIds(ids));
	}

	public static Item getFirst(Predicate<Item> filter)
	{
		return getAll(filter).stream().findFirst().orElse(null);
	}

	public static Item getFirst(int... ids)
	{
		return getFirst(ofIds(ids));
	}

	public static Item getFirst(String... names)
	{
		return getFirst(i -> Arrays.asList(names).contains(i.getName()));
	}

	public static boolean contains(Predicate<Item> filter)
	{
		return getFirst(filter) != null;
	}

	public static boolean contains(int... ids)
	{
		return getFirst(ids) != null;
	}

	public static boolean contains(String... names)
	{
		return getFirst(names) != null;
	}

	public static int getCount(int... ids)
	{
		return getAll(ids).size();
	}

	public static int getFreeSlots()
	{
		return 28 - getAll(i -> true).size();
	}

	public static boolean isFull()
	{
		return getFreeSlots() <= 0;
	}

	static Predicate<Item> ofIds(int... ids)
	{
		return i -> Arrays.stream(ids).anyMatch(id -> id == i.getId());
	}
}
