package app.toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Prices;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

public abstract class TeleportTask extends BaseTask
{
	protected static final int varbitId = 14440;

	private static final int regionId = 14674;

	private static final int[] npcIds = { 11706, 11707 };
	private static final int nearestObjectId = 45489;
	protected static final int targetObjectId = 45468;
	private static final int fallbackObjectId = 45486;

	// Lookup tables filled by the static initializer
	private static int[] constantTable;
	private static String[] stringTable;

	protected TeleportTask(final Client client, final ToaGearSwapper gearSwapper, final TOAConfig config)
	{
		super(client, gearSwapper, config);
	}

	@Override
	public boolean canStart()
	{
		return isNotNull(TileObjects.getNearest(nearestObjectId));
	}

	@Override
	public boolean isNpcInteractable()
	{
		final NPC npc = NPCs.getNearest(npcIds);
		final TileObject fallbackObject = TileObjects.getNearest(fallbackObjectId);

		return (isNotNull(npc) && isZero(npc.isDead() ? 1 : 0) && !isZero(Reachable.isInteractable(npc) ? 1 : 0)) || (isNotNull(fallbackObject) && isNonZero(Reachable.isInteractable(fallbackObject) ? 1 : 0));
	}

	@Override
	public boolean handleNpcInteraction()
	{
		if (isNonZero(Vars.getBit(varbitId)) && !isNonZero(Inventory.isFull() ? 1 : 0))
		{
			final TileObject teleport = TileObjects.getNearest(
					obj -> intEquals(obj.getId(), targetObjectId) && isNonZero(Reachable.isInteractable(obj) ? 1 : 0));

			if (isNull(teleport))
			{
				return false;
			}

			teleport.interact(stringTable[2]);
			return true;
		}

		final TileObject bank = TileObjects.getNearest(stringTable[0]);

		if (isNotNull(bank))
		{
			bank.interact(stringTable[1]);
			return true;
		}

		// nothing to hand in: the puzzle's own step, which works on the seal itself
		return canStart() && execute();
	}

	@Override
	public boolean interactWithNearestObject()
	{
		final TileObject teleport = TileObjects.getNearest(
				obj -> intEquals(obj.getId(), targetObjectId) && isNonZero(Reachable.isInteractable(obj) ? 1 : 0));

		if (isNull(teleport))
		{
			return false;
		}

		final int bit = Vars.getBit(varbitId);

		if (isZero(bit))
		{
			teleport.interact(stringTable[3]);
			return true;
		}

		if (isNonZero(Inventory.isFull() ? 1 : 0))
		{
			final Item dust = Inventory.getFirst(item -> item.hasAction(stringTable[9]));

			if (isNotNull(dust))
			{
				dust.interact(stringTable[4]);
				return true;
			}
		}
		else
		{
			final TileItem toDrop = TileItems.getAll(Reachable::isInteractable)
					.stream()
					.filter(item -> isZero(item.getName().equals(stringTable[8]) ? 1 : 0))
					.max(Comparator.comparingInt(item -> Prices.getItemPrice(item.getId())))
					.orElse(null);

			if (isNotNull(toDrop))
			{
				toDrop.interact(stringTable[5]);
				return true;
			}
		}

		final TileObject regularNearest = TileObjects.getNearest(stringTable[6]);

		if (isNotNull(regularNearest))
		{
			regularNearest.interact(stringTable[7]);
			return true;
		}

		return true;
	}

	@Override
	public int getRegionId()
	{
		return regionId;
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getEquipmentSetup()
	{
		return null;
	}

	private static boolean isLessThan(int i, int i2)
	{
		return i < i2;
	}

	private static boolean isNonZero(int i)
	{
		return i != 0;
	}

	private static boolean isNotNull(Object object)
	{
		return object != null;
	}

	private static boolean intEquals(int i, int i2)
	{
		return i == i2;
	}

	private static boolean isZero(int i)
	{
		return i == 0;
	}

	private static boolean isNull(Object object)
	{
		return object == null;
	}

	private static String decryptDes(String data, String key)
	{
		try
		{
			MessageDigest md = MessageDigest.getInstance("");
			byte[] digestedKey = md.digest(key.getBytes(StandardCharsets.UTF_8));
			byte[] trimmedKey = Arrays.copyOf(digestedKey, constantTable[12]);
			SecretKeySpec secretKey = new SecretKeySpec(trimmedKey, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constantTable[6], secretKey);
			byte[] decodedData = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
			return new String(cipher.doFinal(decodedData), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptXor(String data, String key)
	{
		final byte[] decoded = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
		String decodedData = new String(decoded, StandardCharsets.UTF_8);
		final StringBuilder result = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int keyIndex = constantTable[2];
		for (final char c : decodedData.toCharArray())
		{
			result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			++keyIndex;
		}
		return String.valueOf(result);
	}

	private static String decryptCipher(String data, String key)
	{
		try
		{
			MessageDigest sha = MessageDigest.getInstance("");
			byte[] keyBytes = sha.digest(key.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");

			Cipher cipher = Cipher.getInstance("");
			cipher.init(constantTable[6], secretKey);
			byte[] decodedData = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
			String decryptedData = new String(cipher.doFinal(decodedData), StandardCharsets.UTF_8);

			return decryptedData;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static void initConstants()
	{
		constantTable = new int[18];
		constantTable[0] = 14674;
		constantTable[1] = 1;
		constantTable[2] = 0;
		constantTable[3] = 45489;
		constantTable[4] = 45486;
		constantTable[5] = 14440;
		constantTable[6] = 2;
		constantTable[7] = 3;
		constantTable[8] = 4;
		constantTable[9] = 5;
		constantTable[10] = 6;
		constantTable[11] = 7;
		constantTable[12] = 8;
		constantTable[13] = 9;
		constantTable[14] = 45468;
		constantTable[15] = 11706;
		constantTable[16] = 11707;
		constantTable[17] = 10;
	}

	private static void initStrings()
	{
		stringTable = new String[constantTable[17]];
		stringTable[0] = decryptCipher("", "");
		stringTable[1] = decryptXor("", "");
		stringTable[2] = decryptCipher("", "");
		stringTable[3] = decryptDes("", "");
		stringTable[4] = decryptCipher("", "");
		stringTable[5] = decryptCipher("", "");
		stringTable[6] = decryptDes("", "");
		stringTable[7] = decryptXor("", "");
		stringTable[8] = decryptXor("", "");
		stringTable[9] = decryptCipher("", "");
	}

	static
	{
		initConstants();
		initStrings();
	}
}
