package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Blocking tile", priority = 102, blocking = true)
public class BlockTileTask extends WardenTask {

	@Inject
	private DodgeTilesTask dodgeTilesTask;

	@Inject
	protected BlockTileTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
		super(client, gearSwapper, config);
	}

	// On the tile DodgeTilesTask picked for the warden's slam: hold it while the slam lasts, so no other task
	// walks off it, unless a hazard lands on it (DodgeBoulderTask's then)
	@Override
	public boolean execute() {
		WorldPoint here = Players.getLocal().getWorldLocation();
		return here.equals(dodgeTilesTask.getSafeTile()) && !getHazardTiles().contains(here);
	}

	// holding puts nothing on
	@Override
	public ConfigStorageBox<EquipmentSetup> getEquipmentSetup() {
		return null;
	}
}
