package app.toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;
import java.util.Set;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Dodging dung", priority = 30, blocking = true)
public class DungDodgeBaseTask extends RoomTask {
    @Inject
    protected DungDodgeBaseTask(final Client client, final ToaGearSwapper gearSwapper, final TOAConfig config) {
        super(client, gearSwapper, config);
    }

    // Standing on a dung tile (those the scarab and egg tasks wait on): step to the nearest tile free of dung
    @Override
    protected boolean isTaskComplete() {
        final Set<WorldPoint> dungTiles = getGraphicsTiles();
        final WorldPoint here = Players.getLocal().getWorldLocation();
        if (!dungTiles.contains(here)) {
            return false;
        }

        final WorldPoint free = here.createWorldArea(2).toWorldPointList().stream()
                .filter(tile -> !dungTiles.contains(tile))
                .filter(Reachable::isWalkable)
                .min(Comparator.comparingInt(tile -> tile.distanceTo(here)))
                .orElse(null);
        if (free == null) {
            return false;
        }

        Movement.setDestination(free);
        return true;
    }
}
