package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Drinking restore", priority = 85)
public class DrinkRestoreTask extends ToaBaseTask {
	private final SupplyManager supplyManager;

	@Inject
	protected DrinkRestoreTask(Client client, SupplyManager supplyManager) {
		super(client);
		this.supplyManager = supplyManager;
	}

	private static String[] strings;

	private static int[] constants;

	static {
		initConstants();
		initStrings();
	}

	public boolean run() {
		Skill[] stats = { Skill.STRENGTH, Skill.MAGIC, Skill.RANGED };
		boolean lowPrayer = isLessOrEqual(Skills.getBoostedLevel(Skill.PRAYER),
			constants[4]);
		boolean statDrained = false;
		for (Skill stat : stats) {
			if (isLess(client.getBoostedSkillLevel(stat), client.getRealSkillLevel(stat))) {
				statDrained = constants[2] != 0;
				break;
			}
		}
		if (isFalse((isTrue(lowPrayer) | isTrue(statDrained))
			| (isTrue(lowPrayer) & isTrue(statDrained)))) {
			return constants[1] != 0;
		}
		boolean actionAllowed = isFalse(
			isNotPositive(getBossNpcId()) && isFalse(isNotNull(NPCs.getNearest(npc -> {
				return npc.hasAction(new String[] { strings[constants[0]] });
			}))));
		if (isFalse(actionAllowed)) {
			return constants[1] != 0;
		}
		if (isPositive(getBossNpcId()) && isNotPositive(getSavedBit())) {
			return constants[1] != 0;
		}
		if (isPositive(Vars.getBit(constants[5]))) {
			return constants[1] != 0;
		}
		Item potion = Inventory.getFirst(item -> {
			boolean tearsOfElidinis = SupplyType.TEARS_OF_ELIDINIS.matches(item.getId());
			return tearsOfElidinis
				|| item.getName().contains(strings[constants[2]])
				|| item.getName().contains(strings[constants[3]]);
		});
		if (isNotNull(potion) && isTrue(supplyManager.isReadyToAct())) {
			potion.interact(strings[constants[1]]);
			supplyManager.updateActionTick();
			return constants[2] != 0;
		}
		return constants[1] != 0;
	}

	private static boolean isNotNull(Object o) {
		return o != null;
	}

	private static void initConstants() {
		constants = new int[8];
		constants[0] = "   ".length();
		constants[1] = (0x8a ^ 0x9e) & ~(0x76 ^ 0x62);
		constants[2] = " ".length();
		constants[3] = "  ".length();
		constants[4] = 0xd0 ^ 0xad ^ (1 ^ 0x68);
		constants[5] = -(~0x5908 & 0x5d6f) & (~0x4101 & 0x7d6f);
		constants[6] = 0x8e ^ 0x8a;
		constants[7] = 134 + 7 - 61 + 121 ^ 14 + 92 - 38 + 125;
	}

	private static void initStrings() {
		strings = new String[constants[6]];
		strings[constants[1]] = decryptCipher("", "");
		strings[constants[2]] = decryptDes("", "");
		strings[constants[3]] = decryptCipher("", "");
		strings[constants[0]] = decryptCipher("", "");
	}

	// Decrypts a Base64 string with DES, keyed by the first bytes of the key's digest
	private static String decryptDes(String encoded, String key) {
		try {
			final MessageDigest digest = MessageDigest.getInstance("");
			final java.security.Key secretKey = new SecretKeySpec(
				Arrays.copyOf(digest.digest(key.getBytes(StandardCharsets.UTF_8)), constants[7]),
				"DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
				StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptCipher(String encoded, String key) {
		try {
			final java.security.Key secretKey = new SecretKeySpec(
				MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
				StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static boolean isTrue(boolean flag) {
		return flag;
	}

	private static boolean isFalse(boolean flag) {
		return !flag;
	}

	private static boolean isLessOrEqual(int left, int right) {
		return left <= right;
	}

	private static boolean isLess(int left, int right) {
		return left < right;
	}

	private static boolean isNotPositive(int value) {
		return value <= 0;
	}

	private static boolean isPositive(int value) {
		return value > 0;
	}
}
