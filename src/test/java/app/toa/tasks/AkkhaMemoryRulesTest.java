package app.toa.tasks;

import static app.toa.tasks.AreaTarget.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import gg.normetro.client.Launcher;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class AkkhaMemoryRulesTest
{
	// the pending memory targets after each tick
	private static List<List<AreaTarget>> queues(String events, int ticks) throws Exception
	{
		Launcher l = Launcher.load("player 3680 5408\nregions 14676\ninstanced true\n" + events);
		l.start();
		ObjectTracker tracker = l.injector.getInstance(ObjectTracker.class);
		List<List<AreaTarget>> out = new ArrayList<>();
		for (int i = 0; i < ticks; i++)
		{
			l.tick();
			out.add(new ArrayList<>(tracker.getPending()));
		}
		return out;
	}

	@Test
	void quadrantSpawnsQueueInOrderAndBlastsPopTheHeadAtMostEveryOtherTick() throws Exception
	{
		assertEquals(List.of(List.of(SOUTH_WEST, NORTH_WEST), List.of(SOUTH_WEST, NORTH_WEST), List.of(NORTH_WEST),
				List.of(NORTH_WEST), List.of(NORTH_WEST), List.of()), queues("""
				@1 gameobject a 45871 "Quadrant" 3675 5403
				@1 gameobject b 45869 "Quadrant" 3675 5413
				@2 gameobject w 45455 "Mirror" 3670 5400
				@2 graphic g1 2256 3680 5408
				@3 graphic g2 2257 3680 5408
				@4 graphic g3 2258 3680 5408
				@5 graphic g4 2260 3680 5408
				@6 graphic g5 2259 3680 5408
				""", 6));
	}

	@Test
	void akkhaSpawnAndSceneLoadEmptyTheQueue() throws Exception
	{
		assertEquals(List.of(List.of(SOUTH_EAST), List.of(), List.of(NORTH_EAST), List.of()), queues("""
				@1 gameobject a 45872 "Quadrant" 3675 5403
				@2 npc akkha 11791 "Akkha" 3680 5420 size=2
				@3 gameobject b 45870 "Quadrant" 3675 5413
				@4 gamestate LOADING
				""", 4));
	}
}
