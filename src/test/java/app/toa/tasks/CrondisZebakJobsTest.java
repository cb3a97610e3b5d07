package app.toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.client.Launcher;
import java.util.ArrayList;
import java.util.List;
import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.Test;

class CrondisZebakJobsTest
{
	private static final String ZEBAK = """
		player 3925 5405
		regions 15700
		instanced true
		varp 173 1
		varp 1683 11730
		npc zebak 11730 "Zebak" 3920 5405 size=5
		""";

	static Launcher start(String scenario) throws Exception
	{
		Launcher l = Launcher.load(scenario);
		l.start();
		return l;
	}

	static List<String> ticks(Launcher l, int n)
	{
		List<String> out = new ArrayList<>();
		for (int i = 0; i < n; i++)
		{
			out.addAll(l.tick());
		}
		return out;
	}

	static void has(List<String> out, String... lines)
	{
		for (String line : lines)
		{
			assertTrue(out.contains(line), line + " not in " + out);
		}
	}

	@Test
	void crondisWalksToTheWaterSpotThenStopsAtTheHiddenWaterName() throws Exception
	{
		Launcher l = start("""
			player 3940 5290
			regions 15698
			instanced true
			varp 173 1
			varp 1683 11700
			item inventory 0 27295 "Container"
			""");
		has(ticks(l, 2), "  [Running water] tick 1  walk  3944 5293 0  setDestination");
		assertEquals(new WorldPoint(3944, 5293, 0), l.world.getLocalPlayer().getWorldLocation());
		assertEquals(1, l.world.getActionRecord().size());
	}

	@Test
	void zebakIsPrayedAgainstApproachedAndAttacked() throws Exception
	{
		has(ticks(start(ZEBAK + "@2 graphic jug 377 3930 5405"), 4),
			"  [Handling zebak prayers] tick 1  prayer  [PIETY, PROTECT_FROM_MISSILES]  flick",
			"  [Moving to center] tick 1  walk  3929 5407 0  setDestination",
			"  [Attacking Zebak] tick 1  npc  11730 Zebak  ",
			"  [Handling zebak prayers] tick 3  prayer  [PIETY, PROTECT_FROM_MISSILES]  flick",
			"  [Handling zebak prayers] tick 4  prayer  [PIETY, PROTECT_FROM_MAGIC]  flick");
	}

	@Test
	void zebakJugIsWalkedPastThenAPoisonSplatDodgedTillItLands() throws Exception
	{
		Launcher l = start(ZEBAK + """
			npc jug 11737 "Jug" 3926 5403
			@2 projectile splat 2194 3929 5403
			""");
		has(ticks(l, 1), "  [Clearing boulder] tick 1  walk  3929 5403 0  setDestination");
		assertEquals(40, ((SquireAutoTOA) l.plugin).getTicks());
		has(ticks(l, 1), "  [Dodging poison splat] tick 2  walk  3928 5402 0  setDestination");
		has(ticks(l, 3), "  [Clearing boulder] tick 5  walk  3929 5403 0  setDestination");
	}
}
