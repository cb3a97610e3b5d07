// Stand-in for the host client's net.unethicalite.api.game.Worlds: the world list and hopping.
package net.unethicalite.api.game;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.Client;
import net.runelite.api.World;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.client.Static;

public class Worlds
{
	public static World getCurrentWorld()
	{
		return Static.getClient().getCurrentWorld();
	}

	public static World getRandom(Predicate<World> filter)
	{
		List<World> worlds = Static.getClient().getWorlds().stream().filter(filter).collect(Collectors.toList());
		return worlds.isEmpty() ? null : worlds.get(Rand.nextInt(0, worlds.size()));
	}

	public static boolean isHopperOpen()
	{
		return Static.getClient().isWorldHopperOpen();
	}

	public static void openHopper()
	{
		Client client = Static.getClient();
		client.record("world hopper", "world hopper", "openHopper");
		client.later(() -> client.setWorldHopperOpen(true));
	}

	public static void hopTo(World world)
	{
		Client client = Static.getClient();
		client.record("hop", "world " + world.getId(), "hopTo");
		client.later(() -> client.setCurrentWorld(world));
	}
}
