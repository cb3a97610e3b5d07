package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Dodging tiles", priority = 50, blocking = true)
public class DodgeTilesTask extends WardenTask {
	private static final int leftAnimationId;
	private static final Point leftTile;
	private static final int centerAnimationId;
	private static final Point centerTile;
	private static final int rightAnimationId;
	private static final Point rightTile;

	private boolean recentlyRepositioned;

	static {
		rightAnimationId = 9677;
		centerAnimationId = 9679;
		leftAnimationId = 9675;

		leftTile = new Point(31, 37);
		centerTile = new Point(32, leftTile.getY());
		rightTile = new Point(33, leftTile.getY());
	}

	{
		recentlyRepositioned = false;
	}

	@Inject
	private Sleeper sleeper;

	@Inject
	protected DodgeTilesTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
		super(client, gearSwapper, config);
	}

	@Override
	public boolean execute() {
		if (isNearbyNpcAnimating()) {
			return false;
		}

		// if we are more than a few tiles from the center, walk back to it first
		WorldPoint local = Players.getLocal().getWorldLocation();

		WorldPoint center = toWorldPoint(centerTile);

		int distTo = center.distanceTo(local);
		if (!isNearbyNpcAnimating() && !isOutsidePhases() && distTo > 3) {
			// walk
			sleeper.sleep(distTo / 2);
			Movement.setDestination(center);
			return true;
		}

		// Walk to the correct tile otherwise
		if (!isOutsidePhases() && !isNearbyNpcAnimating()) {
			WorldPoint correctTile = getSafeTile();
			if (correctTile != null && !local.equals(correctTile)) {
				Movement.setDestination(correctTile); // walk to correct tile if not on one
				sleep(1);
				return true;
			} else if (correctTile == null && !recentlyRepositioned) {
				// with no slam read yet, step once onto the left tile's column
				WorldPoint left = toWorldPoint(leftTile);
				WorldPoint to = new WorldPoint(left.getWorldX(), local.getWorldY(), local.getPlane());
				Movement.setDestination(to);
				sleep(1);
				recentlyRepositioned = true;
				return true;
			}
		}

		return false;
	}

	@Override
	public void reset() {
		recentlyRepositioned = false;
	}

	public WorldPoint getSafeTile() {
		NPC zebak = getNearestTargetNpc();
		if (zebak == null) {
			return null;
		}

		int anim = zebak.getAnimation();
		if (anim == leftAnimationId) {
			return toWorldPoint(leftTile);
		} else if (anim == centerAnimationId) {
			return toWorldPoint(centerTile);
		} else if (anim == rightAnimationId) {
			return toWorldPoint(rightTile);
		}

		return null;
	}
}
