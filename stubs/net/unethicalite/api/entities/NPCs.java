// Stand-in for the host client's net.unethicalite.api.entities.NPCs: queries over the world's NPCs.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class NPCs
{
	public static List<NPC> getAll(Predicate<NPC> filter)
	{
		return Static.getClient().getNpcs().stream().filter(filter).collect(Collectors.toList());
	}

	public static List<NPC> getAll(int... ids)
	{
		return getAll(n -> Arrays.stream(ids).anyMatch(id -> id == n.getId()));
	}

	public static List<NPC> getAll(String... names)
	{
		return getAll(n -> Arrays.asList(names).contains(n.getName()));
	}

	public static NPC getNearest(WorldPoint to, Predicate<NPC> filter)
	{
		return getAll(filter).stream().min(Comparator.comparingInt(n -> n.distanceTo(to))).orElse(null);
	}

	public static NPC getNearest(WorldPoint to, String... names)
	{
		return getNearest(to, n -> Arrays.asList(names).contains(n.getName()));
	}

	public static NPC getNearest(Predicate<NPC> filter)
	{
		return getNearest(Players.getLocal().getWorldLocation(), filter);
	}

	public static NPC getNearest(int... ids)
	{
		return getNearest(n -> Arrays.stream(ids).anyMatch(id -> id == n.getId()));
	}

	public static NPC getNearest(String... names)
	{
		return getNearest(n -> Arrays.asList(names).contains(n.getName()));
	}
}
