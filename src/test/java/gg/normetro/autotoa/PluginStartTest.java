/*
 * Starting the plugin through Launcher must register as many manager tasks as tasks() returns and
 * eight overlays. One tick must match only NPC a and record a single run toggle at 80 run energy.
 * Stopping must empty the tasks and overlays.
 */
package gg.normetro.autotoa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.toa.tasks.NpcTracker;
import gg.normetro.client.Launcher;
import java.util.List;
import org.junit.jupiter.api.Test;

class PluginStartTest
{
	@Test
	void tasksTrackersAndOverlaysStartAndStopWithThePlugin() throws Exception
	{
		Launcher l = Launcher.load("player 3200 3200\nrunenergy 80\n@1 npc a 11783 \"Boulder\" 3201 3200\n@2 npc b 11783 \"Boulder\" 3202 3200");
		l.start();
		assertEquals(((SquireAutoTOA) l.plugin).tasks().length, l.plugin.getManager().getTasks().size());
		assertEquals(8, l.overlayManager.getOverlays().size());
		NpcTracker boulders = l.injector.getInstance(NpcTracker.class);
		l.tick();
		// b is scheduled for tick 2, so after the first tick only a has spawned.
		assertEquals(List.of(l.handles.get("a")), boulders.getMatchingNpcs());
		assertEquals(List.of("tick 1  run  run  toggleRun"), l.world.getActionRecord());
		l.stop();
		l.tick();
		assertTrue(l.overlayManager.getOverlays().isEmpty() && l.plugin.getManager().getTasks().isEmpty());
		// Tick 2 spawns b after stop, yet the tracker still holds one NPC and no second action is
		// recorded.
		assertEquals(1, boulders.getMatchingNpcs().size());
		assertEquals(1, l.world.getActionRecord().size());
	}
}
