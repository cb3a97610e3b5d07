package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Grabbing Pickaxe",
        priority = 100,
        blocking = true
)
public class GrabPickaxeTask extends TeleportTask {
    private static String[] strings;
    private static int[] constants;

    @Inject
    protected GrabPickaxeTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }

    private static String decryptCipher(String base64Data, String Key) {
        try {
            SecretKeySpec KEY_SPEC = new SecretKeySpec(MessageDigest.getInstance("").digest(Key.getBytes(StandardCharsets.UTF_8)), "");

            Cipher instance = Cipher.getInstance("");
            instance.init(constants[4], KEY_SPEC);

            return new String(instance.doFinal(Base64.getDecoder().decode(base64Data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    @Override
    public boolean execute() {
        if (isZero(Vars.getBit(constants[0]))) {
            return constants[1] != 0;
        }
        TileObject nearest = TileObjects.getNearest(
                object -> {
                    boolean result;
                    if (isEqual(object.getId(), constants[9]) && isNonZero(Reachable.isInteractable(object) ? 1 : 0)) {
                        result = constants[3] != 0;
                    } else {
                        result = constants[1] != 0;
                    }
                    return result;
                }
        );
        if (isNull(nearest)) {
            return constants[1] != 0;
        }
        if (isNonZero(Inventory.isFull() ? 1 : 0)) {
            boolean interacted = constants[1] != 0;
            List<Item> items = Inventory.getAll(
                    item -> {
                        boolean result;
                        if (isNonZero(item.hasAction(action -> strings[constants[7]].equals(action)) ? 1 : 0) && isNonZero(item.hasAction(action -> strings[constants[8]].equals(action)) ? 1 : 0)) {
                            result = constants[3] != 0;
                        } else {
                            result = constants[1] != 0;
                        }
                        return result;
                    }
            );
            if (isZero(items.isEmpty() ? 1 : 0)) {
                int index = constants[1];
                while (isLessThan(index, Math.min(constants[2], items.size() - constants[3]))) {
                    items.get(index).interact(strings[constants[1]]);
                    interacted = constants[3] != 0;
                    Log.info(strings[constants[3]], items.get(index).getName());
                    ++index;
                }
            }
            if (isNonZero(interacted ? 1 : 0)) {
                return constants[3] != 0;
            }
            List<Item> fallbackItems = Inventory.getAll(
                    item -> {
                        boolean result;
                        if (isNonZero(item.hasAction(action -> strings[constants[5]].equals(action)) ? 1 : 0) && isNonZero(item.hasAction(action -> strings[constants[6]].equals(action)) ? 1 : 0)) {
                            result = constants[3] != 0;
                        } else {
                            result = constants[1] != 0;
                        }
                        return result;
                    }
            );
            if (isZero(fallbackItems.isEmpty() ? 1 : 0)) {
                int index = constants[1];
                while (isLessThan(index, Math.min(constants[2], fallbackItems.size() - constants[3]))) {
                    fallbackItems.get(index).interact(strings[constants[4]]);
                    ++index;
                }
                return constants[3] != 0;
            }
        }
        nearest.interact(strings[constants[2]]);
        return constants[3] != 0;
    }

    private static String xorDecode(String Message, String Key) {
        Message = new String(Base64.getDecoder().decode(Message.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder Decrypted = new StringBuilder();
        char[] Keys = Key.toCharArray();
        int j = constants[1];
        char[] chars = Message.toCharArray();
        int length = chars.length;

        for(int i = constants[1]; isLessThan(i, length); ++i) {
            char c = chars[i];
            Decrypted.append((char)(c ^ Keys[j % Keys.length]));
            ++j;
        }

        return String.valueOf(Decrypted);
    }

    private static boolean isEqual(int n, int n2) {
        return n == n2;
    }

    private static void initConstants() {
        constants = new int[11];
        constants[0] = 14440;
        constants[1] = 0;
        constants[2] = "   ".length();
        constants[3] = " ".length();
        constants[4] = "  ".length();
        constants[5] = 4;
        constants[6] = 5;
        constants[7] = 6;
        constants[8] = 7;
        constants[9] = 45468;
        constants[10] = 8;
    }

    private static String decryptDes(String base64Data, String Key) {
        try {
            SecretKeySpec KEY_SPEC = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(Key.getBytes(StandardCharsets.UTF_8)), constants[10]), "DES");

            Cipher instance = Cipher.getInstance("DES");
            instance.init(constants[4], KEY_SPEC);

            return new String(instance.doFinal(Base64.getDecoder().decode(base64Data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static void initStrings() {
        strings = new String[constants[10]];
        strings[constants[1]] = xorDecode("", "");
        strings[constants[3]] = decryptCipher("", "");
        strings[constants[4]] = xorDecode("", "");
        strings[constants[2]] = xorDecode("", "");
        strings[constants[5]] = decryptCipher("", "");
        strings[constants[6]] = xorDecode("", "");
        strings[constants[7]] = decryptDes("", "");
        strings[constants[8]] = decryptCipher("", "");
    }

    static {
        initConstants();
        initStrings();
    }
}
