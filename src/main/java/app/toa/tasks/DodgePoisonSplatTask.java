package app.toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Dodging poison splat", priority = 160)
public class DodgePoisonSplatTask extends CombatTask {
	@Inject
	protected DodgePoisonSplatTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
		super(client, gearSwapper, config);
	}

	@Override
	public boolean isAttackPhase() {
		Player local = Players.getLocal();

		final List<WorldPoint> landingTiles = getProjectileLandingTiles();
		if (isNonZero(landingTiles.isEmpty() ? 1 : 0) || isNonZero(landingTiles.stream().noneMatch(tile -> tile.equals(local.getWorldLocation())) ? 1 : 0)) {
			return constants[0] != 0;
		}
		Log.info((strings[constants[0]]));

		WorldPoint safeTile = local.getWorldArea().offset(constants[1]).toWorldPointList()
			.stream()
			.filter(tile -> landingTiles.stream()
				.noneMatch(other -> other.equals(tile)))
			.filter(tile -> Reachable.isWalkable(tile))
			.filter(tile -> isGreater(tile.distanceTo(getNearestWaveNpc()), constants[3]) ? constants[2] != 0 : constants[0] != 0)
			.min(Comparator.comparingInt(tile -> tile.distanceTo2D(local.getWorldLocation())))
			.orElse(null);

		if (isNull(safeTile)) {
			return constants[0] != 0;
		}

		List<TileObject> tileObjects = getTileObjectsNearby();

		// Avoid tiles occupied by objects or by landing tiles
		WorldPoint dodgeTile = findBestTileWith(
			local.getWorldLocation(),
			safeTile,
			tile -> isNonZero(tileObjects.stream().noneMatch(object -> tile.equals(object.getWorldLocation())) ? 1 : 0)
				&& isZero(landingTiles.contains(tile) ? 1 : 0) ? constants[2] != 0 : constants[0] != 0
		);

		Movement.setDestination(dodgeTile);

		return constants[2] != 0;
	}

	private static boolean isNull(Object o) {
		return o == null;
	}

	private static boolean isGreater(int i, int i1) {
		return i > i1;
	}

	private static boolean isZero(int i) {
		return i == 0;
	}

	private static boolean isNonZero(int i) {
		return i != 0;
	}

	private static boolean isLess(int i, int i1) {
		return i < i1;
	}

	private static String[] strings;
	private static int[] constants;

	private static void initStrings() {
		strings = new String[constants[2]];
		strings[constants[0]] = decodeString("", "");

	}

	static {
		DodgePoisonSplatTask.initConstants();
		DodgePoisonSplatTask.initStrings();
	}


	private static void initConstants() {
		
	constants = new int[4];
	constants[0] = (0x2e ^ 0x6c ^ (0xb ^ 0x18)) & (0x5b ^ 0x78 ^ (0x41 ^ 0x33) ^ -" ".length())
;
	constants[1] = 0x4c ^ 0x40
;
	constants[2] = " ".length();
	constants[3] = 0x78 ^ 0x7c;
	}

	private static String decodeString(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded
				.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = constants[0];
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int i = constants[0];
		while (isLess(i,length)) {
			char c = chars[i];
			result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			"".length();
			keyIndex++;
			i++;
			"".length();
			if (null != null) {
				return null;
			}
		}
		return String.valueOf(result);
	}

}
