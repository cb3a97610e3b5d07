package app.toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.Client;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.Players;

@Singleton
@TaskDesc(name = "Attacking kephri", priority = 10, register = true)
public class AttackKephriTask extends RoomTask {
	private int lastInteractTick;

	private boolean specialActive;
	
	@Override
	public ConfigStorageBox<EquipmentSetup> getSpecialGearSetup() {
		return config.kephriSpecialGear();
	}
	
	@Override
	protected boolean isTaskComplete() {
		var local = Players.getLocal();
		var interacting = local.getInteracting();
		
		if (isNotNull(interacting) && !interacting.getName().contains(lookupStrings[constants[3]])) {
			return false;
		}
		
		var kephri = getNearestNpc();
		
		if (isNull(kephri)) {
			specialActive = false;
			return false;
		}
		
		if (hasSpotAnimation() || isSwarming()) {
			return false;
		}
		
		// In melee distance the special is no longer active
		if (kephri.getWorldArea().isInMeleeDistance(local.getWorldLocation())) {
			specialActive = false;
		}
		
		prepareInteraction(kephri, true);
		kephri.interact(lookupStrings[constants[4]]);
		LootingChestRoomTask.resetLooting();
		lastInteractTick = client.getTickCount();
		
        return true;
	}
	
	@Override
	public boolean isSpecialActive() {
		return specialActive;
	}
	
	@Override
	public ConfigStorageBox<EquipmentSetup> getEquipmentSetup() {
		if (specialActive) {
			if (config.butterfly()) {
				return config.mageGearAkkha();
			}
			return config.rangeGearAkkha();
		}
		
		return super.getEquipmentSetup();
	}
	
	@Override
	@Subscribe
	public void onChatMessage(ChatMessage event) {
		// This message starts the special only shortly after our last attack
		if (event.getMessage().contains(lookupStrings[constants[0]])) {
			if (client.getTickCount() - lastInteractTick < 5) {
				specialActive = true;
			}
		}
		
		// This message ends the special
		if (event.getMessage().contains(lookupStrings[constants[2]])) {
			specialActive = false;
		}
	}

	@Override
	public void reset() {
		lastInteractTick = 0;
		specialActive = false;
		setSwarming(false);
	}

	@Inject
	protected AttackKephriTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
		super(client, gearSwapper, config, TaskCategory.ATTACK);
	}
	
	// Strings declaration
	private static String[] lookupStrings;
	private static int[] constants;
	private static void initConstants() {
		constants = new int[7];
		constants[0] = 0x00;
		constants[1] = 0x05;
		constants[2] = 0x01;
		constants[3] = 0x02;
		constants[4] = 0x03;
		constants[5] = 0x04;
		constants[6] = 0x08;
	}
	private static void initStrings() {
		lookupStrings = new String[constants[5]];
		lookupStrings[constants[0]] = decryptDes("", "");
		lookupStrings[constants[2]] = decryptDes("", "");
		lookupStrings[constants[3]] = decryptDes("", "");
		lookupStrings[constants[4]] = decryptString("", "");
	}
	private static String decryptString(String str, String str2) {
        try {
            String key = "";
            String trans = "";
            SecretKeySpec sks = new SecretKeySpec(MessageDigest.getInstance(key)
                    .digest(str2.getBytes(StandardCharsets.UTF_8)), key);
            Cipher cipher = Cipher.getInstance(trans);
            cipher.init(Cipher.DECRYPT_MODE, sks);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
	private static String decryptDes(String str, String str2) {
        try {
            String key = "";
            SecretKeySpec sks = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance(key)
                    .digest(str2.getBytes(StandardCharsets.UTF_8)), constants[6]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, sks);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
	private static boolean isNotNull(Object t) {
        return t != null;
    }
	private static boolean isNull(Object t) {
        return t == null;
    }
	static {
		initConstants();
		initStrings();
	}
}
