/*
 * Three tests run scenarios through Launcher and check the side effects of the plugin's event
 * handlers. A loot event must produce exactly one POST to a local HttpServer, whose address
 * reaches the plugin through the toa.webhook system property. Sound effects are reported as
 * consumed or played. A game chat message makes onChatMessage fail with a logged
 * NullPointerException while three counters stay at zero.
 */
package gg.normetro.autotoa;

import static org.junit.jupiter.api.Assertions.*;

import app.toa.tasks.LobbyJobsTest;
import com.sun.net.httpserver.HttpServer;
import gg.normetro.client.Launcher;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.jupiter.api.Test;

class PluginHandlersTest
{
	@Test
	void lootIsPostedToTheWebhookAsPropertyBagMakesItWithHiddenSeparators() throws Exception
	{
		List<String> posts = new CopyOnWriteArrayList<>();
		// Port 0 lets the operating system choose a free port, which is read back for the webhook
		// property.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", x -> {
			posts.add(x.getRequestMethod() + " " + new String(x.getRequestBody().readAllBytes()));
			// A length of -1 sends a 204 with no body, and closing the exchange lets the plugin's
			// request finish.
			x.sendResponseHeaders(204, -1);
			x.close();
		});
		server.start();
		// The property is set before the plugin starts and cleared in finally, so later tests
		// never post to a stopped server.
		System.setProperty("toa.webhook", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		try
		{
			Launcher l = Launcher.load("player 3200 3200 name=Tester\nvarbit 14380 350\n@1 loot \"Tombs of Amascut\" 995:20000 26219:1");
			l.start();
			l.tick();
			// The expected body is the posted text exactly as received, with every separator
			// appearing as the word null.
			assertEquals(List.of("POST nullkeyItemnullnullquantitynull1nullidnull26219nullraidLevelnull350nullitemsnull"
					+ "nullquantitynull20000nullidnull995nullnullquantitynull1nullidnull26219nullnullnullplayernullTester"), posts);
		}
		finally
		{
			System.clearProperty("toa.webhook");
			server.stop(0);
		}
	}

	@Test
	void listedSoundEffectsAreConsumedOthersPlay() throws Exception
	{
		Launcher l = Launcher.load("player 3200 3200\n@1 sound 2662\n@1 sound 3826\n@1 sound 2400");
		l.start();
		// These lines come from Launcher, which reports each SoundEffectPlayed after posting it
		// and reads its consumed flag.
		assertEquals(List.of("  sound 2662 consumed", "  sound 3826 consumed", "  sound 2400 played"),
				l.tick().stream().filter(s -> s.contains("sound")).toList());
	}

	@Test
	void chatCountersStopAtTheirHiddenNullLookupAndStayZero() throws Exception
	{
		Launcher l = Launcher.load("player 3200 3200\n@1 chat GAMEMESSAGE \"Wave 1 starts\"");
		l.start();
		String log = LobbyJobsTest.log(l, 1);
		SquireAutoTOA plugin = (SquireAutoTOA) l.plugin;
		assertTrue(log.contains("SquireAutoTOA.onChatMessage failed on"), log);
		assertTrue(log.contains("NullPointerException"));
		assertEquals(List.of(0, 0, 0), List.of(plugin.getChatStartCount(), plugin.getWaveCount(), plugin.getPendingCount()));
	}
}
