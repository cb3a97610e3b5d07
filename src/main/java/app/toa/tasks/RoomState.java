package app.toa.tasks;

import java.util.List;

import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;

public class RoomState {
    private static List<NPC> secondaryNpcs;

    private static WorldPoint anchorPoint;

    private static List<NPC> primaryNpcs;

    private static int[] constantTable;

    private static WorldPoint originPoint;

    public static final int ROOM_ID_A;

    public static final List<Integer> MISSILE_PROJECTILE_IDS;

    public static final int ORB_PROJECTILE_ID;

    static {
        initConstants();
        ROOM_ID_A = constantTable[0];
        ORB_PROJECTILE_ID = constantTable[1];
        MISSILE_PROJECTILE_IDS = List.of(constantTable[2], constantTable[3]);
    }

    public static WorldPoint getOriginPoint() {
        return originPoint;
    }

    public static List<NPC> getPrimaryNpcs() {
        return primaryNpcs;
    }

    public static List<NPC> getSecondaryNpcs() {
        return secondaryNpcs;
    }

    private static void initConstants() {
        constantTable = new int[4];
        constantTable[0] = 11733;
        constantTable[1] = 2181;
        constantTable[2] = 2187;
        constantTable[3] = 2188;
    }

    public static void setPrimaryNpcs(List<NPC> npcs) {
        primaryNpcs = npcs;
    }

    public static void setAnchorPoint(WorldPoint worldPoint) {
        anchorPoint = worldPoint;
    }

    public static void setOriginPoint(WorldPoint worldPoint) {
        originPoint = worldPoint;
    }

    public static WorldPoint getAnchorPoint() {
        return anchorPoint;
    }

    public static void reset() {
        anchorPoint = null;
        originPoint = null;
        secondaryNpcs = null;
        primaryNpcs = null;
    }

    public static void setSecondaryNpcs(List<NPC> npcs) {
        secondaryNpcs = npcs;
    }
}
