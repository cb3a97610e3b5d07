package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;

@TaskDesc(
		name = "Attacking Baboons",
		priority = 10,
		blocking = true,
		register = true)
public class BaboonAttackTask extends ToaSquireTask
{
	private static String[] decodedStrings2;
	private static int[] constants6;

	static
	{
		BaboonAttackTask.initConstants();
		BaboonAttackTask.decodeCipher();
	}

	private static boolean isLessThan(final int n, final int n2) {
		return n < n2;
	}

	private static String decrypt(final String encrypted, final String key) {
		try {
			final MessageDigest digest = MessageDigest.getInstance("");
			final SecretKeySpec secretKeySpec = new SecretKeySpec(digest.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(BaboonAttackTask.constants6[4], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private static boolean isNonZero(final int n) {
		return n != 0;
	}

	// Fills the string table used for NPC names, the interact action and the chat trigger
	private static void decodeCipher() {
		BaboonAttackTask.decodedStrings2 = new String[BaboonAttackTask.constants6[6]];
		BaboonAttackTask.decodedStrings2[BaboonAttackTask.constants6[0]] = decrypt("", "");
		BaboonAttackTask.decodedStrings2[BaboonAttackTask.constants6[2]] = xorDecode("", "");
		BaboonAttackTask.decodedStrings2[BaboonAttackTask.constants6[4]] = decrypt("", "");
		BaboonAttackTask.decodedStrings2[BaboonAttackTask.constants6[5]] = decrypt6("", "");
	}

	private static boolean isGreaterThan(final int n, final int n2) {
		return n > n2;
	}

	private static boolean isNull(final Object o) {
		return o == null;
	}

	private static void initConstants() {
		BaboonAttackTask.constants6 = new int[7];
		BaboonAttackTask.constants6[0] = 0;
		BaboonAttackTask.constants6[1] = 8;
		BaboonAttackTask.constants6[2] = 1;
		BaboonAttackTask.constants6[3] = 5;
		BaboonAttackTask.constants6[4] = 2;
		BaboonAttackTask.constants6[5] = 3;
		BaboonAttackTask.constants6[6] = 4;
	}

	private static boolean isZero(final int n) {
		return n == 0;
	}

	@Override
	public boolean checkCompletion() {
		if (isNonZero(this.config.redX() ? 1 : 0)) {
			return BaboonAttackTask.constants6[0] != 0;
		}
		final NPC target = NPCs.getNearest(npc -> isNonZero(npc.getName().equals(BaboonAttackTask.decodedStrings2[BaboonAttackTask.constants6[5]]) ? 1 : 0) && isZero(npc.isDead() ? 1 : 0));
		if (isNull(target)) {
			return BaboonAttackTask.constants6[0] != 0;
		}
		final NPC nearby = NPCs.getNearest(npc -> npc.getName().contains(BaboonAttackTask.decodedStrings2[BaboonAttackTask.constants6[4]]));
		if (isNonNull(nearby) && isGreaterThan(target.distanceTo(nearby), BaboonAttackTask.constants6[1])) {
			return BaboonAttackTask.constants6[0] != 0;
		}
		this.prepareInteraction();
		target.interact(BaboonAttackTask.decodedStrings2[BaboonAttackTask.constants6[0]]);
		return BaboonAttackTask.constants6[2] != 0;
	}

	private static boolean isNonNull(final Object o) {
		return o != null;
	}

	private static String decrypt6(final String encrypted, final String key) {
		try {
			final MessageDigest digest = MessageDigest.getInstance("");
			final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(digest.digest(key.getBytes(StandardCharsets.UTF_8)), BaboonAttackTask.constants6[1]), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(BaboonAttackTask.constants6[4], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getEquipmentSetup() {
		return this.config.babaBaboonAttackStyle();
	}

	private static String xorDecode(String decryptedStrings2, final String key) {
		decryptedStrings2 = new String(Base64.getDecoder().decode(decryptedStrings2.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int i = BaboonAttackTask.constants6[0];
		final char[] inputChars = decryptedStrings2.toCharArray();
		final int length = inputChars.length;
		int j = BaboonAttackTask.constants6[0];
		while (isLessThan(j, length)) {
			sb.append((char)(inputChars[j] ^ keyChars[i % keyChars.length]));
			++i;
			++j;
		}
		return String.valueOf(sb);
	}

	@Override
	@Subscribe
	public void onChatMessage(final ChatMessage chatMessage) {
		if (isNonZero(chatMessage.getMessage().contains(BaboonAttackTask.decodedStrings2[BaboonAttackTask.constants6[2]]) ? 1 : 0)) {
			this.sleep(BaboonAttackTask.constants6[3]);
		}
	}

	@Inject
	protected BaboonAttackTask(final Client client, final ToaGearSwapper toaGearSwapper, final TOAConfig toaConfig) {
		super(client, toaGearSwapper, toaConfig);
	}
}
