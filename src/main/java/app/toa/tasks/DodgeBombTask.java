package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;
import java.util.Set;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Dodging bomb", priority = 30, blocking = true)
public class DodgeBombTask extends WardenTaskBase {

    private final GraphicsObjectTracker graphicsTracker;

    @Inject
    protected DodgeBombTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config, GraphicsObjectTracker graphicsTracker) {
        super(client, gearSwapper, config);
        this.graphicsTracker = graphicsTracker;
    }

    // Standing on a bomb still counting down (the tiles the tracker times and GraphicsObjectOverlay counts):
    // step to the nearest tile within 3 free of them
    @Override
    public boolean execute() {
        Set<WorldPoint> bombTiles = graphicsTracker.getSpawnTicks().keySet();
        WorldPoint here = Players.getLocal().getWorldLocation();
        if (!bombTiles.contains(here)) {
            return false;
        }

        WorldPoint free = here.createWorldArea(3).toWorldPointList().stream()
                .filter(tile -> !bombTiles.contains(tile))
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
