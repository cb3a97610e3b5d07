/*
 * Walks the player away from dung objects around the nearest NPC once the trigger spot animation
 * and the NPC's attack animation line up. It moves along the cyclic searchPoints route and falls
 * back to scoring nearby walkable tiles by their distance to dung. The @Subscribe handler receives
 * spawn events while the task is registered, and reset clears the step counter.
 */
package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Moving away from all dung", priority = 40, blocking = true, register = true)
public class DungAvoidTask extends RoomTask {
    private static final int attackAnimId = 9578;
    private static final int triggerSpotAnimId = 245;
    /**
     * Counts destinations issued since the trigger spot animation began. It returns to 0 on reset
     * or when that animation is gone.
     */
    private int remainingSteps = 0;
    /**
     * Game tick on which the nearest NPC was last seen in the attack animation.
     */
    private int lastAnimationTick;

    @Inject
    protected DungAvoidTask(Client client, ToaGearSwapper gearSwapper, TOAConfig cfg) {
        super(client, gearSwapper, cfg, TaskCategory.ATTACK);
    }

    @Subscribe
    public void onGameObjectSpawned(GameObjectSpawned spawned) {
        if (spawned.getGameObject().getId() == dungObjectId) {
        }
    }

    @Override
    public void reset() {
        remainingSteps = 0;
    }

    /**
     * Returns true only after setting a destination. Every early exit returns false without
     * moving.
     */
    @Override
    protected boolean isTaskComplete() {
        final Player local = client.getLocalPlayer();
        if (local == null) {
            return false;
        }

        NPC nearestNpc = getNearestNpc();

        // The tick is recorded before the spot animation check, so an attack seen on one call
        // still counts on the next call.
        if (nearestNpc.getAnimation() == attackAnimId) {
            lastAnimationTick = client.getTickCount();
        }

        // Without the trigger spot animation there is nothing to dodge, so the step count starts
        // over.
        if (!local.hasSpotAnim(triggerSpotAnimId)) {
            this.remainingSteps = 0;
            return false;
        }

        setSwarming(false);

        // Continues only if the attack was seen this tick or the previous one. With the last
        // attack at tick 100, tick 101 gives 1 and proceeds, while tick 102 gives 2 and stops.
        if (client.getTickCount() - lastAnimationTick > 1) {
            return false;
        }

        WorldPoint next = getNextWaypoint();
        if (next == null) {
            // Fallback search over the player's area widened by 10 tiles. It keeps walkable tiles
            // more than 3 tiles from the NPC and outside melee distance of every object from
            // getTileObjects, then takes the tile that scores highest in getDistanceToDung.
            List<TileObject> tileObjects = getTileObjects();
            next = local.getWorldArea()
                    .offset(10)
                        .toWorldPointList()
                        .stream()
                        .filter(tile -> getNearestNpc().getWorldLocation().distanceTo(tile) > 3)
                        .filter(tile -> tileObjects.stream()
                                .noneMatch(dung -> dung.getWorldLocation().toWorldArea().isInMeleeDistance(tile)))
                        .filter(Reachable::isWalkable)
                    .max(Comparator.comparingInt(this::getDistanceToDung))
                    .orElse(null);
        }
        if (next == null) {
            return false;
        }
        Movement.setDestination(next);
        // Counted only when a destination was actually set.
        remainingSteps += 1;
        return true;
    }

    /**
     * Scores a tile by the summed distance to the two nearest dung objects that lie in melee
     * distance of the NPC, so a larger score means farther from dung. With no such object the
     * score is Integer.MAX_VALUE, which wins the max. With one object, only its distance counts.
     */
    private int getDistanceToDung(WorldPoint location) {
        NPC nearest = getNearestNpc();

        TileObject nearestA = TileObjects.getNearest(location, object -> object.getId() == dungObjectId && nearest.getWorldArea().isInMeleeDistance(object.getWorldLocation()));
        if (nearestA == null) {
            return Integer.MAX_VALUE;
        }
        TileObject nearestB = TileObjects.getNearest(location, object -> object.getId() == dungObjectId && nearest.getWorldArea().isInMeleeDistance(object.getWorldLocation()) && object != nearestA);
        if (nearestB == null) {
            return location.distanceTo(nearestA.getWorldLocation());
        }
        return location.distanceTo(nearestA.getWorldLocation()) + location.distanceTo(nearestB.getWorldLocation());
    }

    /**
     * Returns the waypoint after the one the player stands on, or else the waypoint after the
     * closest one. The modulo wraps the route, so with 4 points index 3 leads to index 0. An empty
     * searchPoints gives null.
     */
    private WorldPoint getNextWaypoint() {
        WorldPoint closestWp = null;
        Point closestPoint = null;
        int dist = Integer.MAX_VALUE;
        for (Point p : searchPoints) {
            WorldPoint point = toWorldPoint(p);
            WorldPoint local = Players.getLocal().getWorldLocation();
            if (local.equals(point)) {
                int nextIndex = (searchPoints.indexOf(p)+1);
                return toWorldPoint(searchPoints.get(nextIndex % searchPoints.size()));
            }
            if (local.distanceTo(point) < dist) {
                dist = local.distanceTo(point);
                closestWp = point;
                closestPoint = p;
            }
        }
        if (closestWp == null) {
            return null;
        }
        int nextIndex = (searchPoints.indexOf(closestPoint)+1);
        return toWorldPoint(searchPoints.get(nextIndex % searchPoints.size()));
    }
}
