package app.toa.tasks;

import static app.toa.tasks.AkkhaWardensJobsTest.by;
import static app.toa.tasks.AkkhaWardensJobsTest.run;
import static app.toa.tasks.AkkhaWardensJobsTest.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.client.Launcher;
import java.util.List;
import org.junit.jupiter.api.Test;

class SuppliesJobsTest
{
	@Test
	void brewIsDrunkBelowTheWardensThresholdThenAmbrosiaWhenNearlyDead() throws Exception
	{
		Launcher l = run(start("""
			player 3936 5157
			regions 15696
			skill hitpoints 99 60
			skill prayer 99 99
			item inventory 0 27315 "Nectar"
			item inventory 1 27347 "Ambrosia"
			@8 skill hitpoints 99 15
			"""), 8);
		assertEquals(List.of("tick 4  item  27315 Nectar  null"), by(l, "Drinking brew"));
		assertEquals(List.of("tick 8  item  27347 Ambrosia  "), by(l, "Drinking Ambrosia"));
	}

	@Test
	void lowPrayerDrinksTearsAndCracksTheScarabOnceItsCooldownIsOver() throws Exception
	{
		Launcher l = run(start("""
			player 3936 5157
			regions 15696
			skill hitpoints 99 99
			skill prayer 99 40
			item inventory 0 27327 "Tears"
			@40 item inventory 1 27335 "Scarab"
			"""), 40);
		assertEquals("tick 4  item  27327 Tears  null", by(l, "Drinking prayer").get(0));
		assertEquals("tick 5  item  27327 Tears  null", by(l, "Refilling prayer").get(0));
		assertEquals(List.of("tick 40  item  27335 Scarab  null"), by(l, "Cracking scarab"));
	}

	@Test
	void openSupplyInterfaceIsCountedWhileWithdrawingStopsAtTheHiddenItemName() throws Exception
	{
		Launcher l = run(start("""
			player 3936 5157
			regions 15696
			widget 778:5 items=27343,995
			"""), 1);
		assertTrue(l.injector.getInstance(SupplyManager.class).getCounts().containsKey(SupplyType.SMELLING_SALTS));
		assertFalse(l.world.getActionTasks().contains("Withdrawing supplies"));
	}
}
