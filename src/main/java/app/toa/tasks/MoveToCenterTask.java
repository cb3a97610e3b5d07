package app.toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;

@TaskDesc(name = "Moving to center", priority = 30)
public class MoveToCenterTask extends CombatTask
{
	private static final RegionPoint centerTile = new RegionPoint(25, 31, 0, 15700);

	@Inject
	protected MoveToCenterTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config)
	{
		super(client, gearSwapper, config, CombatStyle.ATTACK);
	}

	@Override
	public boolean isAttackPhase()
	{
		if (!isActive() && Combat.isSpecEnabled()) return false;
		if (!getProjectileLandingTiles().isEmpty()) return false;

		WorldPoint playerLocation = Players.getLocal().getWorldLocation();

		WorldPoint optimalTile = WorldPoint.toLocalInstance(client, centerTile.toWorld()).stream()
				.min(Comparator.comparingInt(tile -> tile.distanceTo2D(playerLocation)))
				.orElse(null);

		if (optimalTile == null) return false;
		if (optimalTile.distanceTo(playerLocation) <= 2 && playerLocation.getWorldX() >= optimalTile.getWorldX()) return false;
		if (getNearestTarget() != null) return false;
		if (isObjectAt(optimalTile)) return false;

		moveTo(optimalTile, this::isSafeTile);
		return true;
	}
}
