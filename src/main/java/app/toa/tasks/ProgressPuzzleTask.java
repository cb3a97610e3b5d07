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

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;

@TaskDesc(name = "Progress Puzzle")
public class ProgressPuzzleTask extends AbstractWardenTask
{
	private static String decryptDes(String encoded, String key)
	{
		try
		{
			MessageDigest digest = MessageDigest.getInstance("");
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(digest.digest(key.getBytes(StandardCharsets.UTF_8)), ints[7]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	private static void initStrings()
	{
		strings = new String[ints[4]];
		strings[ints[1]] = decryptDes("", "");
		strings[ints[0]] = decryptDes("", "");
		strings[ints[3]] = decryptWithDigestKey("", "");
		strings[ints[2]] = decryptDes("", "");
		strings[ints[5]] = decryptDes("", "");
		strings[ints[6]] = decryptWithDigestKey("", "");
	}

	private static String[] strings;

	@Override
	public int getRequiredX()
	{
		return markerDataSource.getFurthestMarkedX() + ints[0];
	}

	private static void initInts()
	{
		ints = new int[8];
		ints[0] = 1;
		ints[1] = 0;
		ints[2] = 3;
		ints[3] = 2;
		ints[4] = 6;
		ints[5] = 4;
		ints[6] = 5;
		ints[7] = 8;
	}

	private static int[] ints;

	private static String decryptWithDigestKey(String encoded, String key)
	{
		try
		{
			MessageDigest digest = MessageDigest.getInstance("");
			SecretKeySpec keySpec = new SecretKeySpec(digest.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	@Override
	public boolean tryAlternative()
	{
		TileObject nearest = TileObjects.getNearest(strings[ints[1]]);
		if (isNull(nearest))
		{
			return ints[1] != 0;
		}
		int playerX = client.getLocalPlayer().getWorldX();
		if (lessThan(nearest.getWorldX(), playerX))
		{
			if (nonZero((Players.getLocal().isMoving() ? 1 : 0)))
			{
				return ints[1] != 0;
			}
			if (atLeast(playerX, markerDataSource.getFurthestMarkedX()))
			{
				return ints[1] != 0;
			}
			TileObject namedObject = TileObjects.getNearest(
				(TileObject object) -> object.getName().equals(strings[ints[6]])
			);
			if (notNull(namedObject) && atMost(Math.abs(namedObject.getWorldX() - markerDataSource.getFurthestMarkedX()), ints[2]))
			{
				namedObject.interact(strings[ints[0]]);
				return ints[0] != 0;
			}
			TileObject secondObject = TileObjects.getNearest(strings[ints[3]]);
			if (notNull(secondObject) && lessThan(secondObject.getWorldX(), markerDataSource.getFurthestMarkedX()) && atMost(
				Math.abs(secondObject.getWorldX() - markerDataSource.getFurthestMarkedX()),
				ints[4]
			))
			{
				secondObject.interact(strings[ints[2]]);
				return ints[0] != 0;
			}
			return ints[1] != 0;
		}

		nearest.interact(strings[ints[5]]);
		return ints[0] != 0;
	}

	private static boolean notNull(Object a)
	{
		return a != null;
	}

	private static boolean isNull(Object a)
	{
		return a == null;
	}

	private static boolean atMost(int a, int b)
	{
		return a <= b;
	}

	private static boolean nonZero(int a)
	{
		return a != 0;
	}

	private static boolean atLeast(int a, int b)
	{
		return a >= b;
	}

	private static boolean lessThan(int a, int b)
	{
		return a < b;
	}

	static
	{
		initInts();
		initStrings();
	}

	@Inject
	protected ProgressPuzzleTask(
		Client client, ToaGearSwapper gearSwapper, TOAConfig config, MarkerDataSource markerSource
	)
	{
		super(client, gearSwapper, config, markerSource);
	}

}
