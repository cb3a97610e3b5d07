package app.toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import gg.normetro.client.Launcher;
import java.util.List;
import org.junit.jupiter.api.Test;

class ZebakHazardRulesTest
{
	// Zebak's room with Zebak far off
	private static Launcher start(String world) throws Exception
	{
		Launcher l = Launcher.load("regions 15700\ninstanced true\nnpc zebak 11730 Zebak 3915 5420\n" + world);
		l.start();
		return l;
	}

	// a jug with pools on the three tiles east of it
	private static final String JUG = "npc jug 11737 Jug 3925 5405\ngameobject p1 45570 Pool 3926 5405\ngameobject p2 45570 Pool 3927 5405\ngameobject p3 45570 Pool 3928 5405\n";

	// what the step did, without its "tick N" prefix ("" when nothing)
	private static String act(Launcher l, CombatTask task, boolean acted)
	{
		List<String> record = l.world.getActionRecord();
		int size = record.size();
		assertEquals(acted, task.isAttackPhase());
		return record.size() == size ? "" : record.get(size).replaceFirst("tick \\d+  ", "");
	}

	private static void put(Launcher l, String handle, int x, int y)
	{
		l.add("move " + handle + " " + x + " " + y);
	}

	// the boulder in the jug's column, diagonal next to it, in the row of a tile east of it: each pushed from its far side
	@Test
	void boulderPlanPushesTheLargeBoulderFromItsFarSideInLineOrDiagonally() throws Exception
	{
		for (String world : List.of("player 3925 5402\nnpc b 11735 Boulder 3925 5403", "player 3923 5403\nnpc b 11735 Boulder 3924 5404",
				"player 3921 5406\nnpc b 11735 Boulder 3922 5406"))
		{
			Launcher l = start(JUG + world);
			ClearBoulderTask task = l.injector.getInstance(ClearBoulderTask.class);
			assertEquals("", act(l, task, true));
			assertEquals("npc  11735 Boulder  ", act(l, task, true));
		}
	}

	// a tile east of the jug in the boulder's column, not next to it, nearest the player: push it north there, attack once beside it
	@Test
	void boulderPlanPushesAlongTheColumnToATileBesideTheJugAndAttacksWhenItArrives() throws Exception
	{
		Launcher l = start(JUG + "player 3929 5404\nnpc b 11735 Boulder 3929 5403");
		ClearBoulderTask task = l.injector.getInstance(ClearBoulderTask.class);
		assertEquals("", act(l, task, true));
		assertEquals("walk  3929 5402 0  setDestination", act(l, task, true));
		put(l, "me", 3929, 5402);
		assertEquals("npc  11735 Boulder  ", act(l, task, true));
		put(l, "b", 3929, 5404);
		put(l, "me", 3929, 5403);
		assertEquals("npc  11735 Boulder  null", act(l, task, true));
	}

	@Test
	void clearBoulderWaitsOutProjectilesClearsTheJugsWayAndAttacksBlockersNearIt() throws Exception
	{
		Launcher l = start("player 3928 5407\nnpc jug 11737 Jug 3925 5405\ngameobject p2 45570 Pool 3927 5405\nprojectile s 1555 3900 5400");
		ClearBoulderTask task = l.injector.getInstance(ClearBoulderTask.class);
		assertEquals("", act(l, task, false));
		l.add("remove s");
		assertEquals("walk  3928 5405 0  setDestination", act(l, task, true));
		put(l, "me", 3928, 5405);
		assertEquals("", act(l, task, false));

		l = start(JUG + "player 3920 5400\nnpc bl 11736 Blocker 3931 5405");
		task = l.injector.getInstance(ClearBoulderTask.class);
		assertEquals("npc  11736 Blocker  null", act(l, task, true));
		put(l, "bl", 3932, 5405);
		assertEquals("", act(l, task, true));
	}

	// a poison splat landing on the player: the nearest tile off its landing tiles, unless a pool lies there
	@Test
	void poisonSplatIsDodgedToTheNearestTileWithoutAPool() throws Exception
	{
		Launcher l = start("player 3929 5403\ngameobject p 45570 Pool 3928 5402\nprojectile s 2194 3929 5403");
		assertEquals("walk  3927 5402 0  setDestination", act(l, l.injector.getInstance(DodgePoisonSplatTask.class), true));
	}

	// no wave facing 0: the nearest at or south of the player counts, a step north (two while moving); one facing 0: at or north, south
	@Test
	void waveNextToThePlayerIsSteppedOffByItsHeadingAndAWaveTwoTilesOffWaits() throws Exception
	{
		Launcher l = start("player 3931 5409\nnpc w 11738 Wave 3931 5408 orientation=512");
		DodgeWaveTask task = l.injector.getInstance(DodgeWaveTask.class);
		assertEquals("walk  3931 5410 0  walkTo", act(l, task, true));
		l.add("animate me moving=true");
		assertEquals("walk  3931 5411 0  walkTo", act(l, task, true));
		l.add("animate w orientation=0");
		l.add("animate me moving=false");
		put(l, "w", 3931, 5410);
		assertEquals("walk  3931 5408 0  walkTo", act(l, task, true));
		put(l, "w", 3931, 5411);
		assertEquals("", act(l, task, false));
	}

	// a wave four tiles off: the nearest walkable tile within 6 of the wave point, across the wave's row, with a pool-free column
	@Test
	void farWaveSendsThePlayerAcrossItsRowToAPoolFreeColumnNearTheWavePoint() throws Exception
	{
		String wave = "player 3931 5402\nnpc w 11738 Wave 3931 5398 orientation=512\n";
		String[][] cases = {{wave, "3931 5403"}, {wave + "gameobject p 45570 Pool 3931 5402", "3931 5404"},
				{"player 3931 5417\nnpc w 11738 Wave 3931 5421 orientation=0", "3931 5415"}};
		for (String[] c : cases)
		{
			Launcher l = start(c[0]);
			for (int x = 3925; x <= 3937; x++)
			{
				for (int y = 5403; y <= 5415; y++)
				{
					if (x != 3931)
					{
						l.add("blocked " + x + " " + y);
					}
				}
			}
			assertEquals("walk  " + c[1] + " 0  setDestination", act(l, l.injector.getInstance(DodgeWaveTask.class), true));
		}
	}

	@Test
	void withoutAWaveInReachTheTaskHeadsForTheWavePointOrHoldsByZebaksEastEdge() throws Exception
	{
		Launcher l = start("player 3939 5409\ngameobject p 45570 Pool 3939 5409");
		DodgeWaveTask task = l.injector.getInstance(DodgeWaveTask.class);
		assertEquals("walk  3931 5409 0  setDestination", act(l, task, true));
		put(l, "me", 3938, 5409);
		assertEquals("", act(l, task, false));

		l = start("player 3925 5409\nnpc w 11738 Wave 3930 5408 orientation=512");
		task = l.injector.getInstance(DodgeWaveTask.class);
		assertEquals("", act(l, task, true));
		put(l, "me", 3924, 5409);
		assertEquals("", act(l, task, false));
	}
}
