package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Drinking stamina", priority = 50)
public class DrinkStaminaTask extends ToaBaseTask {

	@Inject
	protected DrinkStaminaTask(Client client) {
		super(client);
	}

	@Override
	public boolean run() {
		// a stamina already working (varbit 25), or energy above what TurnOnRunTask needs to turn run on
		if (Vars.getBit(25) > 0 || Movement.getRunEnergy() > 10 || !actionHelper.isReadyToAct()) {
			return false;
		}

		Item stamina = Inventory.getFirst(item -> item.getName().startsWith("Stamina potion"));
		if (stamina == null) {
			return false;
		}

		stamina.interact("Drink");
		actionHelper.updateActionTick();
		return true;
	}
}
