package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Turning on run", priority = Integer.MAX_VALUE)
public class TurnOnRunTask extends Task {

	protected final SquireAutoTOA autoTOA;

	@Override
	public boolean run() {
		if (autoTOA.isPaused()) {
			return false;
		}
		
		if (Movement.getRunEnergy() > constants[1] && !Movement.isRunEnabled()) {
			Movement.toggleRun();
			return true;
		}
		return false;
	}

	@Inject
	public TurnOnRunTask(SquireAutoTOA autoTOA) {
		this.autoTOA = autoTOA;
	}
	
	private static int[] constants;
	private static void initConstants() {
		constants = new int[3];
		constants[0] = 0x00;
		constants[1] = 0x0A;
		constants[2] = 0x01;
	}
	static {
		initConstants();
	}
}
