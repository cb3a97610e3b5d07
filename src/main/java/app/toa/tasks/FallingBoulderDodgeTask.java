package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
		name = "Dodging falling boulder",
		priority = 5)
public class FallingBoulderDodgeTask extends ToaSquireTask
{
	private static int[] constants7;

	static {
		initConstants();
	}

	private static boolean isNonZero(final int n) {
		return n != 0;
	}

	private static boolean isGreaterThan(final int n, final int n2) {
		return n > n2;
	}

	@Override
	public boolean checkCompletion() {
		final NPC nearestNpc = this.getNearestNpc();
		if (!isNonNull(nearestNpc) || isNonZero(nearestNpc.getWorldArea().contains(Players.getLocal()) ? 1 : 0)) {
			return FallingBoulderDodgeTask.constants7[0] != 0;
		}
		boolean danger = FallingBoulderDodgeTask.constants7[0] != 0;
		for (final GraphicsObject graphicsObject : this.client.getGraphicsObjects()) {
			final WorldPoint point = WorldPoint.fromLocal(this.client, graphicsObject.getLocation());
			if (isNotEqual(graphicsObject.getId(), FallingBoulderDodgeTask.constants7[1])) {
				continue;
			}
			if (isGreaterThan(graphicsObject.getFrame(), FallingBoulderDodgeTask.constants7[2])) {
				continue;
			}
			// The matching graphics object is on the player's own tile
			if (isNonZero(point.equals(Players.getLocal().getWorldLocation()) ? 1 : 0)) {
				danger = (FallingBoulderDodgeTask.constants7[3] != 0);
				break;
			}
		}
		if (isNonZero(danger ? 1 : 0)) {
			Movement.setDestination(Players.getLocal().getWorldLocation().dx(FallingBoulderDodgeTask.constants7[4]));
			return FallingBoulderDodgeTask.constants7[3] != 0;
		}
		return FallingBoulderDodgeTask.constants7[0] != 0;
	}

	private static void initConstants() {
		FallingBoulderDodgeTask.constants7 = new int[5];
		FallingBoulderDodgeTask.constants7[0] = 0;
		FallingBoulderDodgeTask.constants7[1] = 2251;
		FallingBoulderDodgeTask.constants7[2] = 45;
		FallingBoulderDodgeTask.constants7[3] = 1;
		FallingBoulderDodgeTask.constants7[4] = -1;
	}

	private static boolean isNonNull(final Object o) {
		return o != null;
	}

	private static boolean isNotEqual(final int n, final int n2) {
		return n != n2;
	}

	@Inject
	protected FallingBoulderDodgeTask(final Client client, final ToaGearSwapper toaGearSwapper, final TOAConfig toaConfig) {
		super(client, toaGearSwapper, toaConfig);
	}
}
