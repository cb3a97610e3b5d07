/*
 * Picks up ground loot once the warden fight reaches the phase marked by the class constants.
 * execute returns false unless the warden is absent or plays the NPC_IDLE_ANIMATION value, and
 * getBossNpcId equals REQUIRED_BOSS_NPC_ID. It returns true without looting when health is below
 * 55 while under attack, and false when the inventory is full. Otherwise it interacts with one
 * reachable item using an action string that the static block decrypts with DES when the class
 * loads.
 */
package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.TileItem;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Prices;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Going to final phase", priority = 1000, blocking = true)
public class FinalPhaseTask extends WardenTaskBase {

    private static final int REQUIRED_BOSS_NPC_ID;
    private static final int NPC_IDLE_ANIMATION;
    private static String[] encryptedStrings;
    private static int[] constants;

    static {
        // initConstants must run before initStrings, because decryptString and initStrings index
        // the constants table and would fail on a null array.
        initConstants();
        initStrings();
        // These fields copy table entries, but execute compares against constants[0] and
        // constants[2] directly, so changing a value means changing the table.
        REQUIRED_BOSS_NPC_ID = constants[2];
        NPC_IDLE_ANIMATION = constants[0];
    }

    @Inject
    protected FinalPhaseTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Override
    public boolean execute() {
        final NPC warden = findWarden();

        if (isNotNull(warden) && isNotEqual(warden.getAnimation(), constants[0])) {
            return constants[1] != 0;
        }

        if (isNotEqual(getBossNpcId(), constants[2])) {
            return constants[1] != 0;
        }

        // For example, 54 hitpoints while under attack stops here and returns true; 55 passes on.
        if (isLessThan(Combat.getCurrentHealth(), constants[3]) && isNonZero(isUnderAttack() ? 1 : 0)) {
            return constants[4] != 0;
        }

        if (isNonZero(Inventory.isFull() ? 1 : 0)) {
            return constants[1] != 0;
        }

        // Untradable items rank highest, the rest by price
        final TileItem item = TileItems.getAll().stream()
                .filter(Reachable::isInteractable)
                .max(Comparator.comparingInt((TileItem candidate) ->
                        isNonZero(candidate.isTradable() ? 1 : 0)
                                ? Prices.getItemPrice(candidate.getId())
                                : constants[5])).orElse(null);
        if (isNull(item)) return constants[1] != 0;

        // Uses the single decrypted action string, then returns true once the interaction is
        // issued.
        item.interact(encryptedStrings[constants[1]]);
        return constants[4] != 0;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getEquipmentSetup() {
        return null;
    }

    private static boolean isNotEqual(int left, int right) {
        return (left != right);
    }

    private static boolean isNonZero(int value) {
        return (value != 0);
    }

    private static boolean isNotNull(Object object) {
        return (object != null);
    }

    private static boolean isNull(Object object) {
        return (object == null);
    }

    private static boolean isLessThan(int left, int right) {
        return (left < right);
    }

    private static void initConstants() {
        constants = new int[8];
        constants[0] = 0x25BE;
        constants[1] = 0x0;
        constants[2] = 0x2DEB;
        constants[3] = 0x37;
        constants[4] = " ".length();
        constants[5] = 0x7FFFFFFF;
        constants[6] = 0x8;
        constants[7] = "  ".length();
    }

    private static String decryptString(String encoded, String key) {
        try {
            // The key is the first 8 bytes of the MD5 digest of the key string, the length a DES
            // key takes; mode 2 is Cipher.DECRYPT_MODE.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), constants[6]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[7], keySpec);
            // The input is Base64-decoded, decrypted, and the result read as UTF-8.
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            // On any failure the stack trace is printed and null is returned, so the stored string
            // is null.
            exception.printStackTrace();
        }
        return null;
    }

    private static void initStrings() {
        // Holds exactly one string, at index 0, which is the one execute reads.
        encryptedStrings = new String[constants[4]];
        encryptedStrings[constants[1]] = decryptString("0kMNa4pqvUM=", "aBRME");
    }
}
