package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.widgets.Widget;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.RunePouch;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Claiming Death Items", priority = 100, blocking = true, register = true)
public class DeathItemClaimTask extends AbstractTask {
	private final ToaGearSwapper gearSwapper;

	private boolean deathPending;

	@Inject
	protected DeathItemClaimTask(Client client,
								 TOAConfig config,
								 ToaGearSwapper gearSwapper) {
		super(client, config);
		this.gearSwapper = gearSwapper;
	}

	@Override
	public boolean isFinished() {
		if (!deathPending) {
			return false;
		}
		if (Bank.isPinWindowOpen()) {
			Log.info(decodedStrings[constants[0]]);
			return true;
		}
		if (Dialog.canContinue()) {
			deathPending = false;
			return false;
		}
		if (Dialog.isViewingOptions()) {
			Dialog.chooseOption(2);
			return true;
		}
		if (Inventory.isFull()) {
			ConfigStorageBox setup = config.kephriMelee();
			int[] ids = gearSwapper.getSetupIds(setup);
			if (Inventory.contains(ids)) {
				Log.info(decodedStrings[constants[1]]);
				gearSwapper.equipItems(ids);

			} else {
				Log.info(decodedStrings[constants[2]]);
				fillRunePouch();
			}
			return true;
		}

		Widget dialogWidget = Widgets.get(602, 3);
		if (!Widgets.isVisible(dialogWidget)) {
			Log.info(decodedStrings[constants[4]]);
			TileObject chooseItems = TileObjects.getNearest(NEAREST_OBJECT_ID);
			if (chooseItems == null) {
				return false;
			}
			chooseItems.interact(decodedStrings[constants[6]]);
			return true;
		}

		Widget[] optionWidgets = dialogWidget.getChildren();

		if (optionWidgets != null && optionWidgets.length != 0 && !noneVisible(optionWidgets)) {
			Widget splitButton = Widgets.get(602, 6);
			if (Widgets.isVisible(splitButton) && splitButton.hasAction(decodedStrings[constants[8]])) {
				Log.info(decodedStrings[constants[9]]);
				splitButton.interact(decodedStrings[constants[10]]);
				return true;
			}
			if (Widgets.isVisible(splitButton) && splitButton.hasAction(decodedStrings[constants[11]])) {
				Log.info(decodedStrings[constants[12]]);
				splitButton.interact(decodedStrings[constants[13]]);
				return true;
			}
			return false;
		}

		Log.info(decodedStrings[constants[7]]);
		deathPending = false;
		return true;
	}

	private static final int NEAREST_OBJECT_ID = 46078;
	private static String[] decodedStrings;
	private static int[] constants;

	static {
		initConstants();
		initStrings();
	}

	private static void initStrings() {
		decodedStrings = new String[constants[19]];
		decodedStrings[constants[0]] = decryptDes("", "");
		decodedStrings[constants[1]] = decodeXorBase64("", "");
		decodedStrings[constants[2]] = decodeXorBase64("", "");
		decodedStrings[constants[4]] = decryptDigestKeyed("", "");
		decodedStrings[constants[6]] = decodeXorBase64("", "");
		decodedStrings[constants[7]] = decodeXorBase64("", "");
		decodedStrings[constants[8]] = decryptDes("", "");
		decodedStrings[constants[9]] = decodeXorBase64("", "");
		decodedStrings[constants[10]] = decodeXorBase64("", "");
		decodedStrings[constants[11]] = decodeXorBase64("", "");
		decodedStrings[constants[12]] = decryptDes("", "");
		decodedStrings[constants[13]] = decryptDigestKeyed("", "");
		decodedStrings[constants[14]] = decodeXorBase64("", "");
		decodedStrings[constants[15]] = decryptDigestKeyed("", "");
		decodedStrings[constants[16]] = decryptDigestKeyed("", "");
		decodedStrings[constants[17]] = decryptDes("", "");
		decodedStrings[constants[18]] = decryptDes("", "");
	}

	private static void initConstants() {
		constants = new int[20];
		constants[0] = 0;
		constants[1] = 1;
		constants[2] = 2;
		constants[3] = 602;
		constants[4] = 3;
		constants[5] = 46078;
		constants[6] = 4;
		constants[7] = 5;
		constants[8] = 6;
		constants[9] = 7;
		constants[10] = 8;
		constants[11] = 9;
		constants[12] = 10;
		constants[13] = 11;
		constants[14] = 12;
		constants[15] = 13;
		constants[16] = 14;
		constants[17] = 15;
		constants[18] = 16;
		constants[19] = 17;
	}

	@Subscribe
	public void onChatMessage(ChatMessage event) {
		if (event.getMessage().contains(decodedStrings[constants[15]])) {
			deathPending = true;
		}
	}

	private boolean noneVisible(Widget[] widgetList) {
		for (Widget w : widgetList) {
			if (Widgets.isVisible(w)) {
				return false;
			}
		}
		return true;
	}

	private void fillRunePouch() {
		if (!RunePouch.hasPouch()) {
			return;
		}

		if (!Inventory.contains(x -> x.getName()
				.toLowerCase()
				.endsWith(decodedStrings[constants[18]]))) {
			return;
		}

		Item target = Inventory.getFirst(x -> x.getName()
				.toLowerCase()
				.contains(decodedStrings[constants[17]]));
		int amountNeeded = Inventory.contains(decodedStrings[constants[14]]) ? constants[6] : constants[4];
		for (int i = 0; i < amountNeeded; i++) {
			// only act on the first slot that is empty
			if (RunePouch.RuneSlot.values()[i].getQuantity() > 0) {
				continue;
			}

			Item usedItem = Inventory.getFirst(x -> x.getName()
					.toLowerCase()
					.endsWith(decodedStrings[constants[16]]));
			if (usedItem == null) {
				return;
			}

			usedItem.useOn(target);
			return;
		}
	}

	private static String decryptDes(String cipherText, String key) {
		try {
			SecretKeySpec secretKey =
					new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
							.digest(key.getBytes(StandardCharsets.UTF_8)),
							constants[10]), "DES");
			Cipher cipher =
					Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String decryptDigestKeyed(String cipherText, String key) {
		try {
			SecretKeySpec secretKey =
					new SecretKeySpec(MessageDigest.getInstance("")
							.digest(key.getBytes(StandardCharsets.UTF_8)),
							"");
			Cipher cipher =
					Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String decodeXorBase64(String cipherText, String key) {
		cipherText = new String(Base64.getDecoder()
				.decode(cipherText.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder stringBuilder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = constants[0];
		for (char c : cipherText.toCharArray()) {
			stringBuilder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(stringBuilder);
	}
}
