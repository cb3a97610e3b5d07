package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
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
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Cracking scarab", priority = 50)
public class CrackScarabTask extends ToaBaseTask {

	private final SquireAutoTOA autoTOA;
	
	private final SupplyManager supplyManager;
	
	private int lastTick;
	
	@Override
	public boolean run() {
		if (client.getTickCount() - lastTick < constants[0]) {
			return false;
		}
		
		if (Skills.getLevel(Skill.PRAYER) - Skills.getBoostedLevel(Skill.PRAYER) < constants[2]) {
			return false;
		}
		
		Item scarab = Inventory.getFirst(item -> SupplyType.BLESSED_CRYSTAL_SCARAB.matches(item.getId()));
		
		if (isNull(scarab)) {
			return false;
		}
		
		// Crack away
		scarab.interact(strings[constants[1]]);
		lastTick = client.getTickCount();
		return true;
	}

	@Inject
	protected CrackScarabTask(Client client, SupplyManager supplyManager, SquireAutoTOA autoTOA) {
		super(client);
		this.supplyManager = supplyManager;
		this.autoTOA = autoTOA;
	}
	
	private static int[] constants;
	private static String[] strings;
	static {
		initConstants();
		initStrings();
	}

	private static void initConstants() {
		constants = new int[6];
		constants[0] = 0x28;
		constants[1] = 0x00;
		constants[2] = 0x0A;
		constants[3] = 0x01;
		constants[4] = 0x08;
		constants[5] = 0x02;
	}

	private static void initStrings() {
		strings = new String[constants[3]];
		strings[constants[1]] = decryptDes("", "");
	}

	private static String decryptDes(String str, String str2) {
		try {
			String key = "";
			SecretKeySpec sks = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance(key)
					.digest(str2.getBytes(StandardCharsets.UTF_8)), constants[4]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[5], sks);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static boolean isNull(Object t) {
		return t == null;
	}
}
