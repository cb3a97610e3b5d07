package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.items.Bank;

// Runs below BankLoadoutTask: the bank is open and the loadout still can't be withdrawn, so the runs end here
@TaskDesc(name = "Finishing", priority = 5, blocking = true)
public class AutoFinishTask extends AbstractTask {

    @Inject
    protected AutoFinishTask(Client client, TOAConfig config) {
        super(client, config);
    }

    @Override
    public boolean isFinished() {
        BankLoadout loadout = config.loadout().selected(BankLoadout.class);
        if (!Bank.isOpen() || !loadout.needsToBank()) {
            return false;
        }

        autoToa.forceStop();
        return true;
    }
}
