// Stand-in for the host client's net.unethicalite.api.entities.TileObjects: queries over the world's objects.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class TileObjects
{
	public static List<TileObject> getAll(Predicate<TileObject> filter)
	{
		return Static.getClient().getTileObjects().stream().filter(filter).collect(Collectors.toList());
	}

	public static List<TileObject> getAll(int... ids)
	{
		return getAll(o -> Arrays.stream(ids).anyMatch(id -> id == o.getId()));
	}

	public static List<TileObject> getAll(String... names)
	{
		return getAll(o -> Arrays.asList(names).contains(o.getName()));
	}

	public static TileObject getNearest(WorldPoint to, Predicate<TileObject> filter)
	{
		return getAll(filter).stream().min(Comparator.comparingInt(o -> o.distanceTo(to))).orElse(null);
	}

	public static TileObject getNearest(WorldPoint to, int... ids)
	{
		return getNearest(to, o -> Arrays.stream(ids).anyMatch(id -> id == o.getId()));
	}

	public static TileObject getNearest(Predicate<TileObject> filter)
	{
		return getNearest(Players.getLocal().getWorldLocation(), filter);
	}

	public static TileObject getNearest(int... ids)
	{
		return getNearest(Players.getLocal().getWorldLocation(), ids);
	}

	public static TileObject getNearest(String... names)
	{
		return getNearest(o -> Arrays.asList(names).contains(o.getName()));
	}

	public static TileObject getFirstAt(WorldPoint tile, String... names)
	{
		return getAll(o -> o.getWorldLocation().equals(tile) && Arrays.asList(names).contains(o.getName())).stream().findFirst().orElse(null);
	}
}
