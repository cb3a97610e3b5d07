package app.toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import gg.normetro.client.Launcher;
import java.util.List;
import org.junit.jupiter.api.Test;

class WardenP3RulesTest
{
	// Tumeken's Warden (P3) at the given tile and options, the player on the middle slam tile, a fixed scene; the actions of a kind
	private static List<String> run(String warden, String kind, String events, int ticks) throws Exception
	{
		Launcher l = Launcher.load("player 3936 5157\nregions 15696\ninstanced true\nvarp 1683 11762\nnpc warden 11762 \"Tumeken's Warden\" "
				+ warden + " size=5\n" + events);
		l.start();
		l.world.setBaseX(3888);
		l.world.setBaseY(5104);
		l.run(ticks);
		return l.world.getActionRecord().stream().filter(s -> s.contains("  " + kind + "  ")).map(s -> s.replaceFirst("  " + kind + "  ", " ")).toList();
	}

	@Test
	void lightningDodgeTakesTheRowTileNearestTheWardenOffStruckTilesAndThenStays() throws Exception
	{
		assertEquals(List.of("tick 1 3937 5157 0  setDestination"), run("3936 5165 anim=9685", "walk", """
				graphic l0 2251 3936 5157 frame=5
				graphic l1 2251 3937 5157 frame=4
				graphic l2 2251 3938 5157 frame=5
				@2 graphic h 2220 3937 5157 frame=4
				""", 3));
	}

	@Test
	void lightningDodgeLeavesAnImminentGraphicForTheLeastAdvancedOneWithSpentOnesCountingAsClear() throws Exception
	{
		assertEquals(List.of("tick 1 3937 5157 0  setDestination"), run("3933 5165 anim=9685", "walk", """
				graphic g0 2220 3936 5157 frame=7
				graphic g1 2220 3935 5157 frame=3
				graphic g2 2220 3937 5157 frame=11
				blocked 3934 5157
				blocked 3938 5157
				""", 1));
	}

	// a phantom boulder under the player and on the tile north: the step goes to a neighbour clear of both
	@Test
	void phantomBoulderIsSteppedOffToANeighbourOutsideItsTiles() throws Exception
	{
		assertEquals(List.of("tick 1 3935 5157 0  setDestination", "tick 2 3935 5156 0  setDestination"), run("3934 5165", "walk", """
				@2 graphic b0 2251 3935 5157 frame=9
				@2 graphic b1 2251 3935 5158 frame=9
				""", 3));
	}

	// on the slam's safe tile, with a young boulder graphic there that the holding task leaves to the dodges: no step off it
	@Test
	void slamDodgeStaysOnTheSafeTile() throws Exception
	{
		assertEquals(List.of(), run("3934 5165 anim=9677", "walk", "@1 move me 3937 5157\n@1 graphic b 2251 3937 5157 frame=7\n", 2));
	}

	@Test
	void siphonsAreTakenNearestTheSearchSpotFirstEachUntilAnXpDropThenTheCycleRestarts() throws Exception
	{
		assertEquals(List.of("tick 1 11772 A", "tick 2 11772 A", "tick 3 11772 B", "tick 4 11772 C", "tick 5 11772 C", "tick 6 11772 B"),
				run("3934 5165", "npc", """
				npc a 11772 "A" 3927 5166
				npc b 11772 "B" 3931 5168
				npc c 11772 "C" 3940 5160
				@2 skill hitpoints 99 98
				@3 skill ranged 99
				@4 skill magic 99
				@5 skill magic 99
				@6 death a
				""", 6).stream().map(s -> s.substring(0, s.lastIndexOf("  "))).toList());
	}

	@Test
	void outsideTheSiphonPhaseItHoldsTheSafeSpotThenOnDespawnWalksBackToTheMiddleOnceItsMovedAndTheTileIsClear() throws Exception
	{
		assertEquals(List.of("tick 1 3942 5162 0", "tick 3 3938 5162 0", "tick 6 3936 5157 0"), run("3934 5165", "walk", """
				varp 1683 11764
				npc s 11772 "Siphon" 3927 5166
				graphic slam 2251 3936 5157 frame=7
				@3 remove s
				@3 animate me moving=true
				@4 animate me moving=false
				@6 remove slam
				""", 7).stream().map(s -> s.substring(0, s.lastIndexOf("  "))).toList());
	}
}
