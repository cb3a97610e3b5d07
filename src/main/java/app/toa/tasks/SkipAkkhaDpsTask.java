package app.toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Comparator;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
		name = "Skipping Akkha DPS", priority = 150, blocking = true, register = true
)
public class SkipAkkhaDpsTask extends BaseTask2 {
	private static final int defaultTargetIndex;
	private int lastTick;
	private boolean destinationSet;
	private static final int defaultTargetOffset;
	private static int[] intConstants;
	private static String[] stringConstants;

	@Inject
	protected SkipAkkhaDpsTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
		super(client, gearSwapper, config);
	}

	@Override
	public boolean execute() {
		AreaTarget areaTarget = this.getAreaTarget();
		if (this.isNull(areaTarget)) {
			return false;
		} else {
			WorldPoint areaPoint = areaTarget.toWorldPoint(this.client);
			NPC akkha = NPCs.getNearest(areaPoint, (npc) -> {
				return npc.getName().equals(stringConstants[0]) && npc.getWorldLocation().distanceTo(areaPoint) < 6;
			});
			if (this.isNotNull(akkha) && !akkha.isDead()) {
				NPC akkhaShadow = NPCs.getNearest(11805);
				if (this.isNotNull(akkhaShadow) && !this.isEqual(akkhaShadow.getHealthRatio(), -1)) {
					if (this.isNull(this.getButterfly())) {
						return false;
					} else if (akkhaShadow.getHealthRatio() + 5 < akkhaShadow.getHealthScale() && this.isNotEqual(akkha.getAnimation(), 9777)) {
						return false;
					} else {
						WorldArea akkhaArea = akkha.getWorldArea();
						// Tiles of Akkha's area nearest to and farthest from the area point
						WorldPoint closest = akkhaArea.toWorldPointList().stream().min(Comparator.comparingDouble((tile) -> {
							return tile.distanceTo2DHypotenuse(areaPoint);
						})).orElse(null);
						if (this.isNull(closest)) {
							return false;
						} else {
							WorldPoint farthest = akkhaArea.toWorldPointList().stream().max(Comparator.comparingDouble((tile) -> {
								return tile.distanceTo2DHypotenuse(areaPoint);
							})).orElse(null);
							if (this.isNull(farthest)) {
								return false;
							} else {
								WorldPoint targetLocation = closest;
								if (this.isGreater(akkha.getAnimationFrame(), 1)) {
									targetLocation = farthest;
								}

								Movement.setDestination(targetLocation);
								return true;
							}
						}
					}
				} else {
					return false;
				}
			} else {
				return false;
			}
		}
	}

	static {
		initIntConstants();
		initStringConstants();
		defaultTargetOffset = intConstants[5];
		defaultTargetIndex = intConstants[2];
	}

	private static boolean isGreater(int var0, int var1) {
		return var0 > var1;
	}

	private static boolean isNonZero(int var0) {
		return var0 != 0;
	}

	private static boolean isEqual(int var0, int var1) {
		return var0 == var1;
	}

	private static boolean isLess(int var0, int var1) {
		return var0 < var1;
	}

	private static boolean isNull(Object var0) {
		return var0 == null;
	}

	private static boolean isNotEqual(int var0, int var1) {
		return var0 != var1;
	}

	private static boolean isNotNull(Object var0) {
		return var0 != null;
	}

	// Base64-decodes the input, then XORs it with the repeating key
	private static String decodeXor(String input, String key) {
		input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = intConstants[0];
		char[] chars = input.toCharArray();
		int length = chars.length;

		for(int index = intConstants[0]; isLess(index, length); ++index) {
			char c = chars[index];
			result.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
			++keyIndex;
		}

		return String.valueOf(result);
	}

	private static void initIntConstants() {
		intConstants = new int[7];
		intConstants[0] = "  ".length() & ~"  ".length();
		intConstants[1] = " ".length();
		intConstants[2] = ~0x4160 & 0x6f7d;
		intConstants[3] = -" ".length();
		intConstants[4] = 0x3d ^ 0x13 ^ (0x3a ^ 0x11);
		intConstants[5] = -(~0x3420 & 0x7de5) & (~8 & 0x6ffd);
		intConstants[6] = 0xa0 ^ 0xc6 ^ (0x5b ^ 0x3b);
	}

	private static void initStringConstants() {
		stringConstants = new String[intConstants[1]];
		stringConstants[intConstants[0]] = decodeXor("", "");
	}
}
