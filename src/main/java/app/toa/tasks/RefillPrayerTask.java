package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;

@TaskDesc(name = "Refilling prayer", priority = 85)
public class RefillPrayerTask extends ToaBaseTask {

	@Inject
	protected RefillPrayerTask(Client client) {
		super(client);
	}

	@Override
	public boolean run() {
		return manageRestoration();
	}
}
