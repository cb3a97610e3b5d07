package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;
import java.util.Set;
import java.util.stream.Collectors;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Dodging acid", priority = 30, blocking = true)
public class DodgeAcidTask extends WardenTaskBase {

    private final SpawnTracker spawnTracker;

    @Inject
    protected DodgeAcidTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config, SpawnTracker spawnTracker) {
        super(client, gearSwapper, config);
        this.spawnTracker = spawnTracker;
    }

    // Standing in an acid pool (SpawnTracker's pools): step to the nearest tile within 2 free of them
    @Override
    public boolean execute() {
        Set<WorldPoint> acidTiles = spawnTracker.getMatchingObjects().stream()
                .map(GameObject::getWorldLocation)
                .collect(Collectors.toSet());
        WorldPoint here = Players.getLocal().getWorldLocation();
        if (!acidTiles.contains(here)) {
            return false;
        }

        WorldPoint free = here.createWorldArea(2).toWorldPointList().stream()
                .filter(tile -> !acidTiles.contains(tile))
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
