package app.toa.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.InventoryID;
import net.runelite.api.ItemContainer;
import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Widgets;

@Singleton
@TaskDesc(name = "Looting chest room", priority = 1000, blocking = true)
public class LootingChestRoomTask extends BaseTask {

	private static final int chestObjectId;
	private static final int lootObjectId;

	private static boolean rewardLooted;

	private static final int rewardWidgetGroup;
	private static final int rewardWidgetChild;

	private static String[] strings;
	private static int[] ints;

	@Inject
	protected LootingChestRoomTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
		super(client, gearSwapper, config);
	}

	@Override
	public boolean canStart() {
		return TileObjects.getNearest(chestObjectId) != null;
	}

	@Override
	public boolean handleNpcInteraction() {
		if (Dialog.isViewingOptions()) {
			Dialog.chooseOption(strings[5]);
			sleep(5);
			return true;
		}

		if (Dialog.canContinue()) {
			Dialog.continueSpace();
			return true;
		}

		NPC npc = NPCs.getNearest(strings[6]);
		if (npc == null) {
			return false;
		}

		npc.interact(strings[7]);
		return true;
	}

	@Override
	public boolean execute() {
		Widget rewardsWidget = Widgets.get(rewardWidgetGroup, rewardWidgetChild);
		ItemContainer rewardContainer = client.getItemContainer(InventoryID.TOA_REWARD_CHEST);
		if (Widgets.isVisible(rewardsWidget) && rewardContainer != null) {
			// the rewards count as looted once no real item is left in the chest
			boolean rewardsRemaining = Arrays.stream(rewardContainer.getItems()).anyMatch(item -> item.getId() > 1);
			rewardLooted = !rewardsRemaining;

			rewardsWidget.interact(strings[0]);
			return true;
		}

		TileObject rewardChest = TileObjects.getNearest(object ->
				object.getId() == 29994 && object.hasAction(strings[10])
		);
		TileObject supplyCrate = TileObjects.getNearest(object ->
				List.of(44787, 44788, 44789).contains(object.getId()) && object.hasAction(strings[9])
		);
		if (rewardChest == null && supplyCrate == null) {
			TileObject chest = TileObjects.getNearest(object -> object.getId() == lootObjectId);
			if (chest == null) {
				chest = TileObjects.getNearest(object -> object.getName().toLowerCase().contains(strings[8]));
				if (chest == null) {
					return false;
				}
			}

			chest.interact(strings[1], strings[2]);
			return true;
		}

		if (rewardChest != null) {
			rewardChest.interact(strings[3]);
		} else {
			supplyCrate.interact(strings[4]);
		}

		return true;
	}

	@Override
	public boolean isNpcInteractable() {
		return TileObjects.getNearest(object ->
				object.getId() == 29994 && object.hasAction(strings[11])
		) == null && rewardLooted;
	}

	@Override
	public int getRegionId() {
		return 14672;
	}

	@Override
	public void reset() {
		rewardLooted = false;
	}

	public static void resetLooting() {
		rewardLooted = false;
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getEquipmentSetup() {
		return null;
	}

    private static void initStrings() {
        strings = new String[12];
        strings[0] = desDecrypt("", "");
        strings[1] = decryptAes("", "");
        strings[2] = decryptAes("", "");
        strings[3] = xorDecode("", "");
        strings[4] = desDecrypt("", "");
        strings[5] = decryptAes("", "");
        strings[6] = xorDecode("", "");
        strings[7] = decryptAes("", "");
        strings[8] = desDecrypt("", "");
        strings[9] = xorDecode("", "");
        strings[10] = xorDecode("", "");
        strings[11] = decryptAes("", "");
    }

	private static String decryptAes(String encrypted, String key) {
		try {
			MessageDigest sha = MessageDigest.getInstance("");
			SecretKeySpec aesKey = new SecretKeySpec(sha.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, aesKey);
			byte[] decoded = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
			return new String(cipher.doFinal(decoded), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	private static String desDecrypt(String encrypted, String key) {
		try {
			MessageDigest sha = MessageDigest.getInstance("");
			SecretKeySpec aesKey = new SecretKeySpec(Arrays.copyOf(sha.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, aesKey);
			byte[] decoded = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
			return new String(cipher.doFinal(decoded), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	private static String xorDecode(String encrypted, String key) {
		encrypted = new String(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		int keyIndex = 0;
		char[] keyCharArray = key.toCharArray();
		char[] encryptedCharArray = encrypted.toCharArray();
		for (char c : encryptedCharArray) {
			result.append((char)(c ^ keyCharArray[keyIndex % keyCharArray.length]));
			keyIndex++;
		}

		return String.valueOf(result);
	}

	// constant table the ids below are read from
	private static void initInts() {
		ints = new int[21];
		ints[0] = 14672;
		ints[1] = 1;
		ints[2] = 0;
		ints[3] = 44942;
		ints[4] = 771;
		ints[5] = 4;
		ints[6] = 2;
		ints[7] = 3;
		ints[8] = 5;
		ints[9] = 6;
		ints[10] = 7;
		ints[11] = 8;
		ints[12] = 46220;
		ints[13] = 44787;
		ints[14] = 44788;
		ints[15] = 44789;
		ints[16] = 9;
		ints[17] = 29994;
		ints[18] = 10;
		ints[19] = 11;
		ints[20] = 12;
	}

	static {
		initInts();
		initStrings();
		chestObjectId = ints[3];
		rewardWidgetGroup = ints[4];
		rewardWidgetChild = ints[5];
		lootObjectId = ints[12];
	}

}
