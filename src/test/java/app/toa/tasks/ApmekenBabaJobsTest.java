package app.toa.tasks;

import static app.toa.tasks.AkkhaWardensJobsTest.by;
import static app.toa.tasks.AkkhaWardensJobsTest.run;
import static app.toa.tasks.AkkhaWardensJobsTest.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.client.Launcher;
import java.util.List;
import org.junit.jupiter.api.Test;

class ApmekenBabaJobsTest
{
	static final String BABA = "player 3810 5408\nregions 15188\nvarp 1683 11778\nskill prayer 99\nnpc baba 11778 \"Boss\" ";

	@Test
	void apmekenPrayersDropWithoutBaboonsWhileTheirHiddenNamesStopPillarsVentsAndDodges() throws Exception
	{
		Launcher l = run(start("""
			player 3776 5260
			regions 15186
			skill prayer 99
			prayer PROTECT_FROM_MAGIC
			gameobject pillar 45494 "Pillar" 3778 5260
			gameobject vent 45499 "Vent" 3770 5260
			@2 graphic g 2134 3777 5261
			@2 npc ape 11709 "Ape" 3777 5260 anim=9746
			"""), 1);
		assertTrue(LobbyJobsTest.log(l, 2).contains("Task 'Handling babboon prayers' failed: java.lang.NullPointerException"));
		assertEquals(List.of("tick 1  prayer  [PROTECT_FROM_MAGIC]  disableAll"), by(l, "Handling babboon prayers"));
		assertEquals(List.of(), by(l, "Doing task"));
		assertEquals(List.of(), by(l, "Dodging volatile baboon"));
	}

	@Test
	void babaIsAttackedInItsSetupUnderProtectMeleeWhileBaboonsStayUnnamed() throws Exception
	{
		Launcher l = run(start(BABA + "3813 5406 size=5\nnpc ape 11709 \"Ape\" 3808 5408\nspecenergy 50\ngear babaAttackStyle 4151\n"
			+ "item inventory 0 4151 Whip"), 1);
		assertEquals(List.of("tick 1  prayer  [PROTECT_FROM_MELEE, PIETY]  flick"), by(l, "Handling baba prayers"));
		assertEquals(2, by(l, "Attacking baba").size());
		assertEquals("tick 1  equip  4151 Whip  swapTo", by(l, "Attacking baba").get(0));
		assertTrue(by(l, "Attacking baba").get(1).startsWith("tick 1  npc  11778 Boss  "));
		assertEquals(List.of(), by(l, "Attacking Baboons"));
	}

	@Test
	void boulderPhaseRunsToTheWallThenBreaksBouldersEastAndRocksAreDodged() throws Exception
	{
		Launcher l = run(start(BABA + """
			3815 5406 size=5
			varbit 6099 100
			varbit 6100 100
			@1 graphic rock 2251 3810 5408 frame=10
			@2 remove rock
			@2 npc b1 11783 "Boulder" 3808 5408
			@3 remove b1
			@3 graphic h 2111 3809 5412
			@3 graphic m 1448 3809 5408
			@4 remove h
			@4 remove m
			@4 varbit 6099 50
			@5 change baba 11780
			@6 npc b2 11783 "Boulder" 3807 5408
			"""), 6);
		assertEquals(List.of("tick 1  walk  3809 5408 0  setDestination"), by(l, "Dodging falling boulder"));
		assertEquals(List.of("tick 2  npc  11783 Boulder  null"), by(l, "Clearing path"));
		assertEquals(List.of("tick 3  walk  3813 5408 0  setDestination"), by(l, "Dodging floor tiles"));
		assertEquals(List.of("tick 4  walk  3798 5405 0  setDestination", "tick 5  walk  3804 5408 0  setDestination",
			"tick 6  npc  11783 Boulder  null"), by(l, "Doing boulder dash"));
	}

	@Test
	void redXRunsToTheDiagonalClearOfFireAfterTheSlamThenAttacksWalkingUnder() throws Exception
	{
		Launcher l = run(start(BABA + """
			3813 5406 size=5
			config redX true
			@1 animate baba anim=9743
			@1 graphic fire 2250 3814 5407
			"""), 4);
		assertEquals(List.of("tick 3  walk  3814 5409 0  setDestination", "tick 4  run  run  toggleRun", "tick 4  npc  11778 Boss  null"),
			by(l, "Red X Cycle"));
	}
}
