package app.toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;
import gg.normetro.client.Launcher;
import java.util.List;
import org.junit.jupiter.api.Test;

class PrayerRulesTest
{
	// Zebak's room with Zebak the boss, prayer points left, Protect Item on, Chivalry the melee prayer
	private static Launcher start(String world) throws Exception
	{
		Launcher l = Launcher.load("player 3925 5405\nregions 15700\ninstanced true\nvarp 1683 11730\nnpc zebak 11730 Zebak 3915 5420\n"
				+ "skill prayer 99 50\nskill hitpoints 99\nprayer PROTECT_ITEM\nconfig meleePrayer CHIVALRY\n" + world);
		l.start();
		l.world.tick();
		return l;
	}

	// what the prayer task's run does now ("" when nothing), without its "tick N" prefix
	private static String run(Launcher l, boolean acted)
	{
		List<String> record = l.world.getActionRecord();
		int size = record.size();
		assertEquals(acted, l.injector.getInstance(ZebakPrayerTask.class).run());
		return record.size() == size ? "" : record.get(size).replaceFirst("tick \\d+  ", "");
	}

	@Test
	void prayersFlickOnlyInTheRoomWithPointsLeftNotIdlingAndTheBossUp() throws Exception
	{
		Launcher l = start("");
		assertEquals("prayer  [CHIVALRY, PROTECT_FROM_MISSILES]  flick", run(l, true));
		l.add("animate me pose=5538");
		assertEquals("prayer  [PROTECT_ITEM]  disableAll", run(l, false));
		l.add("animate me pose=-1");
		l.add("skill prayer 99 0");
		assertEquals("prayer  [PROTECT_ITEM]  disableAll", run(l, false));
		l.add("skill prayer 99 1");
		l.add("death zebak");
		assertEquals("prayer  [PROTECT_ITEM]  disableAll", run(l, false));
		l.add("regions 15698");
		assertEquals("", run(l, false));
	}

	// the weapon's style picks the offensive prayer set in the config; hitpoints boosted above the level add Rapid Heal
	@Test
	void combatPrayerFollowsTheWeaponStyleAndRapidHealJoinsAboveFullHitpoints() throws Exception
	{
		WeaponMap.StyleMap.put(2, WeaponStyle.RANGE);
		WeaponMap.StyleMap.put(3, WeaponStyle.MAGIC);
		try
		{
			Launcher l = start("item equipment 3 1 Sword\nskill hitpoints 99 100");
			assertEquals("prayer  [CHIVALRY, PROTECT_FROM_MISSILES, RAPID_HEAL]  flick", run(l, true));
			l.add("skill hitpoints 100");
			l.add("item equipment 3 2 Bow");
			assertEquals("prayer  [RIGOUR, PROTECT_FROM_MISSILES]  flick", run(l, true));
			l.add("item equipment 3 3 Staff");
			assertEquals("prayer  [AUGURY, PROTECT_FROM_MISSILES]  flick", run(l, true));
		}
		finally
		{
			WeaponMap.StyleMap.remove(2);
			WeaponMap.StyleMap.remove(3);
		}
	}
}
