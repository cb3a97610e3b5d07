package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.awt.Point;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.NpcChanged;
import net.runelite.api.events.StatChanged;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Solving Light Puzzle", register = true)
public class LightPuzzleTask extends TeleportTask {

	private static final int PLACED_OBJECT_ID;
	private static final int PLACEABLE_ITEM_ID;
	private static final int TIMER_TICKS;
	/**
	 * Graphics objects whose appearance restarts the action timer.
	 */
	private static final Set<Integer> TRIGGER_GRAPHICS_IDS;

	private static int[] constants;
	private static String[] strings;

	private boolean miningActive;
	private int nextActionTick = constants[0];

	static {
		initConstants8();
		initStrings5();
		PLACED_OBJECT_ID = constants[16];
		PLACEABLE_ITEM_ID = constants[15];
		TIMER_TICKS = constants[11];
		TRIGGER_GRAPHICS_IDS = Set.of(Integer.valueOf(constants[24]), Integer.valueOf(constants[25]),
				Integer.valueOf(constants[26]));
	}

	@Inject
	protected LightPuzzleTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
		super(client, gearSwapper, config);
	}

	@Subscribe
	public void onStatChanged(StatChanged changed) {
		if (isSame(changed.getSkill(), Skill.MINING)) {
			miningActive = constants[1] != 0;
		}
	}

	@Subscribe
	public void onGraphicsObjectCreated(GraphicsObjectCreated created) {
		if (isTrue(TRIGGER_GRAPHICS_IDS.contains(created.getGraphicsObject().getId()) ? 1 : 0)) {
			nextActionTick = client.getTickCount() + constants[11];
		}
	}

	@Subscribe
	public void onNpcChanged(NpcChanged changed) {
		// Schedules the next action when the puzzle NPC transforms, and clears it when it transforms back.
		if (isEqual(changed.getOld().getId(), constants[3])
				&& isEqual(changed.getNpc().getId(), constants[12])) {
			nextActionTick = client.getTickCount() + constants[11] + constants[1];
		} else if (isEqual(changed.getOld().getId(), constants[12])
				&& isEqual(changed.getNpc().getId(), constants[3])) {
			nextActionTick = constants[0];
		}
	}

	// Decodes the string table used by this task.
	private static void initStrings5() {
		strings = new String[constants[27]];
		strings[constants[2]] = decryptDesAlt("", "");
		strings[constants[1]] = decryptDesAlt("", "");
		strings[constants[5]] = decryptDes("", "");
		strings[constants[6]] = xorDecode("", "");
		strings[constants[4]] = decryptDesAlt("", "");
		strings[constants[7]] = decryptDes("", "");
		strings[constants[8]] = decryptDesAlt("", "");
		strings[constants[9]] = decryptDesAlt("", "");
		strings[constants[10]] = decryptDesAlt("", "");
		strings[constants[11]] = xorDecode("", "");
		strings[constants[13]] = decryptDes("", "");
		strings[constants[14]] = xorDecode("", "");
		strings[constants[17]] = xorDecode("", "");
		strings[constants[18]] = xorDecode("", "");
		strings[constants[19]] = decryptDesAlt("", "");
		strings[constants[21]] = decryptDesAlt("", "");
		strings[constants[22]] = decryptDes("", "");
		strings[constants[23]] = decryptDes("", "");
	}

	@Override
	public boolean execute() {
		NPC puzzleAnimator = NPCs.getNearest(constants[3]);
		if (isNotNull(puzzleAnimator) && isTrue(TileObjects.getAll(strings[0]).isEmpty() ? 1 : 0)) {
			if (isFalse(Players.getLocal().isAnimating() ? 1 : 0)) {
				interactWithNpc(puzzleAnimator, strings[1], constants[4]);
			}
			return constants[1] != 0;
		}
		miningActive = constants[2] != 0;
		PuzzleLayout layout = PuzzleLayout.getCurrent();
		if (isNull(layout)) {
			return constants[2] != 0;
		}
		String layoutMessage = strings[constants[5]];
		Object[] layoutArgs = new Object[constants[1]];
		layoutArgs[constants[2]] = layout;
		Log.info(layoutMessage, layoutArgs);
		String tickMessage = strings[constants[6]];
		Object[] tickArgs = new Object[constants[5]];
		tickArgs[constants[2]] = nextActionTick;
		tickArgs[constants[1]] = client.getTickCount();
		Log.info(tickMessage, tickArgs);
		if (isTrue(Inventory.isFull() ? 1 : 0)) {
			Item plank = Inventory.getFirst(item -> {
				String wanted = strings[constants[23]];
				return item.hasAction(action -> wanted.equals(action));
			});
			String plankMessage = strings[constants[4]];
			Object[] plankArgs = new Object[constants[1]];
			plankArgs[constants[2]] = plank;
			Log.info(plankMessage, plankArgs);
			if (isNotNull(plank)) {
				plank.interact(strings[constants[7]]);
				return constants[1] != 0;
			}
			Item reward = Inventory.getFirst(item -> {
				String wanted = strings[constants[22]];
				return item.hasAction(action -> wanted.equals(action));
			});
			String rewardMessage = strings[constants[8]];
			Object[] rewardArgs = new Object[constants[1]];
			rewardArgs[constants[2]] = reward;
			Log.info(rewardMessage, rewardArgs);
			if (isNotNull(reward)) {
				reward.interact(strings[constants[9]]);
				return constants[1] != 0;
			}
		}
		for (Point litCell : layout.getLitPoints()) {
			WorldPoint litPoint = layout.toWorldPoint(litCell);
			TileObject tile = TileObjects.getNearest(object -> isTrue(object.hasAction(strings[constants[21]]) ? 1
					: 0) && isTrue(object.getWorldLocation().equals(litPoint) ? 1 : 0));
			if (isNotNull(tile)) {
				tile.interact(strings[constants[10]]);
				sleep(constants[4]);
				return constants[1] != 0;
			}
		}
		WorldPoint challengeTile = null;
		int visibleSourceCount = constants[2];
		List<Point> visibleCells = new ArrayList<>(layout.getOrientations().keySet());
		visibleCells.sort(Comparator.comparingInt(cell -> Math.abs(cell.y - constants[20])));
		for (Point cell : visibleCells) {
			WorldPoint cellPoint = layout.toWorldPoint(cell);
			TileObject challenge = TileObjects
					.getNearest(object -> isTrue(object.getName().equals(strings[constants[19]]) ? 1 : 0)
							&& isTrue(object.getWorldLocation().equals(cellPoint) ? 1 : 0));
			if (isNotNull(challenge) && isEqual(((GameObject) challenge).getOrientation(),
					layout.getOrientations().get(cell))) {
				continue;
			}
			visibleSourceCount++;
			challengeTile = cellPoint;
		}
		if (isNull(challengeTile)) {
			Log.info(strings[constants[11]]);
			int[] waitIds = new int[constants[1]];
			waitIds[constants[2]] = constants[12];
			NPC transformedAnimator = NPCs.getNearest(waitIds);
			if (isEqual(client.getTickCount(), nextActionTick - constants[1]) && isNotNull(transformedAnimator)) {
				transformedAnimator.interact(strings[constants[13]]);
				return constants[1] != 0;
			}
			if (isNotNull(transformedAnimator) && isFalse(Players.getLocal().isMoving() ? 1 : 0)) {
				Point freeCell = layout.getFreePoint();
				if (isNull(freeCell)) {
					return constants[2] != 0;
				}
				Movement.setDestination(layout.toWorldPoint(freeCell));
			}
			return constants[2] != 0;
		}
		final WorldPoint approach = challengeTile;
		GameObject source = (GameObject) TileObjects.getNearest(object -> isEqual(object.getId(), constants[16])
				&& isTrue(object.getWorldLocation().equals(approach) ? 1 : 0));
		if (isNotNull(source)) {
			if (!isLessOrEqual(visibleSourceCount, constants[1])
					|| isGreater(Math.abs(client.getTickCount() - nextActionTick), constants[8])) {
				source.interact(strings[constants[14]]);
			}
			return constants[1] != 0;
		}
		int[] placeableItemIds = new int[constants[1]];
		placeableItemIds[constants[2]] = constants[15];
		final int remaining = Inventory.getCount(placeableItemIds);
		if (isLess(remaining, visibleSourceCount)) {
			int[] artefactId = new int[constants[1]];
			artefactId[constants[2]] = constants[16];
			TileObject artefact = TileObjects.getAll(artefactId).stream()
					.filter(object -> isFalse(layout.isOccupied(object.getWorldLocation()) ? 1 : 0))
					.min(Comparator.comparingInt(object -> object.getWorldLocation().distanceTo(client.getLocalPlayer())))
					.orElse(null);
			if (isNull(artefact)) {
				return constants[2] != 0;
			}
			artefact.interact(strings[constants[17]]);
			return constants[1] != 0;
		}
		if (isFalse(Players.getLocal().getWorldLocation().equals(challengeTile) ? 1 : 0)) {
			Movement.setDestination(challengeTile);
		} else {
			int[] portalId = new int[constants[1]];
			portalId[constants[2]] = constants[15];
			Inventory.getFirst(portalId).interact(strings[constants[18]]);
		}
		return constants[1] != 0;
	}

	private static boolean isNotNull(Object object) {
		return object != null;
	}

	private static void initConstants8() {
		constants = new int[28];
		constants[0] = -" ".length();
		constants[1] = " ".length();
		constants[2] = 0;
		constants[3] = 11707;
		constants[4] = 4;
		constants[5] = "  ".length();
		constants[6] = "   ".length();
		constants[7] = 5;
		constants[8] = 6;
		constants[9] = 7;
		constants[10] = 8;
		constants[11] = 9;
		constants[12] = 11706;
		constants[13] = 10;
		constants[14] = 11;
		constants[15] = 27296;
		constants[16] = 45455;
		constants[17] = 12;
		constants[18] = 13;
		constants[19] = 14;
		constants[20] = 32;
		constants[21] = 15;
		constants[22] = 16;
		constants[23] = 17;
		constants[24] = 2114;
		constants[25] = 2064;
		constants[26] = 2120;
		constants[27] = 18;
	}

	private static boolean isNull(Object object) {
		return object == null;
	}

	private static boolean isSame(Object a, Object b) {
		return a == b;
	}

	private static boolean isLess(int num1, int num2) {
		return num1 < num2;
	}

	private static boolean isTrue(int condition) {
		return condition != 0;
	}

	private static boolean isFalse(int condition) {
		return condition == 0;
	}

	private static String decryptDes(String encryptedText, String keyString) {
		try {
			MessageDigest digest = MessageDigest.getInstance("");
			byte[] keyBytes = digest.digest(keyString.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(keyBytes, constants[10]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[5], secretKey);
			byte[] clearText = Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8));
			byte[] decrypted = cipher.doFinal(clearText);
			return new String(decrypted, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static boolean isGreater(int num1, int num2) {
		return num1 > num2;
	}

	private static boolean isLessOrEqual(int num1, int num2) {
		return num1 <= num2;
	}

	private static String decryptDesAlt(String encryptedText, String keyString) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("");
			byte[] keyBytes = md5.digest(keyString.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(constants[5], secretKey);
			byte[] clearText = Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8));
			byte[] decrypted = cipher.doFinal(clearText);
			return new String(decrypted, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String xorDecode(String base64Text, String key) {
		String text = new String(Base64.getDecoder().decode(base64Text.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		StringBuilder stringBuilder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int j = constants[2];
		char[] textChars = text.toCharArray();
		int textLen = textChars.length;
		for (int i = constants[2]; isLess(i, textLen); i++) {
			char cChar = textChars[i];
			stringBuilder.append((char) (cChar ^ keyChars[j % keyChars.length]));
			j++;
		}
		return String.valueOf(stringBuilder);
	}

	private static boolean isEqual(int n1, int n2) {
		return n1 == n2;
	}
}
