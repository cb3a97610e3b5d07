package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Luring Akkha to Quadrant")
public class LureAkkhaTask extends BaseTask2 {

    private static String[] stringTable;
    private static int[] intConstants;
    private final ObjectTracker tracker;
    private final SquireAutoTOA autoToa;

    static {
        initIntConstants();
        initStringTable();
    }

    // Blowfish decryption with a hashed key
    private static String decryptAesString(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(intConstants[6], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initIntConstants() {
        intConstants = new int[7];
        intConstants[0] = (0x90 ^ 0xC3) & ~(0x56 ^ 5);
        intConstants[1] = 0x98 ^ 0x9C;
        intConstants[2] = 0xB4 ^ 0xBE;
        intConstants[3] = " ".length();
        intConstants[4] = "   ".length();
        intConstants[5] = -" ".length();
        intConstants[6] = "  ".length();
    }

    private static void initStringTable() {
        stringTable = new String[intConstants[3]];
        stringTable[intConstants[0]] =
                decryptAesString("",
                        "");
    }

    // Utility
    private static boolean isNotNull(Object obj) {
        return obj != null;
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    private static boolean isGreater(int a, int b) {
        return a > b;
    }

    private static boolean isLess(int a, int b) {
        return a < b;
    }

    private static boolean isNotEqual(int a, int b) {
        return a != b;
    }

    private static boolean isEqual(int a, int b) {
        return a == b;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    // Helper to find nearest NPC with stringTable[0]
    private NPC findNearestNpc(WorldPoint location) {
        return NPCs.getNearest(location, stringTable[intConstants[0]]);
    }

    // Constructor
    @Inject
    protected LureAkkhaTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config, ObjectTracker tracker, SquireAutoTOA autoToa) {
        super(client, gearSwapper, config);
        this.tracker = tracker;
        this.autoToa = autoToa;
    }

    @Override
    public boolean execute() {
        if (isNonZero(shouldSkip() ? 1 : 0)) return false;

        List<NPC> shadows = getShadows();
        NPC akkha = getBoss();
        if (isNull(akkha)) return false;

        // Skip while Akkha is attackable and exactly four NPCs are tracked, or while waiting
        if (isNonZero(isAttackable(akkha) ? 1 : 0) && !isNotEqual(shadows.size(), intConstants[1]) || isNonZero(shouldWait() ? 1 : 0))
            return false;

        WorldPoint playerLoc = Players.getLocal().getWorldLocation();
        List<WorldPoint> nearbyTiles = playerLoc.createWorldArea(intConstants[2]).toWorldPointList();


        // Tiles whose nearest matching NPC is more than 10 tiles away
        WorldPoint lureTile = nearbyTiles.stream()
                .filter(wp -> {
                    NPC nearestNpc = findNearestNpc(wp);
                    return isNotNull(nearestNpc) && isGreater(nearestNpc.distanceTo(wp), intConstants[2]);
                })
                // Check for walkability
                .filter(wp -> Reachable.isWalkable(wp.getWorldLocation()))
                // Get furthest from that NPC
                .max(Comparator.comparingDouble(tile ->
                        tile.getWorldLocation().distanceToHypotenuse(findNearestNpc(tile.getWorldLocation()).getWorldLocation())))
                .orElse(null);

        if (isNull(lureTile)) return false;

        // Minimum distance to the chosen tile before walking there
        int keepBack = isNonZero(isAttackable(akkha) ? 1 : 0) ? intConstants[1] : intConstants[3];
        if (isNonZero(isAttackable(akkha) ? 1 : 0) && isGreater(akkha.distanceTo(playerLoc), intConstants[4])) {
            // more than 3 tiles from Akkha
            if (isNonZero(config.keepBack() ? 1 : 0)) {
                Movement.setDestination(akkha.getWorldLocation());
                return true;
            }
        }

        if (isLess(playerLoc.distanceTo(lureTile.getWorldLocation()), keepBack))
            return false;


        // Wait while paused and all tracked NPCs are idle
        if (isNonZero(tracker.isPaused() ? 1 : 0) && shadows.stream().allMatch(shadow -> isEqual(shadow.getAnimation(), intConstants[5]))) {
            return true;
        }

        autoToa.setPaused(false);
        walkTo(lureTile.getWorldLocation());

        return true;
    }
}
