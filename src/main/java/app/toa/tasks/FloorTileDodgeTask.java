package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;

import net.runelite.api.Client;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
		name = "Dodging floor tiles",
		priority = 105,
		blocking = true)
public class FloorTileDodgeTask extends ToaSquireTask
{
	private static final List<Integer> hazardIds;
	private static int[] constants8;
	private static final int markerId;

	static {
		initConstants();
		markerId = FloorTileDodgeTask.constants8[6];
		hazardIds = List.of(FloorTileDodgeTask.constants8[7]);
	}

	private static boolean isNull(final Object o) {
		return o == null;
	}

	@Override
	public boolean checkCompletion() {
		if (isNonZero(this.config.redX() ? 1 : 0)) {
			return FloorTileDodgeTask.constants8[0] != 0;
		}
		final List hazardTiles = new ArrayList();
		final AtomicReference<Object> markerLocation = new AtomicReference<Object>(null);
		// Collect hazard tiles and remember the location of the marker object
		this.client.getGraphicsObjects().forEach(graphicsObject -> {
			if (isNonZero(FloorTileDodgeTask.hazardIds.contains(graphicsObject.getId()) ? 1 : 0)) {
				hazardTiles.add(WorldPoint.fromLocal(this.client, graphicsObject.getLocation()));
			}
			if (isEqual(graphicsObject.getId(), FloorTileDodgeTask.constants8[6])) {
				markerLocation.set(graphicsObject.getLocation());
			}
		});
		if (!isZero(hazardTiles.isEmpty() ? 1 : 0) || isNull(markerLocation.get())) {
			return FloorTileDodgeTask.constants8[0] != 0;
		}
		final WorldPoint origin = WorldPoint.fromLocal(this.client, (LocalPoint)markerLocation.get());
		final WorldPoint destination = Stream.of(origin.dx(FloorTileDodgeTask.constants8[1]), origin.dx(FloorTileDodgeTask.constants8[3]), origin.dy(FloorTileDodgeTask.constants8[1]), origin.dy(FloorTileDodgeTask.constants8[3])).filter(candidate -> isZero(hazardTiles.contains(candidate) ? 1 : 0)).filter(Reachable::isWalkable).min(Comparator.comparingInt(worldPoint -> worldPoint.distanceTo(Players.getLocal()))).orElse(null);
		if (isNull(destination)) {
			return FloorTileDodgeTask.constants8[0] != 0;
		}
		Movement.setDestination(destination);
		return FloorTileDodgeTask.constants8[2] != 0;
	}

	private static boolean isZero(final int n) {
		return n == 0;
	}

	@Inject
	protected FloorTileDodgeTask(final Client client, final ToaGearSwapper toaGearSwapper, final TOAConfig toaConfig) {
		super(client, toaGearSwapper, toaConfig);
	}

	private static void initConstants() {
		FloorTileDodgeTask.constants8 = new int[8];
		FloorTileDodgeTask.constants8[0] = 0;
		FloorTileDodgeTask.constants8[1] = 4;
		FloorTileDodgeTask.constants8[2] = 1;
		FloorTileDodgeTask.constants8[3] = -4;
		FloorTileDodgeTask.constants8[4] = 2;
		FloorTileDodgeTask.constants8[5] = 3;
		FloorTileDodgeTask.constants8[6] = 1448;
		FloorTileDodgeTask.constants8[7] = 2111;
	}

	private static boolean isEqual(final int n, final int n2) {
		return n == n2;
	}

	private static boolean isNonZero(final int n) {
		return n != 0;
	}
}
