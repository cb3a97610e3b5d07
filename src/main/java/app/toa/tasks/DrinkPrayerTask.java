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
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Drinking prayer", priority = 85)
public class DrinkPrayerTask extends ToaBaseTask {
	private final SupplyManager supplyManager;

	@Inject
	protected DrinkPrayerTask(Client client, SupplyManager supplyManager) {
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
		int prayerThreshold = isTrue(isOutsideLayout()) ? constants[0]
			: constants[1];
		if (isGreater(Prayers.getPoints(), prayerThreshold)) {
			return constants[1] != 0;
		}
		Item potion = Inventory.getFirst(item -> {
			boolean tearsOfElidinis = SupplyType.TEARS_OF_ELIDINIS.matches(item.getId());
			return tearsOfElidinis
				|| item.getName().contains(strings[constants[2]])
				|| item.getName().contains(strings[constants[3]])
				|| item.getName().contains(strings[constants[4]]);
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
		constants = new int[7];
		constants[0] = 0x28 ^ 0x1b;
		constants[1] = (0x84 ^ 0xb4) & ~(0xb8 ^ 0x88);
		constants[2] = " ".length();
		constants[3] = "  ".length();
		constants[4] = "   ".length();
		constants[5] = 0x80 ^ 0x84;
		constants[6] = 0x53 ^ 0x5b;
	}

	private static void initStrings() {
		strings = new String[constants[5]];
		strings[constants[1]] = decryptDes("", "");
		strings[constants[2]] = decryptCipher("", "");
		strings[constants[3]] = decodeXor("", "");
		strings[constants[4]] = decodeXor("", "");
	}

	// Decrypts a Base64 string with DES, keyed by the first bytes of the key's digest
	private static String decryptDes(String encoded, String key) {
		try {
			final MessageDigest digest = MessageDigest.getInstance("");
			final java.security.Key secretKey = new SecretKeySpec(
				Arrays.copyOf(digest.digest(key.getBytes(StandardCharsets.UTF_8)), constants[6]),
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

	// Base64-decodes the string, then XORs it with the repeated key
	private static String decodeXor(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = constants[1];
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		for (int index = constants[1]; isLess(index, length); index++) {
			char current = chars[index];
			builder.append((char) (current ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(builder);
	}

	private static boolean isLess(int left, int right) {
		return left < right;
	}

	private static boolean isTrue(boolean flag) {
		return flag;
	}

	private static boolean isGreater(int left, int right) {
		return left > right;
	}
}
