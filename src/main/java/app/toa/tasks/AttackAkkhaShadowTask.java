package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Attacking Akkha Shadow", priority = 25, blocking = true)
public class AttackAkkhaShadowTask extends BaseTask2 {

    private static int[] intConstants;
    private static String[] stringTable;

    static {
        initIntConstants();
        initStringTable();
    }

    /**
     * Base64-decodes the input, then XORs it with the key.
     */
    private static String decodeXorString(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder output = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[0];
        for (char c : encoded.toCharArray()) output.append((char) (c ^ keyChars[keyIndex++ % keyChars.length]));
        return String.valueOf(output);
    }

    private static void initIntConstants() {
        intConstants = new int[8];
        intConstants[0] = "  ".length() & ("  ".length() ^ -" ".length());
        intConstants[1] = " ".length();
        intConstants[2] = "   ".length();
        intConstants[3] = ~0x1544 & 0x7FDF;
        intConstants[4] = "  ".length();
        intConstants[5] = 0x46 ^ 0x52;
        intConstants[6] = 170 + 183 - 204 + 79 ^ 51 + 141 - 65 + 53;
        intConstants[7] = 0x13 ^ 0x70 ^ (0xD2 ^ 0xB9);
    }

    /**
     * DES decrypt with the hashed key truncated to 8 bytes.
     */
    private static String decryptDesString(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[7]),
                    "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[4], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void initStringTable() {
        stringTable = new String[intConstants[2]];
        stringTable[intConstants[0]] =
                decodeXorString("",
                        "");
        stringTable[intConstants[1]] =
                decryptDesString("",
                        "");
        stringTable[intConstants[4]] =
                decodeXorString("",
                        "");
    }

    // Utilities
    private static boolean isAtLeast(int a, int b) { return a >= b; }

    private static boolean isAtMost(int a, int b) { return a <= b; }

    private static boolean isGreater(int a, int b) { return a > b; }

    private static boolean isNotNull(Object obj) { return obj != null; }

    private static boolean isZero(int value) { return value == 0; }

    private static boolean isNonZero(int value) { return value != 0; }

    private static boolean isSame(Object a, Object b) { return a == b; }

    // Constructor
    @Inject
    protected AttackAkkhaShadowTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getEquipmentSetup() {
        return config.shadowAttackStyle();
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getSpecialGearSetup() {
        return config.shadowAttackStyle();
    }

    @Override
    public boolean isAttackReady() {
        if (isNonZero(Inventory.contains(intConstants[3]) ? 1 : 0)) return true;
        Item weapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);
        return !isNotNull(weapon) || isZero(weapon.getName().contains(stringTable[intConstants[4]]) ? 1 : 0) || !isAtLeast(Combat.getMissingHealth(), intConstants[5]) || isAtMost(Combat.getSpecEnergy(), intConstants[6]);
    }

    @Override
    public boolean execute() {
        if (isNonZero(shouldSkip() ? 1 : 0)) return false;
        WorldPoint roomCenter = getRoomCenter().toWorldPoint(client);

        NPC nearestShadow = NPCs.getNearest(roomCenter, stringTable[intConstants[0]]);
        if (!isNotNull(nearestShadow) || isZero(isAttackable(nearestShadow) ? 1 : 0)) return false;

        Player player = Players.getLocal();
        if (isSame(player.getInteracting(), nearestShadow) &&
                isZero(player.isMoving() ? 1 : 0) &&
                isGreater(nearestShadow.distanceTo(player), intConstants[2])) {
            walkTo(nearestShadow.getWorldLocation());
            return true;
        }

        prepareInteraction();
        nearestShadow.interact(stringTable[intConstants[1]]);
        return true;
    }
}
