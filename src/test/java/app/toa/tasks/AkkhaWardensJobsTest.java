package app.toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.client.Launcher;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import org.junit.jupiter.api.Test;

class AkkhaWardensJobsTest
{
	static Launcher start(String scenario) throws Exception
	{
		Launcher l = Launcher.load("instanced true\nvarp 173 1\n" + scenario);
		l.start();
		return l;
	}

	static Launcher run(Launcher l, int ticks)
	{
		for (int i = 0; i < ticks; i++)
		{
			l.tick();
		}
		return l;
	}

	// the action lines the task recorded
	static List<String> by(Launcher l, String task)
	{
		List<String> lines = new ArrayList<>();
		for (int i = 0; i < l.world.getActionRecord().size(); i++)
		{
			if (task.equals(l.world.getActionTasks().get(i)))
			{
				lines.add(l.world.getActionRecord().get(i));
			}
		}
		return lines;
	}

	@Test
	void akkhaIsAttackedWithTheHiddenActionWhileShadowSkipAndLureStopAtTheirHiddenNames() throws Exception
	{
		Launcher l = run(start("""
			player 3680 5404
			regions 14676
			@1 npc akkha 11790 "Akkha" 3680 5410 size=3
			@1 npc shadow 11708 "Akkha's Shadow" 3676 5404
			"""), 3);
		assertEquals(List.of("tick 1  npc  11790 Akkha  null"), by(l, "Attacking Akkha"));
		assertEquals(Set.of("Attacking Akkha"), Set.copyOf(l.world.getActionTasks()));
	}

	@Test
	void memoryPuzzleWalksToTheQueuedQuadrant() throws Exception
	{
		Launcher l = run(start("""
			player 3680 5408
			regions 14676
			@1 gameobject q 45869 "Quadrant" 3660 5420
			"""), 3);
		assertTrue(l.world.getLocalPlayer().getWorldLocation().distanceTo(AreaTarget.NORTH_WEST.toWorldPoint(l.world)) <= 1);
	}

	@Test
	void chargeSpotStepsAsideWhenChargingAndUfosAreDodged() throws Exception
	{
		Launcher l = run(start("""
			player 3805 5150
			regions 15184
			@2 gameobject charge 45750 "Charge" 3790 5140
			@4 gameobject ufo 45751 "Ufo" 3809 5154 size=3x3
			"""), 4);
		assertEquals(List.of("tick 1  walk  3810 5154 0  setDestination", "tick 2  walk  3810 5155 0  setDestination"),
			by(l, "Moving to right spot with charging"));
		assertEquals(List.of("tick 4  walk  3808 5153 0  setDestination"), by(l, "Dodging ufos"));
	}

	@Test
	void wardensP2SafespotThenSolidifyDodgeWhileTheHiddenAttackActionStopsP1Warden() throws Exception
	{
		Launcher l = run(start("""
			player 3800 5150
			regions 15184
			npc warden 11753 "Elidinis' Warden" 3800 5165 size=5 actions="Attack"
			@2 projectile sol 2210 3804 5157 interacting=me
			"""), 2);
		assertEquals(List.of("tick 1  walk  3804 5157 0  setDestination"), by(l, "Moving to safespot"));
		assertEquals(List.of("tick 2  walk  3804 5158 0  setDestination"), by(l, "Dodging Solidify Attack"));
		assertEquals(List.of(), by(l, "Attacking p1 warden"));
	}

	@Test
	void finalPhasePicksUpTheUntradeableGroundItemFirstThenTheDearest() throws Exception
	{
		Launcher l = start("""
			player 3800 5150
			regions 15184
			varp 1683 11755
			npc warden 11755 "Elidinis' Warden" 3800 5165 size=5 anim=9662
			grounditem coins 995 "Coins" 3801 5151 qty=100
			grounditem ruby 1603 "Ruby" 3803 5151
			grounditem shard 27291 "Shard" 3802 5151
			iteminfo 995 price=1
			iteminfo 1603 price=900
			iteminfo 27291 price=5 tradeable=false
			@2 remove shard
			""");
		List<String> taken = by(run(l, 2), "Going to final phase");
		assertTrue(taken.get(0).startsWith("tick 1  ground item  27291 Shard  "));
		assertTrue(taken.get(1).startsWith("tick 2  ground item  1603 Ruby  "));
	}

	@Test
	void wardensP3SiphonIsAttackedThenTheSlamIsDodged() throws Exception
	{
		Launcher l = run(start("""
			player 3936 5157
			regions 15696
			varp 1683 11762
			npc warden 11762 "Tumeken's Warden" 3934 5165 size=5
			npc siphon 11772 "Energy Siphon" 3930 5160
			@2 remove siphon
			@4 animate warden anim=9677
			"""), 4);
		assertTrue(by(l, "Attacking skulls").get(0).startsWith("tick 1  npc  11772 Energy Siphon  "));
		assertEquals("tick 4  walk  3937 5157 0  setDestination", by(l, "Dodging tiles").get(1));
		assertTrue(by(l, "Handling Tumeken P3 Prayers").contains("tick 1  prayer  [PIETY]  flick"));
	}
}
