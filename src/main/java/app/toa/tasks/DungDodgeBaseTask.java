package app.toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Set;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;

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
        return stepOff(dungTiles::contains, 2);
    }
}
