package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Dodging lightning", priority = 50, blocking = true, register = true)
public class DodgeLightningTask extends WardenTask {
	private static final int safeGraphicId;
	private static final int lightningGraphicId;
	private static final int imminentFrame;
	private static final int expiredFrame;
	private static final Point anchorPoint;

	private static String[] logMessages;

	static {
		initLogMessages();
		safeGraphicId = 2197;
		imminentFrame = 4;
		lightningGraphicId = 2251;
		expiredFrame = 13;
		anchorPoint = new Point(31, 37);
	}

	private final Map<GraphicsObject, Integer> expiryTicks = new HashMap<>();

	private int lastMoveTick;

	@Inject
	private GraphicsObjectTracker graphicsTracker;
	@Inject
	private Sleeper sleeper;

	@Inject
	protected DodgeLightningTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
		super(client, gearSwapper, config);
	}

	// Log messages are stored encoded and decoded once when the class loads
	private static void initLogMessages() {
		logMessages = new String[5];
		logMessages[0] = decryptDes("", "");
		logMessages[1] = decodeXor("", "");
		logMessages[2] = decodeXor("", "");
		logMessages[3] = decryptDes("", "");
		logMessages[4] = decryptWithDigestKey("", "");
	}

	private static String decryptDes(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
				.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
				.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decodeXor(String encoded, String key) {
		encoded = new String(Base64.getDecoder()
			.decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : encoded.toCharArray()) {
			result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(result);
	}

	private static String decryptWithDigestKey(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
				.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
				.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public boolean execute() {
		if (!isNearbyNpcAnimating()) {
			return false;
		}

		var lightningTiles = new HashSet<WorldPoint>();
		var safeTiles = new HashSet<WorldPoint>();
		var hwoopTiles = new HashMap<WorldPoint, GraphicsObject>();

		for (GraphicsObject graphicsObject : client.getGraphicsObjects()) {
			WorldPoint tileLoc = WorldPoint.fromLocal(client, graphicsObject.getLocation());
			if (graphicsObject.getId() == safeGraphicId) {
				safeTiles.add(tileLoc);
			} else if (graphicsObject.getId() == lightningGraphicId) {
				if (graphicsObject.getFrame() > imminentFrame) {
					lightningTiles.add(tileLoc);
				}
			} else if (graphicsObject.getFrame() < expiredFrame) {
				hwoopTiles.put(tileLoc, graphicsObject);
			}
		}

		WorldPoint ourLoc = Players.getLocal().getWorldLocation();

		var tileComparator = Comparator
			.comparingDouble((WorldPoint tile) -> getThreatFrame(hwoopTiles, tile))
			.thenComparingDouble(tile -> tile.distanceToHypotenuse(getNearestTargetNpc().getWorldArea().getCenter()));

		WorldPoint destination = ourLoc.createWorldArea(2).toWorldPointList().stream()
			.filter(tile -> !lightningTiles.contains(tile))
			.filter(tile -> toWorldPoint(anchorPoint).getWorldY() == tile.getWorldY())
			.filter(Reachable::isWalkable)
			.min(tileComparator)
			.orElse(null);

		int ourFrame = getThreatFrame(hwoopTiles, ourLoc);

		if (!lightningTiles.contains(ourLoc) && ourFrame <= imminentFrame) {
			Log.info(logMessages[0]);
			return false;
		}

		if (destination == null) {
			if (lightningTiles.contains(ourLoc)) {
				Log.info(logMessages[2]);
				destination = ourLoc.createWorldArea(2).toWorldPointList().stream()
					.filter(tile -> !tile.equals(Players.getLocal().getWorldLocation()))
					.filter(tile -> !lightningTiles.contains(tile))
					.filter(tile -> toWorldPoint(anchorPoint).getWorldY() == tile.getWorldY())
					.filter(Reachable::isWalkable)
					.min(tileComparator)
					.orElse(null);
				if (destination == null) {
					Log.info(logMessages[3]);
					return false;
				}
			} else {
				Log.info(logMessages[1]);
				return false;
			}
		}

		if (destination.equals(Players.getLocal().getWorldLocation())) {
			Log.info(logMessages[4]);
			return ourFrame > 6;
		}

		Movement.setDestination(destination);
		lastMoveTick = client.getTickCount();

		return true;
	}

	private int getFrameAt(Map<WorldPoint, GraphicsObject> hwoopTiles, WorldPoint tile) {
		return Optional.ofNullable(hwoopTiles.get(tile)).map(GraphicsObject::getFrame).orElse(-1);
	}

	private int getThreatFrame(Map<WorldPoint, GraphicsObject> hwoopTiles, WorldPoint tile) {
		boolean isUs = tile.equals(Players.getLocal().getWorldLocation());
		int frame = getFrameAt(hwoopTiles, tile);
		if (!isUs && frame >= 10) {
			return -1;
		} else {
			return frame;
		}
	}

	private boolean isThreatened(Map<WorldPoint, GraphicsObject> hwoopTiles, WorldPoint tile) {
		return getThreatFrame(hwoopTiles, tile) < imminentFrame;
	}

	@Subscribe
	public void onGraphicsObjectCreated(GraphicsObjectCreated event) {
		GraphicsObject graphicsObject = event.getGraphicsObject();
		expiryTicks.values().removeIf(tick -> tick < client.getTickCount());
		if (graphicsObject.getId() == lightningGraphicId) {
			expiryTicks.put(graphicsObject, client.getTickCount() + 3);
		} else {
			expiryTicks.put(graphicsObject, client.getTickCount() + 6);
		}
	}
}
