package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Dodging ufos", priority = 100)
public class DodgeUfoTask extends ObeliskGearStep {

    @Inject
    protected DodgeUfoTask(
            Client client,
            ToaGearSwapper toaGearSwapper,
            TOAConfig config
    ) {
        super(client, toaGearSwapper, config);
    }

    @Override
    public boolean execute() {
        WorldPoint playerLocation = Players.getLocal().getWorldLocation();
        // nothing to do unless the player stands inside one of the objects
        if (TileObjects.getNearest(object -> this.ufoObjectIds.contains(object.getId()) && ((GameObject)object).getWorldArea().contains(playerLocation)) == null) return false;
        WorldArea area = playerLocation.createWorldArea(5);
        List<WorldPoint> tiles = area.toWorldPointList();

        var safeTile = tiles.stream()
                .filter(p -> TileObjects.getNearest(object -> this.ufoObjectIds.contains(object.getId()) && ((GameObject)object).getWorldArea().contains(p)) == null) // find a safe spot
                .filter(Reachable::isWalkable)
                .min(Comparator.comparingInt(tile -> tile.distanceTo(playerLocation)))
                .orElse(null);
        if (safeTile == null) return false;

        Movement.setDestination(safeTile);

        return true;
    }
}
