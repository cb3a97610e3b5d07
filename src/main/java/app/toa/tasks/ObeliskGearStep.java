package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Dialog;

/**
 * Task step that uses the obelisk gear setup.
 */
public abstract class ObeliskGearStep extends BaseTask {

    private static final int regionId;
    private static final int secondaryId;
    private static final int interactionObjectId;
    private static final int interactionRegionId;
    private static int[] intConstants;

    static {
        // Fill the constant tables
        initIntConstants();
        initStringConstants();
        
        // Assign values from the constant table
        secondaryId = intConstants[14];
        interactionObjectId = intConstants[4];
        regionId = intConstants[0];
        interactionRegionId = intConstants[1];
    }
    
    protected static final List<Integer> ufoObjectIds = List.of(intConstants[15], intConstants[16]);

    @Inject
    protected ObeliskGearStep(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getEquipmentSetup() {
        return config.obeliskGear();
    }

    @Override
    public boolean isNpcInteractable() {
        if (isNonZero(regionTracker.isInRegion(interactionRegionId) ? 1 : 0)) {
            return true;
        } else {
            return isNotNull(TileObjects.getNearest(interactionObjectId));
        }
    }

    @Override
    public boolean canStart() {
        return isNull(NPCs.getNearest(decodedStrings[1]));
    }

    @Override
    protected boolean isAttackReady() {
        return isNull(NPCs.getNearest(decodedStrings[0])) &&
                isNull(NPCs.getNearest(npc -> 
                        npc.getName().contains(decodedStrings[8]) &&
                        (npc.hasAction(decodedStrings[9]) ||
                        intsEqual(npc.getAnimation(), intConstants[13]))));
    }

    @Override
    public int getRegionId() {
        return regionId;
    }

    @Override
    public boolean handleNpcInteraction() {
        NPC obelisk = NPCs.getNearest(decodedStrings[2]);
        if (isNonZero(Reachable.isInteractable(obelisk) ? 1 : 0)) {
            if (isNonZero(Dialog.canContinue() ? 1 : 0)) {
                Dialog.continueSpace();
                return true;
            } else if (isNonZero(obelisk.hasAction(decodedStrings[5]) ? 1 : 0)) {
                obelisk.interact(decodedStrings[6]);
                return true;
            } else {
                obelisk.interact(decodedStrings[7]);
                return true;
            }
        } else {
            TileObject altar = TileObjects.getNearest(decodedStrings[3]);
            if (isNull(altar)) {
                return false;
            }
            altar.interact(decodedStrings[4]);
            return true;
        }
    }

    /* Helper method for defining the int constants used in the step */
    private static void initIntConstants() {
        intConstants = new int[18];
        intConstants[0] = ~0x448f & 0x7fdf;
        intConstants[1] = ~0x4a3 & 0x3df3;
        intConstants[2] = " ".length();
        intConstants[3] = (0x7e ^ 0x50) & ~(0x3e ^ 0x10);
        intConstants[4] = -(~0x2d01 & 0x7d33) & (~0x40 & 0xffff);
        intConstants[5] = "  ".length();
        intConstants[6] = "   ".length();
        intConstants[7] = 20 + 93 - 94 + 110 ^ 94 + 62 - 72 + 49;
        intConstants[8] = 0x83 ^ 0x86;
        intConstants[9] = 0x2c ^ 0x2a;
        intConstants[10] = 0x97 ^ 0x90;
        intConstants[11] = 0x59 ^ 0x51;
        intConstants[12] = 6 + 102 - 33 + 94 ^ 89 + 6 - 77 + 142;
        intConstants[13] = -(~0x108 & 0x530a) & (~0x10 & 0x77d7);
        intConstants[14] = ~0x1210 & 0x3fba;
        intConstants[15] = ~0x4541 & 0xf7f7;
        intConstants[16] = ~0x4d40 & 0xfff7;
        intConstants[17] = 89 + 16 - -12 + 33 ^ 63 + 76 - 47 + 64;
    }

    /* Helper method for defining strings used in the step */
    private static void initStringConstants() {
        decodedStrings = new String[intConstants[17]];
        decodedStrings[intConstants[3]] = xorDecode("", "");
        decodedStrings[intConstants[2]] = aesDecrypt("", "");
        decodedStrings[intConstants[5]] = xorDecode("", "");
        decodedStrings[intConstants[6]] = xorDecode("", "");
        decodedStrings[intConstants[7]] = aesDecrypt("", "");
        decodedStrings[intConstants[8]] = xorDecode("", "");
        decodedStrings[intConstants[9]] = xorDecode("", "");
        decodedStrings[intConstants[10]] = xorDecode("", "");
        decodedStrings[intConstants[11]] = desDecrypt("", "");
        decodedStrings[intConstants[12]] = desDecrypt("", "");
    }

    private static String[] decodedStrings;
    /**
     * Takes in a String, base64 decodes, xors and returns it
     *
     * @param text: The string that needs to be decoded and xored
     * @param key: The key that the string needs to be xored with
     */
    private static String xorDecode(String text, String key) {
        text = new String(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        char[] valChars = text.toCharArray();
        int keyIndex = intConstants[3];

        for (char aChar : valChars) {
            sb.append((char) (aChar ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }

        return String.valueOf(sb);
    }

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
                    MessageDigest.getInstance(new String("")).digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[11]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[5], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(
                    encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static boolean intsEqual(int a, int b) {
        return a == b;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }
}
