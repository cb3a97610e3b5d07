package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;

@TaskDesc(name = "Attacking p1 warden", priority = 10)
public class P1WardenTask extends WardenTaskBase {

	private static int[] intPool;
	private static String[] stringPool;

	@Inject
	private LootingChestRoomTask lootingChestRoomTask;
	static {
		P1WardenTask.initIntPool();
		initStringPool();
	}
	private static void initStringPool() {
		stringPool = new String[P1WardenTask.intPool[8]];
		stringPool[P1WardenTask.intPool[0]] = P1WardenTask.decryptString("", "");
		stringPool[P1WardenTask.intPool[1]] = P1WardenTask.decryptString("", "");
		stringPool[P1WardenTask.intPool[3]] = P1WardenTask.decryptString("", "");
	}
	private static void initIntPool() {
		intPool = new int[9];
		P1WardenTask.intPool[0] = (0xDD ^ 0x9A ^ (0xC7 ^ 0xBE)) & (0xD3 ^ 0x8D ^ (0x4B ^ 0x2B) ^ -" ".length());
		P1WardenTask.intPool[1] = " ".length();
		P1WardenTask.intPool[2] = 0x43 ^ 0x5F;
		P1WardenTask.intPool[3] = "  ".length();
		P1WardenTask.intPool[4] = -(~0x94 & 0x5097) & (~0x200 & 0x7FEF);
		P1WardenTask.intPool[5] = -(0x90 ^ 0x81) & (~0x5000 & 0x7DFA);
		P1WardenTask.intPool[6] = ~0x4200 & 0x6FEC;
		P1WardenTask.intPool[7] = -(~0x6C6A & 0x7E6B) & (~0x4016 & 0x7FFF);
		P1WardenTask.intPool[8] = "   ".length();
	}

	@Inject
	protected P1WardenTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
		super(client, gearSwapper, config);
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getEquipmentSetup() {
		final NPC nearest = NPCs
				.getNearest(P1WardenTask.stringPool[P1WardenTask.intPool[3]]);
		if (P1WardenTask.isNull(nearest)) {
			return config.mageP2Warden();
		} else {
			final int id = nearest.getId();
			if (P1WardenTask.isNotEqual(id, P1WardenTask.intPool[4]) && !P1WardenTask.isEqual(id, P1WardenTask.intPool[5])) {
				if (P1WardenTask.isNotEqual(id, P1WardenTask.intPool[6]) && !P1WardenTask.isEqual(id, P1WardenTask.intPool[7])) {
					return config.mageP2Warden();
				} else {
					return config.mageP2Warden();
				}
			} else {
				return config.rangedP2Warden();
			}
		}
	}

	@Override
	public boolean execute() {
		final NPC npc = this.findWarden();
		if (P1WardenTask.isNull(npc)) {
			return P1WardenTask.intPool[0] != 0;
		} else if (P1WardenTask.isZero(npc
				.hasAction(P1WardenTask.stringPool[P1WardenTask.intPool[0]]) ? 1 : 0)) {
			return P1WardenTask.intPool[0] != 0;
		} else {
			this.prepareInteraction();
			lootingChestRoomTask.sleep(P1WardenTask.intPool[2]);
			npc.interact(P1WardenTask.stringPool[P1WardenTask.intPool[1]]);
			return P1WardenTask.intPool[1] != 0;
		}
	}

	private static boolean isNull(final Object o) {
		return o == null;
	}

	private static boolean isEqual(final int n, final int n2) {
		return n == n2;
	}

	private static boolean isNotEqual(final int n, final int n2) {
		return n != n2;
	}

	private static boolean isZero(final int n) {
		return n == 0;
	}

	// Decrypts a Base64 string with a key derived from the digest of the given key string.
	private static String decryptString(final String encoded, final String key) {
		try {
			final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(P1WardenTask.intPool[3], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

}
