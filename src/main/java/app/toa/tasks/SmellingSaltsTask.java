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
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Smelling salts", priority = 100)
public class SmellingSaltsTask extends ToaBaseTask
{

	private static String[] stringConstants;
	private static int[] intConstants;

	static
	{
		initIntConstants();
		initStringConstants();
	}

	private static String decryptAes(String encoded, String key)
	{
		try
		{
			final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
				.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(intConstants[4], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
				StandardCharsets.UTF_8);
		} catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	private static boolean isPositive(int n)
	{
		return n > 0;
	}

	private static boolean isLess(int left, int right)
	{
		return left < right;
	}

	private static void initStringConstants()
	{
		stringConstants = new String[intConstants[7]];
		stringConstants[intConstants[0]] = decodeXor("", "");
		stringConstants[intConstants[1]] = decryptDes("", "");
		stringConstants[intConstants[4]] = decodeXor("", "");
		stringConstants[intConstants[5]] = decryptDes("", "");
		stringConstants[intConstants[6]] = decryptAes("", "");
	}

	@Inject
	protected SmellingSaltsTask(Client client, SupplyManager supplyManager)
	{
		super(client);

		this.supplyManager = supplyManager;
	}

	private final SupplyManager supplyManager;

	private static boolean isZero(int n)
	{
		return n == 0;
	}

	private static boolean isNull(Object o)
	{
		return o == null;
	}

	@Override
	public boolean run()
	{

		if (isZero(isInTOA() ? 1 : 0))
		{
			return intConstants[0] != 0;
		}

		Item first = Inventory.getFirst(item -> {

			if (isNonZero(item.getName().contains(stringConstants[intConstants[5]]) ? 1 : 0) && isNonZero(
				item.getName().contains(stringConstants[intConstants[6]]) ? 1 : 0))
			{
				return intConstants[1] != 0;
			}
			return intConstants[0] != 0;

		});
		if (isNull(first))
		{
			first = Inventory.getFirst(
				item -> item.getName().contains(stringConstants[intConstants[4]]));
			if (isNull(first))
			{
				return intConstants[0] != 0;
			}
		}

		if (isNonZero(first.getName().contains(stringConstants[intConstants[0]]) ? 1 : 0) && isLess(
			supplyManager.getCounts().getOrDefault(SupplyType.SMELLING_SALTS, intConstants[0]),
			intConstants[1]) && isZero(isOutsideLayout() ? 1 : 0) && isZero(
			config.dehydration() ? 1 : 0))
		{
			return intConstants[0] != 0;
		}

		if (isNull(Players.getLocal().getInteracting()))
		{
			return intConstants[0] != 0;
		}

		if (isPositive(Vars.getBit(intConstants[2])))
		{
			return intConstants[0] != 0;
		}

		// Skip while the strength boost is still above the threshold
		if (isGreater(Skills.getBoostedLevel(Skill.STRENGTH) - Skills.getLevel(Skill.STRENGTH),
			intConstants[3]) && (!isNonZero(isOutsideLayout() ? 1 : 0) || isZero(
			config.dehydration() ? 1 : 0)))
		{
			return intConstants[0] != 0;
		}

		first.interact(stringConstants[intConstants[1]]);

		return intConstants[1] != 0;
	}

	private static String decryptDes(String encoded, String key)
	{
		try
		{
			final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
				.digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants[4], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
				StandardCharsets.UTF_8);
		} catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	private static void initIntConstants()
	{
		intConstants = new int[9];

		intConstants[0] = (0x2C ^ 0x24 ^ "  ".length()) & (0xF0 ^ 0xB6 ^ (0x52 ^ 0x1E) ^ -" ".length());
		intConstants[1] = " ".length();
		intConstants[2] = -(~0x1004 & 0x5276) & (~0x180 & 0x7BF9);
		intConstants[3] = 0x7C ^ 0x12 ^ (0x42 ^ 0x38);
		intConstants[4] = "  ".length();
		intConstants[5] = "   ".length();
		intConstants[6] = 34 + 74 - 89 + 131 ^ 95 + 11 - 74 + 114;
		intConstants[7] = 0x92 ^ 0x9D ^ (0x0 ^ 0xA);
		intConstants[8] = 0xAF ^ 0xA7;
	}

	// Base64-decodes the input, then XORs it with the repeating key
	private static String decodeXor(String encoded, String key)
	{
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
			StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int keyIndex = intConstants[0];
		final char[] chars = encoded.toCharArray();
		final int length = chars.length;
		int index = intConstants[0];
		while (isLess(index, length))
		{
			final char c = chars[index];
			sb.append((char) (c ^ keyChars[keyIndex++ % keyChars.length]));
			++index;
		}
		return String.valueOf(sb);
	}

	private static boolean isNonZero(int n)
	{
		return n != 0;
	}

	private static boolean isGreater(int left, int right)
	{
		return left > right;
	}
}
