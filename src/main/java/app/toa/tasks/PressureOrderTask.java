package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Queue;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Doing pressure order", priority = 5, blocking = true)
public class PressureOrderTask extends AbstractWardenTask
{
	@Inject
	protected PressureOrderTask(
		Client client, ToaGearSwapper gearSwapper, TOAConfig config, MarkerDataSource markerSource
	)
	{
		super(client, gearSwapper, config, markerSource);
	}

	private final Set<WorldPoint> seenPoints = new HashSet<>();
	private static boolean equal(int a, int b)
	{
		return a == b;
	}

	@Override
	public boolean shouldSkip()
	{
		return (equal(TileObjects.getAll(countedObjectIds()).size(), ints[3]) ? ints[0] : ints[1]) != 0;
	}

	private static boolean notNull(Object a)
	{
		return a != null;
	}

	@Override
	public int getRequiredX()
	{
		TileObject locator = TileObjects.getNearest(locatorNames());
		return notNull(locator) ? locator.getWorldLocation().getX() : ints[1];
	}

	private static String decryptDes(String encoded, String key)
	{
		try
		{
			MessageDigest digest = MessageDigest.getInstance("");
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(digest.digest(key.getBytes(StandardCharsets.UTF_8)), ints[10]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	@Override
	public boolean canStart()
	{
		return TileObjects.getAll(interactableObjectIds()).stream().anyMatch(Reachable::isInteractable);
	}

	private static boolean nonZero(int a)
	{
		return a != 0;
	}

	@Override
	public boolean tryAlternative()
	{
		Queue<WorldPoint> pathTiles = markerDataSource.getPathTiles();
		if (notNull(pathTiles) && !nonZero(pathTiles.isEmpty() ? 1 : 0))
		{
			WorldPoint playerLocation = Players.getLocal().getWorldLocation();
			WorldPoint nextTile = pathTiles.peek();

			if (notNull(nextTile) && nonZero(nextTile.equals(playerLocation) ? 1 : 0))
			{
				pathTiles.remove();
			}

			Log.info(strings[ints[6]], nextTile, seenPoints);

			WorldArea nearbyArea = playerLocation.dx(ints[7]).dy(ints[7]).createWorldArea(ints[8], ints[8]);

			if (nonZero(nearbyArea.contains(nextTile) ? 1 : 0))
			{
				Movement.setDestination(nextTile);
			} else
			{
				// closest free tile around the player, excluding the player's own tile
				WorldPoint fallback = nearbyArea.toWorldPointList().stream()
					.filter(tile -> TileObjects.getAll(blockedTileObjectIds()).stream().noneMatch(obj -> obj.getWorldLocation().equals(tile)))
					.filter(tile -> isZero(tile.equals(playerLocation) ? 1 : 0))
					.min(Comparator.comparingInt(tile -> tile.distanceTo(nextTile))).orElse(null);
				Log.info(strings[ints[8]], fallback);
				if (notNull(fallback))
				{
					Movement.setDestination(fallback);
				}
			}
		} else
		{
			TileObject startObject = TileObjects.getNearest(startObjectNames());

			if (isNull(startObject))
			{
				return ints[1] != 0;
			}

			startObject.interact(strings[ints[0]]);
			sleep(ints[5]);
		}

		return ints[0] != 0;
	}

	@Override
	public void reset()
	{
		seenPoints.clear();
	}

	private static boolean isZero(int a)
	{
		return a == 0;
	}

	private static String[] strings;

	private static int[] ints;

	private static int[] countedObjectIds()
	{
		int[] ids = new int[ints[0]];
		ids[ints[1]] = ints[2];
		return ids;
	}

	private static String[] locatorNames()
	{
		String[] names = new String[ints[0]];
		names[ints[1]] = strings[ints[9]];
		return names;
	}

	private static int[] interactableObjectIds()
	{
		int[] ids = new int[ints[0]];
		ids[ints[1]] = ints[4];
		return ids;
	}

	private static int[] blockedTileObjectIds()
	{
		int[] ids = new int[ints[0]];
		ids[ints[1]] = ints[4];
		return ids;
	}

	private static boolean isNull(Object a)
	{
		return a == null;
	}

	private static String[] startObjectNames()
	{
		String[] names = new String[ints[0]];
		names[ints[1]] = strings[ints[1]];
		return names;
	}

	private static String decryptXor(String encoded, String key)
	{
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder decoded = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = ints[1];
		char[] encodedChars = encoded.toCharArray();
		for (int i = ints[1], len = encodedChars.length; lessThan(i, len); ++i, ++keyIndex)
		{
			char ch = encodedChars[i];
			decoded.append((char) (ch ^ keyChars[keyIndex % keyChars.length]));
		}
		return String.valueOf(decoded);
	}

	private static boolean lessThan(int a, int b)
	{
		return a < b;
	}

	private static void initInts()
	{
		ints = new int[11];
		ints[0] = 1;
		ints[1] = 0;
		ints[2] = 45341;
		ints[3] = 9;
		ints[4] = 45340;
		ints[5] = 5;
		ints[6] = 2;
		ints[7] = -1;
		ints[8] = 3;
		ints[9] = 4;
		ints[10] = 8;
	}

	static
	{
		initInts();
		initStrings();
	}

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

	private static void initStrings()
	{
		strings = new String[ints[5]];
		strings[ints[1]] = decryptDes("", "");
		strings[ints[0]] = decryptDes("", "");
		strings[ints[6]] = decryptXor("", "");
		strings[ints[8]] = decryptXor("", "");
		strings[ints[9]] = decryptWithDigestKey("", "");
	}
}
