package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;

// Back outside: clears what the last raid left, so the next one starts clean
@TaskDesc(name = "Setting up room")
public class SetupRoomTask extends AbstractTask {

    @Inject
    protected SetupRoomTask(Client client, TOAConfig config) {
        super(client, config);
    }

    @Override
    public boolean isFinished() {
        RoomState.reset();
        autoToa.reset();
        return false;
    }
}
