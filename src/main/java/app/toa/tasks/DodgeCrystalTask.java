package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Dodging crystals", priority = 100)
public class DodgeCrystalTask extends ObeliskGearStep {
    private final SpawnTracker spawnTracker;

    @Inject
    protected DodgeCrystalTask(
            Client client,
            ToaGearSwapper toaGearSwapper,
            TOAConfig config,
            SpawnTracker spawnTracker
    ) {
        super(client, toaGearSwapper, config);
        this.spawnTracker = spawnTracker;
    }

    // Standing inside one of SpawnTracker's special objects: step to the nearest tile within 5 outside them
    @Override
    public boolean execute() {
        WorldPoint playerLocation = Players.getLocal().getWorldLocation();
        if (!isInsideCrystal(playerLocation)) return false;

        WorldPoint free = playerLocation.createWorldArea(5).toWorldPointList().stream()
                .filter(tile -> !isInsideCrystal(tile))
                .filter(Reachable::isWalkable)
                .min(Comparator.comparingInt(tile -> tile.distanceTo(playerLocation)))
                .orElse(null);
        if (free == null) return false;

        Movement.setDestination(free);
        return true;
    }

    private boolean isInsideCrystal(WorldPoint tile) {
        return spawnTracker.getSpecialObjects().stream().anyMatch(crystal -> crystal.getWorldArea().contains(tile));
    }
}
