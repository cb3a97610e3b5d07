package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.unethicalite.api.movement.Movement;

// While the plugin is paused, TurnOnRunTask leaves run alone and this keeps it off
@TaskDesc(name = "Toggling run", priority = Integer.MAX_VALUE)
public class ToggleRunTask extends Task {

	protected final SquireAutoTOA autoTOA;

	@Override
	public boolean run() {
		if (!autoTOA.isPaused() || !Movement.isRunEnabled()) {
			return false;
		}

		Movement.toggleRun();
		return true;
	}

	@Inject
	public ToggleRunTask(SquireAutoTOA autoTOA) {
		this.autoTOA = autoTOA;
	}
}
