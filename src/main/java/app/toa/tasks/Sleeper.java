package app.toa.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

// One instance, so the sleep that the dodge tasks ask for reaches the task that runs.
// While it sleeps the player is running to a tile, and the supply tasks hold off.
@Singleton
@TaskDesc(name = "Sleeping", priority = Integer.MAX_VALUE)
public class Sleeper extends Task {

	private final SquireAutoTOA autoTOA;

	@Inject
	public Sleeper(SquireAutoTOA autoTOA) {
		this.autoTOA = autoTOA;
	}

	@Override
	public void sleep(int ticks) {
		super.sleep(ticks);
		autoTOA.setRunning(true);
	}

	@Override
	public boolean run() {
		autoTOA.setRunning(false);
		return false;
	}
}
