package app.toa.tasks;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Singleton;

import net.runelite.api.NPC;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;

@Singleton
public class NpcTracker {
    private final List<NPC> matchingNpcs;
    private static int[] constantTable;
    public static final int NPC_ID;

    static {
        initConstants();
        NPC_ID = constantTable[0];
    }

    public NpcTracker() {
        this.matchingNpcs = new ArrayList<>();
    }

    @Subscribe
    public void onNpcSpawned(NpcSpawned event) {
        NPC npc = event.getNpc();
        if (isEqual(npc.getId(), constantTable[0])) {
            matchingNpcs.add(npc);
        }
    }

    public List<NPC> getMatchingNpcs() {
        return matchingNpcs;
    }

    public void reset() {
        matchingNpcs.clear();
    }

    private static void initConstants() {
        constantTable = new int[1];
        constantTable[0] = 11783;
    }

    private static boolean isEqual(int i, int i1) {
        return i == i1;
    }

    @Subscribe
    public void onNpcDespawned(NpcDespawned event) {
        NPC npc = event.getNpc();
        if (isEqual(npc.getId(), constantTable[0])) {
            matchingNpcs.remove(npc);
        }
    }
}
