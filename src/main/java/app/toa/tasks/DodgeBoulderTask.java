package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Set;
import java.util.stream.Stream;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Dodging ba-ba boulder",
        priority = 101
)
public class DodgeBoulderTask extends WardenTask
{
    @Inject
    protected DodgeBoulderTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Override
    public boolean execute() {
        if (Players.getLocal().isMoving())
            return false;

        if (isNearbyNpcAnimating())
        {
            return false;
        }

        Set<WorldPoint> tiles = getGraphicsTilesBeforeFrame(8);
        if (tiles.isEmpty())
        {
            return false;
        }

        WorldPoint playerTile = Players.getLocal().getWorldLocation();
        if (!tiles.contains(playerTile))
        {
            return false;
        }

        if (Players.getLocal().isMoving())
            return false;

        WorldPoint dest = Stream.of(playerTile.dy(1), playerTile.dy(-1), playerTile.dx(1), playerTile.dx(-1)).filter(t -> !tiles.contains(t)).filter(Reachable::isWalkable).findFirst().orElse(null);
        if (dest == null)
        {
            return false;
        }

        Movement.setDestination(dest);


        return true;
    }
}
