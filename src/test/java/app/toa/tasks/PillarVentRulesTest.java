package app.toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import gg.normetro.client.Launcher;
import java.util.List;
import org.junit.jupiter.api.Test;

class PillarVentRulesTest
{
	// the player 5 tiles (diagonally) from a pillar to the north-east and a vent to the south-west
	private static Launcher start() throws Exception
	{
		Launcher l = Launcher.load("""
				player 3800 5280
				regions 15186
				instanced true
				gameobject pillar 45494 Pillar 3805 5285
				gameobject vent 45499 Vent 3795 5275
				""");
		l.start();
		return l;
	}

	// what the hazard step does now ("" when nothing), without its "tick N" prefix
	private static String act(Launcher l, boolean acted)
	{
		PillarVentTask task = l.plugin.getManager().getTasks().stream().filter(PillarVentTask.class::isInstance)
				.map(PillarVentTask.class::cast).findFirst().orElseThrow();
		List<String> record = l.world.getActionRecord();
		int size = record.size();
		assertEquals(acted, task.executeSpecific());
		return record.size() == size ? "" : record.get(size).replaceFirst("tick \\d+  ", "");
	}

	// the hazard graphic counts for the nearer of pillar and vent, a tie for the vent; the step walks two tiles towards it
	@Test
	void hazardGraphicPicksTheNearerOfPillarAndVentWithTiesGoingToTheVent() throws Exception
	{
		Launcher l = start();
		assertEquals("", act(l, false));
		l.add("graphic g 2134 3800 5280");
		assertEquals("walk  3798 5278 0  setDestination", act(l, true));
		l.add("graphic h 2134 3801 5281");
		assertEquals("walk  3802 5282 0  setDestination", act(l, true));
		l.add("graphic i 2133 3795 5275");
		assertEquals("walk  3802 5282 0  setDestination", act(l, true));
	}

	// the pillar is used from 3 tiles or nearer, the vent only standing on it and holding the tool
	@Test
	void pillarIsUsedWithinThreeTilesAndTheVentFromItsTileWithTheTool() throws Exception
	{
		Launcher l = start();
		l.add("graphic h 2134 3801 5281");
		l.add("move me 3801 5281");
		assertEquals("walk  3803 5283 0  setDestination", act(l, true));
		l.add("move me 3802 5282");
		assertEquals("object  45494 Pillar  ", act(l, true).substring(0, 22));
		l.add("graphic g 2134 3800 5280");
		l.add("move me 3795 5275");
		assertEquals("", act(l, true));
		l.add("item inventory 0 27297 Tool");
		assertEquals("item  27297 Tool  ", act(l, true).substring(0, 18));
	}
}
