package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;

@TaskDesc(name = "Eating food", priority = 90)
public class EatFoodTask extends ToaBaseTask {

	@Inject
	protected EatFoodTask(Client client) {
		super(client);
	}

	@Override
	public boolean run() {
		if (autoToa.isRunning() || !actionHelper.shouldUseSupply() || !actionHelper.isReadyToAct()) {
			return false;
		}

		useFilteredInventoryItem();
		actionHelper.updateActionTick();
		return true;
	}
}
