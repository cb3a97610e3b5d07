package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.GameState;

@TaskDesc(name = "Reconnecting", priority = Integer.MAX_VALUE, blocking = true)
public class ReconnectTask extends AbstractTask {

    @Inject
    protected ReconnectTask(Client client, TOAConfig config) {
        super(client, config);
    }

    @Override
    public boolean isFinished() {
        if (client.getGameState() != GameState.LOGIN_SCREEN) {
            return false;
        }

        // the client logs in again with the account it was on
        client.setGameState(GameState.LOGGING_IN);
        return true;
    }
}
