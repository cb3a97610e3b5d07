package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.unethicalite.api.entities.Players;

@TaskDesc(
		name = "Clearing path",
		priority = 90,
		blocking = true
)
public class ClearPathTask extends ToaSquireTask
{
	// the action BoulderDashTask breaks boulders with
	private static final String ATTACK_ACTION = decrypt("", "");

	private final NpcTracker boulderTracker;

	@Inject
	protected ClearPathTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config, NpcTracker boulderTracker)
	{
		super(client, gearSwapper, config);
		this.boulderTracker = boulderTracker;
	}

	// Outside the boulder phase (BoulderDashTask's), a boulder left next to the player blocks the way: break it
	@Override
	public boolean checkCompletion()
	{
		final NPC baba = getNearestNpc();
		if (baba == null || baba.getId() == babaNpcId)
		{
			return false;
		}

		final NPC boulder = boulderTracker.getMatchingNpcs().stream()
				.filter(npc -> !npc.isDead())
				.filter(npc -> npc.getWorldArea().isInMeleeDistance(Players.getLocal().getWorldLocation()))
				.findFirst()
				.orElse(null);
		if (boulder == null)
		{
			return false;
		}

		prepareInteraction();
		boulder.interact(ATTACK_ACTION);
		return true;
	}

	private static String decrypt(String str, String key)
	{
		try
		{
			byte[] keyBytes = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
			Cipher cipher = Cipher.getInstance("");
			cipher.init(2, new SecretKeySpec(keyBytes, ""));
			return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
