package app.toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Comparator;
import java.util.Set;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Locatable;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Moving off poison", priority = 30)
public class MoveOffPoisonTask extends CombatTask
{
	// Encoded strings, decoded once when the class is loaded
	private static String[] strings;

	static
	{
		strings = new String[1];
		strings[0] = decryptBlowfish("", "");
	}

	@Inject
	protected MoveOffPoisonTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config)
	{
		super(client, gearSwapper, config);
	}

	@Override
	public boolean isAttackPhase()
	{
		Player local = Players.getLocal();

		Set<WorldPoint> poisonTiles = getTileObjectsNearby().stream().map(Locatable::getWorldLocation)
				.collect(Collectors.toSet());

		if (poisonTiles.isEmpty()) return false;
		if (poisonTiles.stream().noneMatch(tile -> tile.equals(local.getWorldLocation()))) return false;

		Log.info(strings[0]);

		WorldPoint dest = local.getWorldArea().offset(2).toWorldPointList().stream()
				.filter(tile -> poisonTiles.stream().noneMatch(poison -> poison.equals(tile)))
				.min(Comparator.comparingInt(tile -> tile.distanceTo2D(local.getWorldLocation()))).orElse(null);

		if (dest == null) return false;

		Movement.setDestination(findBestTileWith(local.getWorldLocation(), dest, tile -> !poisonTiles.contains(tile)));
		return true;
	}

	private static String decryptBlowfish(String data, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
