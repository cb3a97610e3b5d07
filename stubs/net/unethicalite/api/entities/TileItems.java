// Stand-in for the host client's net.unethicalite.api.entities.TileItems: queries over the items on the ground.
package net.unethicalite.api.entities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.TileItem;
import net.unethicalite.client.Static;

public class TileItems
{
	public static List<TileItem> getAll()
	{
		return new ArrayList<>(Static.getClient().getTileItems());
	}

	public static List<TileItem> getAll(Predicate<TileItem> filter)
	{
		return getAll().stream().filter(filter).collect(Collectors.toList());
	}

	public static TileItem getNearest(int... ids)
	{
		return getAll(i -> Arrays.stream(ids).anyMatch(id -> id == i.getId())).stream()
			.min(Comparator.comparingInt(i -> i.distanceTo(Players.getLocal()))).orElse(null);
	}
}
