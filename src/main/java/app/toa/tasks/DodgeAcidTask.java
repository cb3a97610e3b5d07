package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Set;
import java.util.stream.Collectors;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.coords.WorldPoint;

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
        Set<WorldPoint> acidTiles = spawnTracker.getAcidPools().stream()
                .map(GameObject::getWorldLocation)
                .collect(Collectors.toSet());
        return stepOff(acidTiles::contains, 2);
    }
}
