package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Set;
import java.util.stream.Collectors;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;

@TaskDesc(name = "Dodging fire", priority = 30, blocking = true)
public class DodgeFireTask extends WardenTaskBase {

    private final GraphicsObjectTracker graphicsTracker;

    @Inject
    protected DodgeFireTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config, GraphicsObjectTracker graphicsTracker) {
        super(client, gearSwapper, config);
        this.graphicsTracker = graphicsTracker;
    }

    // Standing in the fire of the warden's current attack (the graphics the tracker holds until its next animation):
    // step to the nearest tile within 3 free of it
    @Override
    public boolean execute() {
        Set<WorldPoint> fireTiles = graphicsTracker.getTrackedObjects().stream()
                .map(graphicsObject -> WorldPoint.fromLocal(client, graphicsObject.getLocation()))
                .collect(Collectors.toSet());
        return stepOff(fireTiles::contains, 3);
    }
}
