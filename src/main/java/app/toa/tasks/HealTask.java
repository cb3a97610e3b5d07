package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;

// Low health: eats without waiting for the spec or silk mark, only for the last supply action
@TaskDesc(name = "Healing", priority = 100)
public class HealTask extends ToaBaseTask {

	@Inject
	protected HealTask(Client client) {
		super(client);
	}

	@Override
	public boolean run() {
		if (autoToa.isRunning() || !actionHelper.isHealthLow() || !actionHelper.hasElapsedSinceAction()) {
			return false;
		}

		useFilteredInventoryItem();
		actionHelper.updateActionTick();
		return true;
	}
}
