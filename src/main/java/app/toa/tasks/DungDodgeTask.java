package app.toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Dodging dung attack", priority = 8, blocking = true)
public class DungDodgeTask extends RoomTask {

    @Inject
    protected DungDodgeTask(final Client client, final ToaGearSwapper gearSwapper, final TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Override
    protected boolean isTaskComplete() {
        final boolean hasSpotAnimation = hasSpotAnimation();

        if (!hasSpotAnimation) {
            return false;
        }

        final WorldPoint bestDestination = findReachableTile();

        if (bestDestination == null) {
            return false;
        }

        setSwarming(true);
        Movement.setDestination(bestDestination);
        return true;
    }

    private int totalDistance(WorldPoint tile) {
        double total = 0D;
        for (TileObject dung : getTileObjects()) {
            total += dung.getWorldLocation().distanceToHypotenuse(tile);
        }

        return (int)total;
    }
}
