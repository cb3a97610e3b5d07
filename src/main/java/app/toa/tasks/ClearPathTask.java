package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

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
	private static final String ATTACK_ACTION = BoulderDashTask.decrypt("", "");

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
}
