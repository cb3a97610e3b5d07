package app.toa.tasks;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Singleton;

import net.runelite.api.GameObject;
import net.runelite.api.NPC;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;

@Singleton
public class SpawnTracker {
    private final Set<GameObject> crystals;
    private static final int CONST_V;
    private static final int NPC_ID_B;
    private static final int CONST_U;
    private static final int CONST_T;
    private static final int CRYSTAL_ID;
    private static final int NPC_ID_A;
    private final Set<GameObject> acidPools = new HashSet<>();
    private final Set<NPC> trackedNpcs;
    private static final List<Integer> ACID_POOL_IDS;
    private static int[] constantTable;

    static {
        initConstants();
        CRYSTAL_ID = constantTable[0];
        CONST_T = constantTable[3];
        CONST_U = constantTable[4];
        CONST_V = constantTable[5];
        NPC_ID_B = constantTable[2];
        NPC_ID_A = constantTable[1];
        ACID_POOL_IDS = List.of(constantTable[6], constantTable[7], constantTable[8], constantTable[9], constantTable[10], constantTable[11]);
    }

    public SpawnTracker() {
        this.trackedNpcs = new HashSet<>();
        this.crystals = new HashSet<>();
    }

    @Subscribe
    public void onGameObjectDespawned(GameObjectDespawned event) {
        GameObject gameObject = event.getGameObject();
        acidPools.remove(gameObject);
        crystals.remove(gameObject);
    }

    @Subscribe
    public void onGameObjectSpawned(GameObjectSpawned event) {
        GameObject gameObject = event.getGameObject();
        if (isNonZero(ACID_POOL_IDS.contains(gameObject.getId()) ? 1 : 0)) {
            acidPools.add(gameObject);
        }
        if (isEqual(gameObject.getId(), constantTable[0])) {
            crystals.add(gameObject);
        }
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    public void reset() {
        acidPools.clear();
        trackedNpcs.clear();
        crystals.clear();
    }

    @Subscribe
    public void onNpcSpawned(NpcSpawned event) {
        NPC npc = event.getNpc();
        if (isEqual(npc.getId(), constantTable[1])) {
            trackedNpcs.add(npc);
        }
        if (isEqual(npc.getId(), constantTable[2])) {
            trackedNpcs.add(npc);
        }
    }

    @Subscribe
    public void onNpcDespawned(NpcDespawned event) {
        trackedNpcs.remove(event.getNpc());
    }

    public Set<GameObject> getAcidPools() {
        return acidPools;
    }

    private static boolean isEqual(int i, int i1) {
        return i == i1;
    }

    public Set<GameObject> getCrystals() {
        return crystals;
    }

    public Set<NPC> getTrackedNpcs() {
        return trackedNpcs;
    }

    private static void initConstants() {
        constantTable = new int[12];
        constantTable[0] = 43876;
        constantTable[1] = 11744;
        constantTable[2] = 11743;
        constantTable[3] = 46161;
        constantTable[4] = 11730;
        constantTable[5] = 2176;
        constantTable[6] = 45570;
        constantTable[7] = 45571;
        constantTable[8] = 45572;
        constantTable[9] = 45573;
        constantTable[10] = 45574;
        constantTable[11] = 45575;
    }
}
