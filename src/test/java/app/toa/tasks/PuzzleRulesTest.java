package app.toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.client.Launcher;
import java.util.List;
import org.junit.jupiter.api.Test;

class PuzzleRulesTest
{
	private static Launcher start(String world) throws Exception
	{
		Launcher l = Launcher.load("player 3552 5280\nregions 14162\ninstanced true\n" + world);
		l.start();
		return l;
	}

	private static <T> T task(Launcher l, Class<T> type)
	{
		return l.plugin.getManager().getTasks().stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
	}

	// what the task's step does now, without its "tick N" prefix
	private static String step(Launcher l, AbstractWardenTask task)
	{
		List<String> record = l.world.getActionRecord();
		int size = record.size();
		task.tryAlternative();
		return record.size() == size ? "" : record.get(size).replaceFirst("tick \\d+  ", "");
	}

	@Test
	void obeliskRouteIsReplayedFromItsStartDodgingHazardsFirstAndChatDropsIt() throws Exception
	{
		Launcher l = start("""
				npc a 11698 "Obelisk A" 3548 5284
				npc b 11698 "Obelisk B" 3556 5284
				npc c 11698 "Obelisk C" 3552 5288
				@1 change b 11699
				@2 change a 11699
				@3 change a 11698
				@3 change b 11698
				@4 change b 11699
				@5 graphic h 1 3552 5280
				@6 chat GAMEMESSAGE "x"
				""");
		ObeliskPuzzleTask task = task(l, ObeliskPuzzleTask.class);
		l.run(3);
		assertEquals("npc  11698 Obelisk B  null", step(l, task));
		l.run(1);
		assertEquals("npc  11698 Obelisk A  null", step(l, task));
		l.run(1);
		assertEquals("walk", step(l, task).substring(0, 4));
		assertEquals("npc  11698 Obelisk A  null", step(l, task));
		l.run(1);
		assertEquals("npc  11698 Obelisk A  ", step(l, task));
		assertEquals("npc  11698 Obelisk C  ", step(l, task));
	}

	@Test
	void lightPuzzleWalksToThePressesThatLightTheBoardAndRereadsItWhenALightComesOrGoes() throws Exception
	{
		Launcher l = start("""
				groundobject corner 45344 "Tile" 3557 5276
				gameobject l1 45384 "Light" 3559 5276
				gameobject l2 45384 "Light" 3561 5276
				gameobject l4 45384 "Light" 3561 5274
				gameobject l6 45384 "Light" 3559 5272
				gameobject l7 45384 "Light" 3561 5272
				@2 gameobject l3 45384 "Light" 3557 5274
				@3 remove l3
				""");
		l.world.setBaseX(3504);
		l.world.setBaseY(5232);
		LightPuzzleTask2 task = task(l, LightPuzzleTask2.class);
		l.run(1);
		assertEquals("walk  3557 5274 0  setDestination", step(l, task));
		l.run(1);
		assertTrue(List.of("3559 5276", "3561 5276", "3559 5272", "3561 5272").contains(step(l, task).substring(6, 15)));
		l.run(1);
		assertEquals("walk  3557 5274 0  setDestination", step(l, task));
	}
}
