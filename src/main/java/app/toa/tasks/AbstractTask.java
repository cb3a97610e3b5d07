package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;

import net.runelite.api.Client;

public abstract class AbstractTask extends ToaBaseTask {
    private static int[] constantTable;
    protected final TOAConfig config;
    protected static final int constantD;
    protected static final int constantF;
    protected static final int constantC;
    private static final int lobbyRegion;
    protected static final int constantB;

    static {
        initConstants();
        constantB = constantTable[2];
        constantD = constantTable[3];
        constantC = constantTable[4];
        constantF = constantTable[5];
        lobbyRegion = constantTable[0];
    }

    @Inject
    protected AbstractTask(Client client, TOAConfig config) {
        super(client);
        this.config = config;
    }

    public abstract boolean isFinished();

    private static void initConstants() {
        constantTable = new int[6];
        constantTable[0] = 13454;
        constantTable[1] = 0;
        constantTable[2] = 6;
        constantTable[3] = 3;
        constantTable[4] = 602;
        constantTable[5] = 50593856;
    }

    public boolean run() {
        // Outside the expected map region the task never finishes
        if (!hasMapRegion(AbstractTask.lobbyRegion)) {
            return constantTable[1] != 0;
        } else {
            return isFinished();
        }
    }
}
