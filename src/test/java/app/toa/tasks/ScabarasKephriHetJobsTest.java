package app.toa.tasks;

import static app.toa.tasks.CrondisZebakJobsTest.has;
import static app.toa.tasks.CrondisZebakJobsTest.start;
import static app.toa.tasks.CrondisZebakJobsTest.ticks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.client.Launcher;
import java.util.List;
import java.util.Set;
import org.junit.jupiter.api.Test;

class ScabarasKephriHetJobsTest
{
	private static final String KEPHRI = """
		regions 14164
		instanced true
		varp 173 1
		varp 1683 11719
		npc kephri 11719 "Kephri" 3553 5408 size=5
		""";

	@Test
	void scabarasLightPuzzleWalksToTheCellThatLightsTheRest() throws Exception
	{
		has(ticks(start("""
			player 3568 5296
			regions 14162
			instanced true
			varp 173 1
			groundobject target 45344 "Target" 3573 5304
			gameobject a 45384 "Light" 3573 5302
			gameobject b 45384 "Light" 3577 5302
			gameobject c 45384 "Light" 3573 5300
			gameobject d 45384 "Light" 3575 5300
			gameobject e 45384 "Light" 3577 5300
			gameobject changer 45335 "Changer" 3570 5296
			"""), 1),
			"  [Puzzle Prayer Handler] tick 1  prayer  [PROTECT_FROM_MISSILES]  flick",
			"  [Solving light puzzle] tick 1  walk  3575 5304 0  setDestination");
	}

	@Test
	void kephriIsPrayedAgainstApproachedAndAttacked() throws Exception
	{
		RoomTask.setSwarming(false);
		has(ticks(start("player 3560 5400\n" + KEPHRI), 1),
			"  [Handling Kephri Prayers] tick 1  prayer  [PIETY]  flick",
			"  [Moving to best spot] tick 1  walk  3558 5410 0  setDestination",
			"  [Attacking kephri] tick 1  npc  11719 Kephri  null");
	}

	@Test
	void kephriAddsStopAtTheirHiddenNames() throws Exception
	{
		RoomTask.setSwarming(false);
		Launcher l = start("player 3552 5414\n" + KEPHRI + "npc egg 11728 \"Egg\" 3551 5412");
		ticks(l, 1);
		assertEquals(Set.of("Handling Kephri Prayers", "Moving to best spot", "Attacking kephri"), Set.copyOf(l.world.getActionTasks()));
		// the melee scarab step builds its name list from two hidden strings: List.of(null, null) throws
		assertThrows(NullPointerException.class, l.injector.getInstance(MeleeScarabTask.class)::run);
	}

	@Test
	void kephriDungIsDodgedThenWalkedAwayFrom() throws Exception
	{
		Launcher l = start("player 3560 5400 graphic=2146\n" + KEPHRI + """
			gameobject dung 45504 "Dung" 3559 5411
			@2 animate me graphic=245
			@2 animate kephri anim=9578
			""");
		has(ticks(l, 1), "  [Dodging dung attack] tick 1  walk  3559 5411 0  setDestination");
		assertTrue(RoomTask.isSwarming());
		has(ticks(l, 1), "  [Moving away from all dung] tick 2  walk  3558 5411 0  setDestination");
		assertFalse(RoomTask.isSwarming());
	}

	@Test
	void hetPickaxeIsTakenTheSealStruckThenAStaminaDrunkWhileTheBeamHasNoLayout() throws Exception
	{
		Launcher l = start("""
			player 3530 5280
			regions 14674
			instanced true
			varp 173 1
			varbit 14440 1
			varbit 14361 1
			runenergy 5
			skill hitpoints 99
			object entry 45489 "Entry" 3528 5280
			object pickaxe 45468 "Pickaxe" 3532 5282
			item inventory 0 12625 "Stamina potion(4)" actions=Drink
			@2 varbit 14440 0
			@2 npc seal 11707 "Seal" 3534 5280
			""");
		List<String> out = ticks(l, 4);
		has(out, "  [Grabbing Pickaxe] tick 1  object  45468 Pickaxe  ", "  [Solving Light Puzzle] tick 2  npc  11707 Seal  null",
			"  [Drinking stamina] tick 4  item  12625 Stamina potion(4)  Drink");
		assertEquals(3, l.world.getActionRecord().size());
	}
}
