package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;


import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;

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

    // Standing inside one of SpawnTracker's crystals: step to the nearest tile within 5 outside them
    @Override
    public boolean execute() {
        return stepOff(this::isInsideCrystal, 5);
    }

    private boolean isInsideCrystal(WorldPoint tile) {
        return spawnTracker.getCrystals().stream().anyMatch(crystal -> crystal.getWorldArea().contains(tile));
    }
}
