/*
 * Moves the player away once the nearest target comes within two tiles. It searches the player's
 * area grown by three tiles, keeps only tiles that are walkable and hold no object, and picks the
 * one farthest from the target. That tile, passed through findNearestTile from the player's
 * current location, becomes the movement destination.
 */
package app.toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
		name = "Avoiding Blood Cloud",
		priority = 15,
		blocking = true
)
public class AvoidBloodCloudTask extends CombatTask {

	@Override
	public boolean isAttackPhase() {
		NPC target = getNearestTarget();
		if (target == null) {
			return false;
		}
		Player local = Players.getLocal();
		// Any distance above two means the target isn't close enough to react to.
		if (target.distanceTo(local) > 2) {
			return false;
		}
		// Walkable free tile within three tiles that is farthest from the target
		WorldPoint destination = local.getWorldArea()
				.offset(3)
				.toWorldPointList()
				.stream()
				.filter(point -> !isObjectAt(point))
				.filter(Reachable::isWalkable)
				.max(Comparator.comparingDouble(point -> point.distanceTo2DHypotenuse(target.getWorldLocation())))
				.orElse(null);
		// When every nearby tile is blocked or unwalkable, no move is set and the task reports
		// false.
		if (destination == null) {
			return false;
		}
		Movement.setDestination(findNearestTile(local.getWorldLocation(), destination));
		return true;
	}

	@Inject
	protected AvoidBloodCloudTask(
			Client client,
			ToaGearSwapper gearSwapper,
			TOAConfig config
	) {
		super(client, gearSwapper, config);
	}
}
