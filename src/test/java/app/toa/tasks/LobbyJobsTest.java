package app.toa.tasks;

import static app.toa.tasks.AkkhaWardensJobsTest.by;
import static app.toa.tasks.AkkhaWardensJobsTest.run;
import static app.toa.tasks.AkkhaWardensJobsTest.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.client.Launcher;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import net.runelite.api.GameState;
import org.junit.jupiter.api.Test;

public class LobbyJobsTest
{
	static final String LOBBY = "player 3360 9120\nregions 13454\nskill prayer 99\n";

	// what the plugin logged while the ticks ran
	public static String log(Launcher l, int ticks)
	{
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		try
		{
			run(l, ticks);
		}
		finally
		{
			System.setOut(out);
		}
		return log.toString();
	}

	@Test
	void partyIsFormedThenTheRaidEnteredOnAncients() throws Exception
	{
		Launcher l = run(start(LOBBY + """
			loadout 995:1
			item inventory 0 995 "Coins"
			gameobject bell 46068 "Bell" 3362 9120
			gameobject door 46089 "Entrance" 3360 9124
			@2 varbit 14345 1
			@3 varbit 4070 1
			"""), 3);
		assertEquals(List.of("tick 1  object  46068 Bell  "), by(l, "Creating TOA Party"));
		assertEquals(List.of("tick 2  tab  INVENTORY  open", "tick 3  object  46089 Entrance  null"), by(l, "Entering TOA"));
	}

	@Test
	void restockReconnectsHopsWorldThenWithdrawsTheLoadout() throws Exception
	{
		Launcher l = run(start(LOBBY + """
			loadout 995:100
			item inventory 0 995 "Coins"
			item bank 0 995 "Coins" qty=500
			world 302 location=1 current
			world 303 location=1
			gamestate LOGIN_SCREEN
			@2 gamestate LOGGED_IN
			@4 bank open
			"""), 1);
		assertEquals(GameState.LOGGING_IN, l.world.getGameState());
		run(l, 3);
		assertEquals(List.of("tick 2  world hopper  world hopper  openHopper", "tick 3  hop  world 303  hopTo"), by(l, "Hopping to different world"));
		assertEquals(303, l.world.getCurrentWorld().getId());
		assertEquals(List.of("tick 4  withdraw  995 Coins x99  withdrawWithRetries"), by(l, "Banking to go back in"));
	}

	@Test
	void deathClaimStopsAtItsHiddenChatTrigger() throws Exception
	{
		Launcher l = start(LOBBY + "gameobject grave 46078 \"Grave\" 3362 9120\n@1 chat GAMEMESSAGE \"x\"");
		assertTrue(log(l, 2).contains("DeathItemClaimTask.onChatMessage failed"));
		assertEquals(List.of(), by(l, "Claiming Death Items"));
	}

	@Test
	void nexusEntersTheFirstConfiguredPathThere() throws Exception
	{
		Launcher l = run(start("""
			player 3550 5150
			regions 14160
			config firstRoom HET
			gameobject crondis 45397 "Path" 3552 5150
			gameobject het 45131 "Path" 3555 5150
			"""), 1);
		assertEquals(List.of("tick 1  object  45131 Path  "), by(l, "Entering next path"));
	}
}
