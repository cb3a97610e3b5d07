package app.toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Dodging wave", priority = 150, blocking = true)
public class DodgeWaveTask extends CombatTask {
	private static final RegionPoint wavePoint;

	private static int[] constants;

	static {
		initConstants();
		wavePoint = new RegionPoint(constants[8], constants[9], constants[2], constants[10]);
	}

	@Inject
	protected DodgeWaveTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
		super(client, gearSwapper, config, CombatStyle.WAVE);
	}

	private int distanceToWave(WorldPoint point) {
		return point.distanceTo(getNearestWorldPoint(wavePoint));
	}

	private boolean noNpcFacingSouth() {
		return getNpcsNearby().stream()
			.noneMatch(npc -> isZero(npc.getOrientation()) ? constants[1] != 0 : constants[2] != 0);
	}

	@Override
	public boolean isAttackPhase() {
		Player local = Players.getLocal();
		List<NPC> npcs = getNpcsNearby();
		List<TileObject> tileObjects = getTileObjectsNearby();

		NPC nearestNpc;
		if (isNonZero(noNpcFacingSouth() ? 1 : 0)) {
			// Nearest NPC on or below our row
			nearestNpc = npcs.stream()
				.filter(npc -> isLessOrEqual(npc.getWorldY(), local.getWorldY()) ? constants[1] != 0 : constants[2] != 0)
				.min(Comparator.comparingInt(npc -> npc.getWorldLocation().distanceTo2D(local.getWorldLocation())))
				.orElse(null);
		} else {
			// Nearest NPC on or above our row
			nearestNpc = npcs.stream()
				.filter(npc -> isGreaterOrEqual(npc.getWorldY(), local.getWorldY()) ? constants[1] != 0 : constants[2] != 0)
				.min(Comparator.comparingInt(npc -> npc.getWorldLocation().distanceTo2D(local.getWorldLocation())))
				.orElse(null);
		}

		if (isNull(nearestNpc)) {
			if (isGreater(distanceToWave(Players.getLocal().getWorldLocation()), constants[0])) {
				moveTo(
					getNearestWorldPoint(wavePoint),
					tile -> isZero(hasObjectAt(tileObjects, tile) ? 1 : 0) ? constants[1] != 0 : constants[2] != 0
				);
				return constants[1] != 0;
			}
			return constants[2] != 0;
		}

		// NPCs on the same row as the chosen NPC
		int nearestNpcY = nearestNpc.getWorldY();
		List<NPC> sameRowNpcs = npcs.stream()
			.filter(npc -> isEqual(npc.getWorldY(), nearestNpcY) ? constants[1] != 0 : constants[2] != 0)
			.collect(Collectors.toList());

		WorldArea nearestToWaveBounds = getNearestWaveNpc().getWorldArea();
		int eastOfWave = nearestToWaveBounds.getX() + nearestToWaveBounds.getWidth();
		if (isNonZero(sameRowNpcs.stream().noneMatch(npc -> isEqual(npc.getWorldX(), local.getWorldX()) ? constants[1] != 0 : constants[2] != 0) ? 1 : 0)) {
			// None of them share our column: only active while far from the east edge
			return isGreater(Math.abs(eastOfWave - local.getWorldX()), constants[3]) ? constants[1] != 0 : constants[2] != 0;
		}

		NpcHullOverlay.setHighlightedNpcs(sameRowNpcs);

		int walkY;

		if (isNonZero(noNpcFacingSouth() ? 1 : 0)) {
			walkY = constants[1]; // North
		} else {
			walkY = constants[4]; // South
		}

		// Too far from the chosen NPC: look for a tile around the wave point
		if (isGreater(nearestNpc.distanceTo(local), constants[5])) {
			WorldPoint localNow = Players.getLocal().getWorldLocation();

			// Our column is already safe and close to the wave point
			if (isNonZero(localNow.toWorldArea()
				.offset(constants[1])
				.toWorldPointList()
				.stream()
				.filter(point -> isEqual(point.getWorldX(), localNow.getWorldX()) ? constants[1] != 0 : constants[2] != 0)
				.allMatch(point -> isNonZero(isSafeTile(point) ? 1 : 0) && isLessOrEqual(distanceToWave(point), constants[0]) ? constants[1] != 0 : constants[2] != 0) ? 1 : 0)) {
				return constants[2] != 0;
			}

			WorldPoint middleFootTile = getNearestWorldPoint(wavePoint);
			WorldPoint eastOfWaveTile =
				middleFootTile
					.toWorldArea()
					.offset(constants[6])
					.toWorldPointList()
					.stream()
					.filter(point -> isLessOrEqual(distanceToWave(point), constants[6]) ? constants[1] != 0 : constants[2] != 0)
					.filter(point -> isNonZero(noNpcFacingSouth() ? 1 : 0) ? (isGreater(point.getWorldY(), nearestNpc.getWorldY()) ? constants[1] != 0 : constants[2] != 0) : (isLess(point.getWorldY(), nearestNpc.getWorldY()) ? constants[1] != 0 : constants[2] != 0))
					.filter(point -> point.toWorldArea().offset(constants[1]).toWorldPointList().stream()
						.filter(neighbour -> isEqual(neighbour.getWorldX(), point.getWorldX()) ? constants[1] != 0 : constants[2] != 0)
						.noneMatch(neighbour -> hasObjectAt(tileObjects, neighbour)))
					.filter(point -> point.toWorldArea().offset(constants[1]).toWorldPointList().stream()
						.filter(neighbour -> isEqual(neighbour.getWorldX(), point.getWorldX()) ? constants[1] != 0 : constants[2] != 0)
						.allMatch(Reachable::isWalkable))
					.filter(this::isSafeTile)
					.filter(Reachable::isWalkable)
					.min(Comparator.comparingInt(point -> point.distanceTo(local)))
					.orElse(null);

			if (isNull(eastOfWaveTile)) {
				return constants[2] != 0;
			}

			NpcHullOverlay.setTargetTile(eastOfWaveTile);

			if (isZero(eastOfWaveTile.equals(localNow) ? 1 : 0)) {
				moveTo(
					eastOfWaveTile,
					tile -> isZero(hasObjectAt(tileObjects, tile) ? 1 : 0) ? constants[1] != 0 : constants[2] != 0
				);
				return constants[1] != 0;
			}
			return constants[2] != 0;
		}

		if (isGreater(nearestNpc.distanceTo(local), constants[1])) {
			return constants[2] != 0;
		}

		if (isZero(local.isMoving() ? 1 : 0)) {
			Movement.walkTo(local.getWorldLocation().dy(walkY));
		} else {
			Movement.walkTo(local.getWorldLocation().dy(walkY * constants[7]));
		}

		return constants[1] != 0;
	}

	private static boolean isGreaterOrEqual(int i, int i1) {
		return i >= i1;
	}

	private static boolean isGreater(int i, int i1) {
		return i > i1;
	}

	private static boolean isEqual(int i, int i1) {
		return i == i1;
	}

	private static boolean isLess(int i, int i1) {
		return i < i1;
	}

	private static boolean isLessOrEqual(int i, int i1) {
		return i <= i1;
	}

	private static boolean isNull(Object o) {
		return o == null;
	}

	private static void initConstants() {
		
	constants = new int[11];
	constants[0] = 0x69 ^ 0x6e
;
	constants[1] = " ".length();
	constants[2] = (0x38 ^ 0x3c) & ~(0xa2 ^ 0xa6)
;
	constants[3] = 0x8a ^ 0x82;
	constants[4] = -" ".length();
	constants[5] = "   ".length();
	constants[6] = 0x78 ^ 0x7e;
	constants[7] = "  ".length();
	constants[8] = 138 + 75 - 206 + 153 ^ 147 + 84 - 166 + 122
;
	constants[9] = 0x9b ^ 0xba;
	constants[10] = ~0xab & 0x3dff;
	}

	private static boolean isZero(int i) {
		return i == 0;
	}

	private static boolean isNonZero(int i) {
		return i != 0;
	}

}
