package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Curing Poison/Venom")
public class CurePoisonTask extends ToaBaseTask
{

	private static String[] stringConstants;
	private static int[] intConstants;

	static
	{
		initIntConstants();
		initStringConstants();
	}

	private static void initIntConstants()
	{
		intConstants = new int[8];

		intConstants[0] = (0xA5 ^ 0xB9 ^ (0x7F ^ 0x2D)) & (0x75 ^ 0x58 ^ (0x19 ^ 0x7A) ^ -" ".length());
		intConstants[1] = " ".length();
		intConstants[2] = "  ".length();
		intConstants[3] = "   ".length();
		intConstants[4] = 4 ^ 0;
		intConstants[5] = 0x96 ^ 0x93;
		intConstants[6] = 0xA0 ^ 0xA6;
		intConstants[7] = 0x70 ^ 0x4D ^ (0x57 ^ 0x62);
	}

	private static boolean isLess(int left, int right)
	{
		return left < right;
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

	private static boolean isZero(int n)
	{
		return n == 0;
	}

	private static boolean isNull(Object o)
	{
		return o == null;
	}

	private static boolean isNonZero(int n)
	{
		return n != 0;
	}

	@Inject
	protected CurePoisonTask(Client client, SquireAutoTOA autoToa, SupplyManager supplyManager)	{
		super(client);
		this.autoToa = autoToa;
		this.supplyManager = supplyManager;
	}

	private final SquireAutoTOA autoToa;
	private final SupplyManager supplyManager;

	private static void initStringConstants()
	{
		stringConstants = new String[intConstants[6]];
		stringConstants[intConstants[0]] = decodeXor("",
			"");
		stringConstants[intConstants[1]] = decodeXor("", "");
		stringConstants[intConstants[2]] = decryptAes("", "");
		stringConstants[intConstants[3]] = decodeXor("", "");
		stringConstants[intConstants[4]] = decryptDes("", "");
		stringConstants[intConstants[5]] = decodeXor("", "");
	}

	@Override
	public boolean run()
	{
		if (!isZero(autoToa.isRunning() ? 1 : 0))
		{
			return intConstants[0] != 0;
		}

		if (isZero(isInTOA() ? 1 : 0))
		{
			return intConstants[0] != 0;
		}

		if (isZero(Combat.isPoisoned() ? 1 : 0) && isZero(Combat.isVenomed() ? 1 : 0))
		{
			return intConstants[0] != 0;
		}

		final List<TileObject> matchingObjects = TileObjects.getAll(object -> {

			if (isZero(object.getName().toLowerCase().contains(stringConstants[intConstants[4]]) ? 1 : 0) && !isNonZero(
				object.getName().toLowerCase().contains(stringConstants[intConstants[5]]) ? 1 : 0))
			{
				return intConstants[0] != 0;
			}
			return intConstants[1] != 0;

		});
		// Do nothing while standing on one of the matching objects
		if (isNonZero(matchingObjects.stream().anyMatch(object -> object.getWorldLocation().equals(Players.getLocal().getWorldLocation()))
			? 1
			: 0))
		{
			return intConstants[0] != 0;
		}

		final Item cure = Inventory.getFirst(item -> {

			if (isZero(item.getName().contains(stringConstants[intConstants[1]]) ? 1 : 0) && isZero(
				item.getName().contains(stringConstants[intConstants[2]]) ? 1 : 0) && !isNonZero(
				item.getName().contains(stringConstants[intConstants[3]]) ? 1 : 0))
			{
				return intConstants[0] != 0;
			}
			return intConstants[1] != 0;

		});
		if (isNull(cure))
		{
			return intConstants[0] != 0;
		}

		cure.interact(stringConstants[intConstants[0]]);
		return intConstants[0] != 0;
	}

	private static String decryptAes(String encoded, String key)
	{
		try
		{
			final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
				.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(intConstants[2], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
				StandardCharsets.UTF_8);
		} catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(String encoded, String key)
	{
		try
		{
			final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
				.digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[7]), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants[2], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
				StandardCharsets.UTF_8);
		} catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}
}
