package app.toa.tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Singleton;

import net.runelite.api.Actor;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.client.Static;

@Singleton
public class GraphicsObjectTracker {
    private final Map<WorldPoint, GraphicsObject> primaryObjects;
    private static final int SECONDARY_OBJECT_ID;
    private static int[] constantTable;
    private final Map<WorldPoint, Integer> spawnTicks;
    private final Map<WorldPoint, GraphicsObject> secondaryObjects;
    private final List<GraphicsObject> trackedObjects = new ArrayList<>();
    private static final int PRIMARY_OBJECT_ID;
    private int cycleCounter;

    static {
        initConstants();
        SECONDARY_OBJECT_ID = constantTable[6];
        PRIMARY_OBJECT_ID = constantTable[5];
    }

    public GraphicsObjectTracker() {
        this.spawnTicks = new HashMap<>();
        this.secondaryObjects = new HashMap<>();
        this.primaryObjects = new HashMap<>();
        cycleCounter = constantTable[0];
    }

    private static void initConstants() {
        constantTable = new int[9];
        constantTable[0] = 0;
        constantTable[1] = 2220;
        constantTable[2] = 2221;
        constantTable[3] = 2222;
        constantTable[4] = 2223;
        constantTable[5] = 1446;
        constantTable[6] = 2251;
        constantTable[7] = 9685;
        constantTable[8] = 8;
    }

    public void reset() {
        cycleCounter = constantTable[0];
        trackedObjects.clear();
        spawnTicks.clear();
        secondaryObjects.clear();
        primaryObjects.clear();
    }

    @Subscribe
    public void onGameStateChanged(GameStateChanged event) {
        spawnTicks.clear();
        primaryObjects.clear();
    }

    @Subscribe
    public void onGraphicsObjectCreated(GraphicsObjectCreated event) {
        GraphicsObject graphicsObject = event.getGraphicsObject();
        int graphicsObjectId = graphicsObject.getId();
        if (!isNotEqual(graphicsObjectId, constantTable[1]) || (!isNotEqual(graphicsObjectId, constantTable[2]) || (!isNotEqual(graphicsObjectId, constantTable[3]) || isEqual(graphicsObjectId, constantTable[4])))) {
            trackedObjects.add(graphicsObject);
        }
        if (isEqual(graphicsObjectId, constantTable[5])) {
            WorldPoint worldPoint = WorldPoint.fromLocal(Static.getClient(), graphicsObject.getLocation());
            spawnTicks.put(worldPoint, Static.getClient().getTickCount());
            primaryObjects.put(worldPoint, graphicsObject);
        } else if (isEqual(graphicsObjectId, constantTable[6])) {
            WorldPoint worldPoint = WorldPoint.fromLocal(Static.getClient(), graphicsObject.getLocation());
            secondaryObjects.put(worldPoint, graphicsObject);
        }
    }

    private static boolean isNotEqual(int i, int i1) {
        return i != i1;
    }

    @Subscribe
    public void onAnimationChanged(AnimationChanged event) {
        Actor actor = event.getActor();
        if (isNonZero(actor instanceof Player ? 1 : 0)) {
            return;
        }
        if (isEqual(((NPC) actor).getAnimation(), constantTable[7])) {
            return;
        }
        trackedObjects.clear();
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    public Map<WorldPoint, Integer> getSpawnTicks() {
        return spawnTicks;
    }

    public Map<WorldPoint, GraphicsObject> getSecondaryObjects() {
        return secondaryObjects;
    }

    public Map<WorldPoint, GraphicsObject> getPrimaryObjects() {
        return primaryObjects;
    }

    public List<GraphicsObject> getTrackedObjects() {
        return trackedObjects;
    }

    private static boolean isEqual(int i, int i1) {
        return i == i1;
    }

    @Subscribe
    public void onGameTick(GameTick event) {
        Iterator<WorldPoint> iterator = spawnTicks.keySet().iterator();
        while (isNonZero(iterator.hasNext() ? 1 : 0)) {
            WorldPoint worldPoint = iterator.next();
            // Drop entries older than the configured number of ticks
            boolean expired = isGreater(Static.getClient().getTickCount() - spawnTicks.get(worldPoint), constantTable[8]);
            if (expired) {
                iterator.remove();
                primaryObjects.remove(worldPoint);
            }
        }
    }

    private static boolean isGreater(int i, int i1) {
        return i > i1;
    }
}
