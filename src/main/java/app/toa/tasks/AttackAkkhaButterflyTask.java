package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
		name = "Attacking Akkha (Butterfly)"
)
public class AttackAkkhaButterflyTask extends BaseTask2 {
	private static int[] intConstants;
	private int retryCount = intConstants[0];
	static String[] stringConstants;

	@Inject
	protected AttackAkkhaButterflyTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
		super(client, gearSwapper, config);
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getEquipmentSetup() {
		if (this.isZero(this.hasTarget(this.getButterfly()) ? 1 : 0)) {
			return this.config.shadowAttackStyle();
		} else {
			return super.getEquipmentSetup();
		}
	}

	@Override
	public boolean execute() {
		if (this.isZero(this.isWaiting() ? 1 : 0)) {
			return false;
		} else {
			if (this.isNonZero(Players.getLocal().isMoving() ? 1 : 0)) {
				this.stepAway();
			}

			ButterflyPath path = this.getButterflyPath();
			if (this.isNull(path)) {
				return false;
			} else {
				WorldPoint destination = null;

				// The next point of the path after the one the player stands on
				for(int i = 0 & 0 ^ 0 ^ 0 & 0 | 0 & 0; this.isLess(i, path.getPoints().size()); ++i) {
					if (this.isNonZero(this.toWorldPoint(path.getPoints().get(i)).equals(Players.getLocal().getWorldLocation()) ? 1 : 0)) {
						destination = this.toWorldPoint(path.getPoints().get((i + " ".length()) % path.getPoints().size()));
						break;
					}
				}

				NPC target = this.getButterfly();
				if (this.isZero(this.hasTarget(target) ? 1 : 0)) {
					WorldPoint areaPoint = this.getAreaTarget().toWorldPoint(this.client);
					String[] names = new String[" ".length()];
					names[0] = stringConstants[0];
					target = NPCs.getNearest(areaPoint, names);
				}

				if (this.isNull(target)) {
					return false;
				} else {
					WorldPoint localLocation = Players.getLocal().getWorldLocation();
					Iterator iterator = path.getSecondaryPoints().iterator();

					while(this.isNonZero(iterator.hasNext() ? 1 : 0)) {
						if (this.isNonZero(localLocation.equals(this.toWorldPoint((Point)iterator.next())) ? 1 : 0)) {
							target.interact(stringConstants[" ".length()]);
						}
					}

					if (this.isNull(destination) && this.isZero(Players.getLocal().isMoving() ? 1 : 0)) {
						this.walkTo(this.toWorldPoint(path.getPoints().get(0)));
						return true;
					}

					if (this.isGreater(this.getButterfly().getWorldArea().distanceTo(Players.getLocal()), 2)) {
						return false;
					}

					if (this.isNull(destination)) {
						return false;
					} else {
						Movement.setDestination(destination);
						return true;
					}
				}
			}
		}
	}

	static {
		initIntConstants();
		initStringConstants();
	}

	private static boolean isLess(int var0, int var1) {
		return var0 < var1;
	}

	private static boolean isNonZero(int var0) {
		return var0 != 0;
	}

	private static boolean isNull(Object var0) {
		return var0 == null;
	}

	private static boolean isZero(int var0) {
		return var0 == 0;
	}

	private static boolean isGreater(int var0, int var1) {
		return var0 > var1;
	}

	// Base64-decodes the input, then XORs it with the repeating key
	private static String decodeXor(String input, String key) {
		input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = intConstants[0];
		char[] inputChars = input.toCharArray();
		int length = inputChars.length;

		for(int i = intConstants[0]; isLess(i, length); ++i) {
			char c = inputChars[i];
			result.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
			++keyIndex;
		}

		return String.valueOf(result);
	}

	private static void initIntConstants() {
		intConstants = new int[4];
		intConstants[0] = (98 + 8 - -14 + 31 ^ 148 + 7 - -18 + 0) & (0xbd ^ 0x8d ^ (0xa5 ^ 0xaf) ^ -" ".length());
		intConstants[1] = " ".length();
		intConstants[2] = "  ".length();
		intConstants[3] = 0x8a ^ 0x82;
	}

	// Decrypts a Base64 DES ciphertext with a key derived from the digest of the secret
	private static String decryptDes(String cipherText, String secretKey) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), intConstants[3]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants[2], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception var4) {
			var4.printStackTrace();
			return null;
		}
	}

	private static void initStringConstants() {
		stringConstants = new String[intConstants[2]];
		stringConstants[intConstants[0]] = decodeXor("", "");
		stringConstants[intConstants[1]] = decryptDes("", "");
	}

}
