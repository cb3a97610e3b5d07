package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Queue;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Solving memory puzzle", priority = 200, blocking = true)
public class MemoryPuzzleTask extends BaseTask2 {

    // String constants accessed as stringTable[intConstants[index]]
    private static String[] stringTable;
    // Int constants referenced as intConstants[index]
    private static int[] intConstants;
    private final ObjectTracker puzzleState;

    static {
        initIntConstants();
        initStringTable();
    }

    private static String decryptWithKey(String cipherText, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void initIntConstants() {
        intConstants = new int[3];
        intConstants[0] = (0x4A ^ 0x75) & ~(0x1C ^ 0x23);
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
    }

    private static void initStringTable() {
        stringTable = new String[intConstants[2]];
        stringTable[intConstants[0]] =
                decryptWithKey("",
                        "");
        stringTable[intConstants[1]] =
                decryptWithKey("",
                        "");
    }

    // Utilities
    private static boolean isAtMost(int a, int b) {
        return a <= b;
    }

    private static boolean isZero(int a) {
        return a == 0;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isNonZero(int a) {
        return a != 0;
    }

    @Override
    public boolean execute() {
        if (isNotNull(getBoss())) return false;

        Queue<AreaTarget> queue = puzzleState.getPending();
        if (isNonZero(queue.isEmpty() ? 1 : 0))
            return false;

        WorldPoint target = queue.peek().toWorldPoint(client);
        if (isNull(target))
            return false;

        WorldPoint playerTile = Players.getLocal().getWorldLocation();
        if (isAtMost(target.distanceTo(playerTile), intConstants[1]) &&
                isNonZero(NPCs.getAll(npc -> {
                    if (isNotNull(npc.getName()) && isNonZero(npc.getName().toLowerCase().contains(stringTable[intConstants[1]]) ? 1 : 0) && isNonZero(npc.getWorldLocation().equals(playerTile) ? 1 : 0)) {
                        return true;
                    }
                    return false;
                }).isEmpty() ? 1 : 0)) {
            return true;
        }

        if (isZero(Movement.isRunEnabled() ? 1 : 0)) {
            Movement.toggleRun();
        }

        try {
            walkTo(target);
        } catch (NullPointerException npe) {
            Log.info(stringTable[intConstants[0]]);
            npe.printStackTrace();
            Movement.setDestination(target);
        }

        return true;
    }

    @Override
    public void reset() {
        puzzleState.getPending().clear();
    }

    @Inject
    protected MemoryPuzzleTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config, ObjectTracker puzzleState) {
        super(client, gearSwapper, config);

        this.puzzleState = puzzleState;
    }
}
