package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Set;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;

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
        return stepOff(bombTiles::contains, 3);
    }
}
