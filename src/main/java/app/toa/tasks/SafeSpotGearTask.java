package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Gearing at safe spot")
public class SafeSpotGearTask extends AbstractWardenTask
{
	@Inject
	protected SafeSpotGearTask(
		Client client, ToaGearSwapper gearSwapper, TOAConfig config, MarkerDataSource markerSource
	)
	{
		super(client, gearSwapper, config, markerSource);
	}

	// No puzzle of its own: nothing to pass
	@Override
	public int getRequiredX()
	{
		return 0;
	}

	@Override
	public boolean execute()
	{
		return tryAlternative();
	}

	// Standing still on a tile that no graphics object covers (the puzzles' hazards): put on the room's gear
	@Override
	public boolean tryAlternative()
	{
		WorldPoint here = Players.getLocal().getWorldLocation();
		for (GraphicsObject graphicsObject : client.getGraphicsObjects())
		{
			if (WorldPoint.fromLocal(client, graphicsObject.getLocation()).equals(here))
			{
				return false;
			}
		}

		return !Players.getLocal().isMoving() && prepareInteraction();
	}
}
