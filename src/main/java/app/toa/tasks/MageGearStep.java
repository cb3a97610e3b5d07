package app.toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Locatable;
import net.runelite.api.TileObject;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;

public abstract class MageGearStep extends BaseTask {
    protected static final int regionId;
    protected static final int interactionNpcId;
    protected static final int npcId;
    private static final int requiredState;
    protected static final int[] targetIds;
    private static int[] intConstants;

    static {
        initIntConstants();
        initStringConstants();
        npcId = intConstants[7];
        interactionNpcId = intConstants[3];
        regionId = intConstants[0];
        requiredState = intConstants[4];
        int[] ints = {
                intConstants[9], intConstants[10],
                intConstants[11], intConstants[12],};
        targetIds = ints;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getEquipmentSetup() {
        return config.mageGearAkkha();
    }

    private static void initIntConstants() {
        intConstants = new int[14];
        intConstants[0] = ~0x20d & 0x3f5f;
        intConstants[1] = " ".length();
        intConstants[2] = " ".length() & ~" ".length();
        intConstants[3] = -(~0x2c08 & 0x6e4f) & (~1 & 0x6fff);
        intConstants[4] = 177 + 26 - 155 + 152;
        intConstants[5] = "  ".length();
        intConstants[6] = "   ".length();
        intConstants[7] = ~0x1000 & 0x7a9f;
        intConstants[8] = 60 + 29 - -42 + 50 ^ 168 + 129 - 271 + 151;
        intConstants[9] = -(~0xc30 & 0x5e33) & (~0 & 0x7fb6);
        intConstants[10] = ~0x500a & 0x7dbf;
        intConstants[11] = ~0x1248 & 0x3ffe;
        intConstants[12] = -(~0x4b4 & 0x56fd) & (~0 & 0x7fff);
        intConstants[13] = 0xb9 ^ 0xa1 ^ (0x21 ^ 0x31);
    }

    private static void initStringConstants() {
        decodedStrings = new String[intConstants[8]];
        decodedStrings[intConstants[2]] = aesDecrypt(new String(""
        ), new String(""));
        decodedStrings[intConstants[1]] = desDecrypt(new String(""
        ), new String(""));
        decodedStrings[intConstants[5]] = desDecrypt(new String(""
        ), new String(""));
        decodedStrings[intConstants[6]] = desDecrypt(new String(""
        ), new String(""));
    }

    private static String[] decodedStrings;

    /**
     * Takes in a String, decrypts it with a key derived from a digest of the key string and returns it
     *
     * @param encrypted: string to be decrypted
     * @param key: The key used to decrypt it
     */
    private static String aesDecrypt(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance(new String(
                    "")).digest(key.getBytes(StandardCharsets.UTF_8)), new String(""));
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[5], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(
                    encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes in a String, DES decrypts and returns it
     *
     * @param encrypted: The string that needs to be decrypted
     * @param key: The key that the string needs to be decrypted with
     */
    private static String desDecrypt(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(
                    MessageDigest.getInstance(new String("")).digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[13]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[5], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(
                    encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public int getRegionId() {
        return regionId;
    }

    protected MageGearStep(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Override
    public boolean isNpcInteractable() {
        return !isNull(NPCs.getNearest(interactionNpcId))
                || intsEqual(getSavedBit(), requiredState);
    }

    @Override
    public boolean interactWithNearestObject() {
        if (isNonZero(super.interactWithNearestObject() ? 1 : 0)) {
            return true;
        } else {
            TileObject obstacle = TileObjects.getNearest(decodedStrings[2]);

            if (isNull(obstacle)) {
                return false;
            } else {
                obstacle.interact(decodedStrings[3]);
                return true;
            }
        }
    }

    @Override
    public boolean canStart() {
        for (int targetId : targetIds) {
            if (intsEqual(getBossNpcId(), targetId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean handleNpcInteraction() {
        // Picks the object furthest north, then furthest east
        TileObject obj = TileObjects.getAll(decodedStrings[0]).stream()
                .max(Comparator.comparingInt(Locatable::getWorldY)
                        .thenComparing(Locatable::getWorldX))
                .orElse(null);

        if (isNull(obj)) {
            return false;
        }

        obj.interact(decodedStrings[1]);
        return true;
    }

    private static boolean intsEqual(int a, int b) {
        return a == b;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }
}
