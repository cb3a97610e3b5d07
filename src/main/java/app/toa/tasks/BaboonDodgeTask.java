package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Dodging volatile baboon",
        priority = 100,
        blocking = true
)

public class BaboonDodgeTask extends ItemObjectTask {
    private static int[] intConstants;
    private static String[] stringConstants;

    private static boolean greaterThan(final int left, final int right) {
        return left > right;
    }

    @Inject
    protected BaboonDodgeTask(final Client client, final ToaGearSwapper gearSwapper, final TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getEquipmentSetup() {
        return config.meleeGearAkkha();
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean lessOrEqual(final int left, final int right) {
        return left <= right;
    }

    private static void initIntConstants() {
        (BaboonDodgeTask.intConstants = new int[7])[0] = " ".length();
        BaboonDodgeTask.intConstants[1] = (24 + 147 - 162 + 220 ^ 138 + 145 - 159 + 44) & (0x4D ^ 0x66 ^ (0x50 ^ 0x36) ^ -" ".length());
        BaboonDodgeTask.intConstants[2] = -" ".length();
        BaboonDodgeTask.intConstants[3] = "   ".length();
        BaboonDodgeTask.intConstants[4] = 0x2B ^ 0x2E;
        BaboonDodgeTask.intConstants[5] = "  ".length();
        BaboonDodgeTask.intConstants[6] = 0x46 ^ 0x4E;
    }

    // Decodes an encrypted string constant (Blowfish, key derived from MD5 of the passphrase).
    private static String decryptBlowfish(final String encrypted, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(BaboonDodgeTask.intConstants[5], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            // A failed decrypt yields null for that string constant rather than failing class
            // initialisation.
            ex.printStackTrace();
            return null;
        }
    }

    private static void initStringConstants() {
        (BaboonDodgeTask.stringConstants = new String[BaboonDodgeTask.intConstants[3]])[BaboonDodgeTask.intConstants[1]] = decryptBlowfish("/pr503EtzvWwJ/wOtwFdRQ==", "BvrLL");
        BaboonDodgeTask.stringConstants[BaboonDodgeTask.intConstants[0]] = decryptBlowfish("o7tG57qRWlmpg1lD0BF5QEM9esL2wRtrixkvJI/IHyIdadKCFvQA1w==", "wjSRZ");
        BaboonDodgeTask.stringConstants[BaboonDodgeTask.intConstants[5]] = decryptDes8("Ed+i009XZS0LOe5XB85h9g==", "zyKSQ");
    }

    private static boolean isZero(final int value) {
        return value == 0;
    }

    private static boolean notEquals(final int left, final int right) {
        return left != right;
    }

    static {
        initIntConstants();
        initStringConstants();
    }

    private static boolean intEquals(final int left, final int right) {
        return left == right;
    }

    @Override
    public boolean executeSpecific() {
        final NPC nearest = NPCs.getNearest(new String[]{BaboonDodgeTask.stringConstants[BaboonDodgeTask.intConstants[1]]});
        if (isNull(nearest)) {
            // No matching NPC nearby means nothing to dodge, and the task reports false.
            return BaboonDodgeTask.intConstants[1] != 0;
        }
        // Animation -1 is the idle value, so an idle NPC needs no dodge.
        if (intEquals(nearest.getAnimation(), BaboonDodgeTask.intConstants[2])) {
            return BaboonDodgeTask.intConstants[1] != 0;
        }
        final WorldPoint worldLocation = Players.getLocal().getWorldLocation();
        // The dodge only triggers when the NPC is within 3 tiles (intConstants[3]) of the player.
        if (greaterThan(worldLocation.distanceTo(nearest), BaboonDodgeTask.intConstants[3])) {
            return BaboonDodgeTask.intConstants[1] != 0;
        }
        // Nearest walkable, unoccupied tile that no animating baboon is within 2 tiles of.
        final WorldPoint safePoint = worldLocation.toWorldArea().offset(BaboonDodgeTask.intConstants[4]).toWorldPointList().stream().filter(worldPoint -> NPCs.getAll(new String[]{BaboonDodgeTask.stringConstants[BaboonDodgeTask.intConstants[5]]}).stream().filter(npc -> {
            final int flag;
            // Only NPCs with a non-idle animation count as a threat to a candidate tile.
            if (notEquals(npc.getAnimation(), BaboonDodgeTask.intConstants[2])) {
                flag = BaboonDodgeTask.intConstants[0];
                "".length();
                if (((0x2A ^ 0x1B) & ~(0x11 ^ 0x20)) != 0x0) {
                    return ((0x31 ^ 0x26) & ~(0x65 ^ 0x74) & " ".length()) != 0x0;
                }
            } else {
                flag = BaboonDodgeTask.intConstants[1];
            }
            return (flag & 1) != 0x0;
        }).noneMatch(npc -> {
            final int flag;
            // A tile at 2 or fewer tiles (intConstants[5]) from such an NPC is rejected.
            if (lessOrEqual(npc.getWorldLocation().distanceTo(worldPoint), BaboonDodgeTask.intConstants[5])) {
                flag = BaboonDodgeTask.intConstants[0];
                "".length();
                if (null != null) {
                    return ((0x31 ^ 0x0 ^ (0xD3 ^ 0xBE)) & (14 + 153 - 4 + 30 ^ 54 + 78 - -25 + 0 ^ -" ".length()) & " ".length()) != 0x0;
                }
            } else {
                flag = BaboonDodgeTask.intConstants[1];
            }
            return (flag & 1) != 0x0;
        })).filter(candidate -> {
            final int flag;
            // Tiles that hold an object are skipped.
            if (isZero(this.hasObjectAt(candidate) ? 1 : 0)) {
                flag = BaboonDodgeTask.intConstants[0];
                "".length();
                if ("   ".length() <= -" ".length()) {
                    return ((142 + 86 - 115 + 69 ^ 60 + 168 - 220 + 165) & (" ".length() ^ (0x64 ^ 0x7D) ^ -" ".length()) & " ".length()) != 0x0;
                }
            } else {
                flag = BaboonDodgeTask.intConstants[1];
            }
            return (flag & 1) != 0x0;
        }).filter(Reachable::isWalkable).min(Comparator.comparingInt(point -> point.distanceTo(worldLocation))).orElse(null);
        if (isNull(safePoint)) {
            // With no safe tile the task logs and reports false, leaving the player where they
            // stand.
            Log.info(BaboonDodgeTask.stringConstants[BaboonDodgeTask.intConstants[0]]);
            return BaboonDodgeTask.intConstants[1] != 0;
        }
        this.walkTo(safePoint);
        // Reports true once a walk to the safe tile has been issued.
        return BaboonDodgeTask.intConstants[0] != 0;
    }

    // Decodes an encrypted string constant (DES, key is the first 8 bytes of the passphrase's MD5).
    private static String decryptDes8(final String encrypted, final String key) {
        try {
            // intConstants[6] is 8, so only the first half of the 16-byte MD5 digest becomes the
            // key.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), BaboonDodgeTask.intConstants[6]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(BaboonDodgeTask.intConstants[5], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
