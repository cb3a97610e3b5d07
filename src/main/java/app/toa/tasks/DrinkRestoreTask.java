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
		boolean boostedPray = $isIntLessOrEqual(Skills.getBoostedLevel(Skill.PRAYER),
			constants[4]);
		boolean statNeedDrink = false;
		for (Skill stat : stats) {
			if ($isIntLessThan(client.getBoostedSkillLevel(stat), client.getRealSkillLevel(stat))) {
				statNeedDrink = constants[2] != 0;
				break;
			}
		}
		if ($isBooleanFalse(($isBooleanTrue(boostedPray) | $isBooleanTrue(statNeedDrink))
			| ($isBooleanTrue(boostedPray) & $isBooleanTrue(statNeedDrink)))) {
			return constants[1] != 0;
		}
		boolean actionAllowed = $isBooleanFalse(
			$isIntNotPositive(getVarpValue()) && $isBooleanFalse($isNotNull(NPCs.getNearest(npc -> {
				return npc.hasAction(new String[] { strings[constants[0]] });
			}))));
		if ($isBooleanFalse(actionAllowed)) {
			return constants[1] != 0;
		}
		if ($isIntPositive(getVarpValue()) && $isIntNotPositive(getSavedBit())) {
			return constants[1] != 0;
		}
		if ($isIntPositive(Vars.getBit(constants[5]))) {
			return constants[1] != 0;
		}
		Item potion = Inventory.getFirst(item -> {
			boolean tearsOfElidinis = SupplyType.TEARS_OF_ELIDINIS.matches(item.getId());
			return tearsOfElidinis
				|| item.getName().contains(strings[constants[2]])
				|| item.getName().contains(strings[constants[3]]);
		});
		if ($isNotNull(potion) && $isBooleanTrue(supplyManager.isReadyToAct())) {
			potion.interact(strings[constants[1]]);
			supplyManager.updateActionTick();
			return constants[2] != 0;
		}
		return constants[1] != 0;
	}

	private static boolean $isNotNull(Object o) {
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
	private static String decryptDes(String $enc, String $key) {
		try {
			final MessageDigest $md = MessageDigest.getInstance("");
			final java.security.Key $k = new SecretKeySpec(
				Arrays.copyOf($md.digest($key.getBytes(StandardCharsets.UTF_8)), constants[7]),
				"DES");
			final Cipher $c = Cipher.getInstance("DES");
			$c.init(Cipher.DECRYPT_MODE, $k);
			return new String($c.doFinal(Base64.getDecoder().decode($enc.getBytes(StandardCharsets.UTF_8))),
				StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptCipher(String $enc, String $key) {
		try {
			final java.security.Key $k = new SecretKeySpec(
				MessageDigest.getInstance("").digest($key.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher $c = Cipher.getInstance("");
			$c.init(Cipher.DECRYPT_MODE, $k);
			return new String($c.doFinal(Base64.getDecoder().decode($enc.getBytes(StandardCharsets.UTF_8))),
				StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static boolean $isBooleanTrue(boolean flag) {
		return flag;
	}

	private static boolean $isBooleanFalse(boolean flag) {
		return !flag;
	}

	private static boolean $isIntLessOrEqual(int left, int right) {
		return left <= right;
	}

	private static boolean $isIntLessThan(int left, int right) {
		return left < right;
	}

	private static boolean $isIntNotPositive(int value) {
		return value <= 0;
	}

	private static boolean $isIntPositive(int value) {
		return value > 0;
	}
}
