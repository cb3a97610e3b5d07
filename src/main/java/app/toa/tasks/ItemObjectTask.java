/*
 * Runs one raid step as a base task that first keeps the inventory and nearby objects in order,
 * then hands over to the subclass through executeSpecific. execute tries its upkeep checks in a
 * fixed order and returns true as soon as one of them starts an interaction, so each call does at
 * most one action. Every object, item and action name comes from a static strings table that is
 * decrypted once when the class loads. Movement and tile selection steer around tiles that hold
 * certain objects.
 */
package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

/**
 * Base task that handles inventory upkeep before running the subclass's own step.
 */
public abstract class ItemObjectTask extends BaseTask {
    /**
     * Region this task reports through getRegionId.
     */
    private static final int REGION_ID = 15186;


    @Inject
    protected ItemObjectTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Override
    public boolean canStart() {
        // A task may start exactly when shouldSkip is false.
        return !shouldSkip();
    }

    @Override
    public boolean execute() {
        // Look for a matching object lying between the player and the reference object
        TileObject reference = TileObjects.getNearest(strings[1]);
        // A match must lie strictly between the player and the reference object on the x axis. For
        // example, with the player at x 10 and the reference at x 15, an object at x 12 matches,
        // but objects at x 10 or x 15 do not. When no reference exists, nothing matches.
        TileObject target = TileObjects.getNearest(
                object -> {
                    if (reference != null && object.getWorldX() < reference.getWorldX()
                            && object.getName().equals(strings[18])
                            && object.getWorldX() > client.getLocalPlayer().getWorldX())
                        return true;
                    return false;
                }
        );
        if (isNotNull(target)) {
            target.interact(strings[2]);
            return true;
        }

        // Taken only when the inventory lacks item 27297. A full inventory first gets an item used
        // to make room; otherwise a reachable source object is used. If neither applies, control
        // falls through to the next check.
        if (isZero(Inventory.contains(27297) ? 1 : 0))
        {
            if (isNonZero(Inventory.isFull() ? 1 : 0))
            {
                interactWithInventoryItem(item -> !item.getName().contains(strings[17]));
                return true;
            }
            else
            {
                TileObject source = TileObjects.getNearest(object -> object.getName().equals(strings[16]) && isNonZero(Reachable.isInteractable(object) ? 1 : 0));
                if (isNotNull(source)) {
                    source.interact(strings[3]);
                    return true;
                }
            }
        }

        // The first name test lowercases the item name, but the second does not, so the
        // strings[15] exclusion is case-sensitive.
        if (isZero(Inventory.contains(item -> isNonZero(item.getName().toLowerCase().contains(strings[14]) ? 1 : 0)
                && isZero(item.getName().contains(strings[15]) ? 1 : 0)) ? 1 : 0)) {

            if (isNonZero(Inventory.isFull() ? 1 : 0)) {
                // The item handed to interactWithInventoryItem is picked by this predicate: any
                // item whose name lacks strings[13].
                interactWithInventoryItem(item -> isZero(item.getName().contains(strings[13]) ? 1 : 0));

                return true;
            }

            // Only objects the player can interact with from here are chosen, so an unreachable
            // source lets execution continue to the later checks.
            TileObject source = TileObjects.getNearest(object ->
                    isNonZero(object.getName().equals(strings[12]) ? 1 : 0) && isNonZero(Reachable.isInteractable(object) ? 1 : 0));

           if (isNotNull(source)) {
               source.interact(strings[4]);
               return true;
           }
       }


        // With a full inventory, this step fires when item 27297 is missing or no item name
        // contains strings[11]. The item is picked by having action strings[10] but is used with
        // action strings[5].
        if (isNonZero(Inventory.isFull() ? 1 : 0))
        {
            if (!isNonZero(Inventory.contains(27297) ? 1 : 0)
                    || isZero(Inventory.contains(item -> item.getName().toLowerCase().contains(strings[11])) ? 1 : 0)) {
                Item usable = Inventory.getFirst(item -> item.hasAction(strings[10]));
                if (isNotNull(usable)) {
                    usable.interact(strings[5]);
                    return true;
                }
            }
        }

        // Reached only when none of the upkeep steps above started an interaction.
        return executeSpecific();
    }

    /**
     * Subclass step, run when upkeep has nothing to do; its result becomes the result of execute.
     */
    public abstract boolean executeSpecific();

    @Override
    public boolean shouldSkip() {
        // Skips when 3 or fewer objects named strings[0] exist. For example, 3 objects means skip
        // and 4 means run.
        return isLessOrEqual(TileObjects.getAll(strings[0]).size(), 3);
    }

    @Override
    public int getRegionId() {
        return REGION_ID;
    }

    @Override
    public boolean interactWithNearestObject() {
        // The inherited interaction has priority; the strings[6] object is only a fallback when it
        // does nothing.
        if (isNonZero(super.interactWithNearestObject() ? 1 : 0)) return true;
        TileObject nearest = TileObjects.getNearest(strings[6]);
        if (isNotNull(nearest)) {
            nearest.interact(strings[7]);
            return true;
        }
        return false;
    }

    @Override
    public void moveTo(WorldPoint wp, Predicate<WorldPoint> allowed) {

        // The blocked set is captured once per moveTo call, so objects that appear during the walk
        // are not added to it.
        Set<WorldPoint> blockedPoints = TileObjects.getAll(strings[8])
                .stream()
                .map(object -> object.getWorldLocation())
                .collect(Collectors.toSet());

        // A tile is allowed only if it is not blocked and the caller's own predicate also accepts
        // it.
        super.moveTo(wp, point ->  isZero(blockedPoints.contains(point) ? 1 : 0) && isNonZero(allowed.test(point) ? 1 : 0));
    }

    protected WorldPoint findClosestFreeTile(WorldPoint center, WorldPoint player) {
        // Looks at tiles around center widened by offset(2), drops occupied tiles and center
        // itself, and keeps the one nearest the player. Ties go to the first tile in list order.
        // If every tile is excluded, the player's own tile is returned.
        return center.toWorldArea().offset(2).toWorldPointList().stream()
                .filter(tile -> isZero(hasObjectAt(tile) ? 1 : 0))
                .filter(tile -> isZero(tile.equals(center) ? 1 : 0))
                .min(Comparator.comparingInt(tile -> tile.distanceTo(player)))
                .orElse(player);
    }

    protected boolean hasObjectAt(WorldPoint point) {
        // Only objects named strings[9] count as occupying a tile.
        return isNotNull(TileObjects.getFirstAt(point, strings[9]));
    }

    /**
     * Indexed by position everywhere in the class; the indices only mean something alongside the
     * order set in initStrings.
     */
    private static String[] strings;

    /**
     * Numeric table read by the decrypt helpers, for example the cipher mode at index 4 and the
     * DES key length at index 10.
     */
    private static int[] constants;

    static {
        // Constants must be filled first, because every decrypt helper called from initStrings
        // reads the constants table.
        initConstants();
        initStrings();
    }

    private static void initConstants() {
        constants = new int[22];
        constants[0] = 15186;
        constants[1] = 1;
        constants[2] = 0;
        constants[3] = 3;
        constants[4] = 2;
        constants[5] = 27297;
        constants[6] = 4;
        constants[7] = 5;
        constants[8] = 6;
        constants[9] = 7;
        constants[10] = 8;
        constants[11] = 9;
        constants[12] = 10;
        constants[13] = 11;
        constants[14] = 12;
        constants[15] = 13;
        constants[16] = 14;
        constants[17] = 15;
        constants[18] = 16;
        constants[19] = 17;
        constants[20] = 18;
        constants[21] = 19;
    }

    private static void initStrings() {
        strings = new String[19];
        strings[0] = decryptCute("", "");
        strings[1] = decryptCipher("", "");
        strings[2] = decryptDes("", "");
        strings[3] = decryptDes("", "");
        strings[4] = decryptDes("", "");
        strings[5] = decryptDes("", "");
        strings[6] = decryptCipher("", "");
        strings[7] = decryptDes("", "");
        strings[8] = decryptCute("", "");
        strings[9] = decryptCute("", "");
        strings[10] = decryptCute("", "");
        strings[11] = decryptDes("", "");
        strings[12] = decryptDes("", "");
        strings[13] = decryptCipher("", "");
        strings[14] = decryptCipher("", "");
        strings[15] = decryptCipher("", "");
        strings[16] = decryptDes("", "");
        strings[17] = decryptCute("", "");
        strings[18] = decryptDes("", "");
    }

    // Decrypts a Base64 string with a DES key taken from the first bytes of the key's digest
    private static String decryptDes(String string, String cipherText) {
        try {
            // The second argument is the key text and the first is the Base64 data. Only the first
            // 8 digest bytes (constants[10]) are kept, which is the DES key length.
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(cipherText.getBytes(StandardCharsets.UTF_8)), constants[10]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // constants[4] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(constants[4], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            // On any failure the stack trace is printed and null is returned, so the matching
            // strings entry is left null.
            exception.printStackTrace();
            return null;
        }
    }

    // Decrypts a Base64 string with the full digest of the key as cipher key
    private static String decryptCipher(String encoded, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // Same decrypt mode as decryptDes, but the whole digest is used as the key.
            cipher.init(constants[4], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    // Decodes Base64 and XORs each character with the repeating key
    private static String decryptCute(String encoded, String key) {
        // After Base64 decoding, each character is XORed with the key character at the same
        // position, cycling through the key. For example, with a 3-character key, characters 0, 1
        // and 2 use key characters 0, 1 and 2, and character 3 uses key character 0 again.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder scrambled = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[2];
        char[] inputChars = encoded.toCharArray();
        int length = inputChars.length;
        int i = constants[2];
        while (isLess(i, length)) {
            char inputChar = inputChars[i];
            scrambled.append((char) (inputChar ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++i;
        }
        return String.valueOf(scrambled);
    }

    private static boolean isLess(int n, int n2) {
        return n < n2;
    }

    /**
     * Throughout the class, boolean tests are turned into 0 or 1 and checked with isZero or
     * isNonZero. isZero therefore means false and isNonZero means true.
     */
    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isLessOrEqual(int n, int n2) {
        return n <= n2;
    }
}
