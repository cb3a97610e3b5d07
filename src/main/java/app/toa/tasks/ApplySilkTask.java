package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Applying Silk", priority = 100)
public class ApplySilkTask extends ToaBaseTask {
	private final SquireAutoTOA autoTOA;
	
	private final SupplyManager supplyManager;
	
	private int lastTick;

	@Override
	public boolean run() {
		if (autoTOA.isRunning()) {
			return false;
		}
		
		if (!isOutsideLayout()) {
			return false;
		}
		
		if (Combat.getMissingHealth() < constants[1]) {
			return false;
		}
		
		if (!supplyManager.isPastRecordedTick()) {
			return false;
		}
		
		if (client.getTickCount() - lastTick < constants[2]) {
			return false;
		}
		
		Item silk = Inventory.getFirst(item -> item.getName().startsWith(strings[constants[3]]));
		
		if (isNotNull(silk)) {
			silk.interact(strings[constants[0]]);
			lastTick = client.getTickCount();
			supplyManager.updateRecordedTick();
			return true;
		}
		
		return false;
	}

	@Inject
	protected ApplySilkTask(Client client, SupplyManager supplyManager, SquireAutoTOA autoTOA) {
		super(client);
		this.autoTOA = autoTOA;
		this.supplyManager = supplyManager;
	}

	// Strings declaration
	private static String[] strings;
	private static int[] constants;
	static {
		initConstants();
		initStrings();
	}

	private static void initConstants() {
		constants = new int[5];
		constants[0] = 0x00;
		constants[1] = 0x1E;
		constants[2] = 0x64;
		constants[3] = 0x01;
		constants[4] = 0x02;
	}

	private static void initStrings() {
		strings = new String[constants[4]];
		strings[constants[0]] = decodeXor("", "");
		strings[constants[3]] = decryptString("", "");
	}

	private static String decryptString(String str, String str2) {
		try {
			String key = "";
			String trans = "";
			SecretKeySpec sks = new SecretKeySpec(MessageDigest.getInstance(key)
					.digest(str2.getBytes(StandardCharsets.UTF_8)), key);
			Cipher cipher = Cipher.getInstance(trans);
			cipher.init(constants[4], sks);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String decodeXor(String input, String key) {
		input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keyChars = key.toCharArray();

		int index = constants[0];
		char[] message = input.toCharArray();
		int length = message.length;
		int i = constants[0];
		while (isLessThan(i, length))
        {
			sb.append((char)(message[i] ^ keyChars[index % keyChars.length]));
			++index;
			++i;
		}

		return String.valueOf(sb);
	}

	private static boolean isLessThan(int a, int b) {
		return a < b;
	}

	private static boolean isNotNull(Object t) {
		return t != null;
	}
}
