package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;

// The supply interface is open but holds no counts yet (it opened before the plugin saw it load): store its counts
@TaskDesc(name = "Storing loot", priority = 5001)
public class StoreLootTask extends ToaBaseTask {

	@Inject
	protected StoreLootTask(Client client) {
		super(client);
	}

	@Override
	public boolean run() {
		if (!actionHelper.getCounts().isEmpty() || !actionHelper.isInventoryVisible()) {
			return false;
		}

		actionHelper.countItems(actionHelper.getInventoryWidget());
		return false;
	}
}
