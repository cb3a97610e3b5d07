package app.toa.tasks;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import javax.inject.Singleton;

import net.runelite.api.GameState;
import net.runelite.api.GroundObject;
import net.runelite.api.Projectile;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GroundObjectDespawned;
import net.runelite.api.events.GroundObjectSpawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.eventbus.Subscribe;

/**
 * Scabaras puzzle markers and sequence tiles (read by the AbstractWardenTask puzzles and ToaMarkerOverlay),
 * and the tile-landing projectiles drawn by ProjectileOverlay.
 */
@Singleton
public class MarkerDataSource {
    // Pressure plates of the sequence puzzle (PressureOrderTask): unlit and lit
    private static final int PLATE_ID = 45340;
    private static final int LIT_PLATE_ID = 45341;
    // Zebak's projectiles that land on a tile (CombatTask.getProjectiles): poison splat and the single-tile one
    private static final int PRIMARY_PROJECTILE_ID = 1555;
    private static final int SECONDARY_PROJECTILE_ID = 2194;

    // Furthest column (world x) marked as passed
    private int furthestMarkedX;
    // Sequence tiles still to be stepped on, and the whole sequence in the order the plates lit
    private final Queue<WorldPoint> pathTiles = new ArrayDeque<>();
    private final List<WorldPoint> orderedTiles = new ArrayList<>();
    private final Set<GroundObject> markedGroundObjects = new HashSet<>();
    // Lit plates and unlit sequence plates, each with its step in the sequence
    private final Map<GroundObject, Integer> litPlateSteps = new HashMap<>();
    private final Map<GroundObject, Integer> unlitPlateSteps = new HashMap<>();
    private final List<Projectile> primaryProjectiles = new ArrayList<>();
    private final List<Projectile> secondaryProjectiles = new ArrayList<>();

    public void reset() {
        clear();
        pathTiles.clear();
        orderedTiles.clear();
        markedGroundObjects.clear();
        litPlateSteps.clear();
        unlitPlateSteps.clear();
        primaryProjectiles.clear();
        secondaryProjectiles.clear();
    }

    public void clear() {
        furthestMarkedX = 0;
    }

    public void addMarker(int x) {
        furthestMarkedX = Math.max(furthestMarkedX, x);
    }

    public int getFurthestMarkedX() {
        return furthestMarkedX;
    }

    @Subscribe
    public void onGroundObjectSpawned(GroundObjectSpawned event) {
        GroundObject object = event.getGroundObject();
        WorldPoint tile = object.getWorldLocation();
        if (object.getId() == LIT_PLATE_ID) {
            // A plate lighting on a tile not yet in the sequence is its next step
            if (!orderedTiles.contains(tile)) {
                orderedTiles.add(tile);
                pathTiles.add(tile);
            }
            markedGroundObjects.add(object);
            litPlateSteps.put(object, orderedTiles.indexOf(tile) + 1);
        } else if (object.getId() == PLATE_ID && orderedTiles.contains(tile)) {
            unlitPlateSteps.put(object, orderedTiles.indexOf(tile) + 1);
        }
    }

    @Subscribe
    public void onGroundObjectDespawned(GroundObjectDespawned event) {
        GroundObject object = event.getGroundObject();
        markedGroundObjects.remove(object);
        litPlateSteps.remove(object);
        unlitPlateSteps.remove(object);
    }

    @Subscribe
    public void onProjectileSpawned(ProjectileSpawned event) {
        Projectile projectile = event.getProjectile();
        if (projectile.getId() == PRIMARY_PROJECTILE_ID) {
            primaryProjectiles.add(projectile);
        } else if (projectile.getId() == SECONDARY_PROJECTILE_ID) {
            secondaryProjectiles.add(projectile);
        }
    }

    // The objects of the old scene are gone once a new one loads
    @Subscribe
    public void onGameStateChanged(GameStateChanged event) {
        if (event.getGameState() == GameState.LOADING) {
            reset();
        }
    }

    public Queue<WorldPoint> getPathTiles() {
        return pathTiles;
    }

    public List<WorldPoint> getOrderedTiles() {
        return orderedTiles;
    }

    public Set<GroundObject> getMarkedGroundObjects() {
        return markedGroundObjects;
    }

    public Map<GroundObject, Integer> getLitPlateSteps() {
        return litPlateSteps;
    }

    public Map<GroundObject, Integer> getUnlitPlateSteps() {
        return unlitPlateSteps;
    }

    public List<Projectile> getPrimaryProjectiles() {
        return primaryProjectiles;
    }

    public List<Projectile> getSecondaryProjectiles() {
        return secondaryProjectiles;
    }
}
