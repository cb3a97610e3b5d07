/*
 * Moves the player to a tile next to the nearest room NPC when no hazard is present.
 * isTaskComplete returns false, with no move, when there is no NPC, a spot animation or swarming
 * is active, or graphics tiles exist. Otherwise it picks an adjacent tile toward the reachable
 * tile from findReachableTile, sets it as the movement destination, and returns true.
 */
package app.toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Moving to best spot", priority = 20)
public class BestSpotTask extends RoomTask {
    private static final RegionPoint westAnchor = new RegionPoint(34, 35, 0, 14164);
    private static final RegionPoint eastAnchor = new RegionPoint(34, 29, 0, 14164);

    @Inject
    protected BestSpotTask(Client client, ToaGearSwapper gearSwapper, TOAConfig cfg) {
        super(client, gearSwapper, cfg, TaskCategory.ATTACK);
    }

    @Override
    protected boolean isTaskComplete() {
        Players.getLocal();
        NPC nearestNpc = getNearestNpc();
        if (nearestNpc == null) {
            return false;
        }
        if (hasSpotAnimation() || isSwarming()) {
            return false;
        }

        if (!getGraphicsTiles().isEmpty()) {
            return false;
        }

        // Tiles in this list are removed from the candidates below, so the chosen tile is never
        // one of them.
        List<WorldPoint> unsafe = getSafeSpots();
        WorldPoint dest = findReachableTile();

        // Candidates are the ring one tile outside the NPC's area that is still in melee distance
        // and walkable. The best is the tile with the shortest path distance to dest, with
        // straight-line distance breaking ties. If nothing qualifies, the result is null.
        WorldPoint nextLoc = nearestNpc.getWorldArea().offset(1).toWorldPointList().stream()
                .filter(tile -> !nearestNpc.getWorldArea().contains(tile))
                .filter(tile -> nearestNpc.getWorldArea().isInMeleeDistance(tile))
                .filter(Reachable::isWalkable)
                .filter(tile -> !unsafe.contains(tile))
                .min(Comparator.comparingDouble((WorldPoint tile) -> tile.distanceToPath(client, dest))
                        .thenComparing(tile -> tile.distanceTo2DHypotenuse(dest)))
                .orElse(null);

        // Skips moves of two tiles or less so that small shifts don't re-issue a destination. For
        // example, a best tile 2 tiles away returns false.
        if (nextLoc == null || nextLoc.distanceTo2D(Players.getLocal().getWorldLocation()) <= 2) {
            return false;
        }
        Movement.setDestination(nextLoc);
        return true;
    }
}
