package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(
        name = "Creating TOA Party",
        blocking = true,
        priority = 5
)
public class CreateToaParty extends AbstractTask {

    private static String[] decodedStrings;
    private static int[] constants;

    private static final int bankingVarbit;

    static {
        initConstants();
        initStrings();
        bankingVarbit = constants[0];
    }

    @Inject
    protected CreateToaParty(Client client, TOAConfig config) {
        super(client, config);
    }

    @Override
    public boolean isFinished() {
        if (isEqual(Vars.getBit(bankingVarbit), 1)) {
            return constants[2] != 0;
        }

        if (isTrue(config.loadout().selected(BankLoadout.class).needsToBank() ? 1 : 0)) {
            return constants[2] != 0;
        }

        Widget partyWidget = client.getWidget(50593856);
        if (isTrue(Widgets.isVisible(partyWidget) ? 1 : 0)) {
            Log.info(decodedStrings[constants[2]]);
            partyWidget.interact(decodedStrings[constants[1]]);
            return constants[1] != 0;
        }

        TileObject partyBell = TileObjects.getNearest(46068, 46069);
        if (isNotNull(partyBell)) {
            Log.info(decodedStrings[constants[4]]);
            partyBell.interact(decodedStrings[constants[7]]);
            return constants[1] != 0;
        }

        return constants[2] != 0;
    }

    // Fills the string table from its encoded form
    private static void initStrings() {
        decodedStrings = new String[constants[8]];
        decodedStrings[constants[2]] = decryptDes("", "");
        decodedStrings[constants[1]] = decodeXor("", "");
        decodedStrings[constants[4]] = decryptAes("", "");
        decodedStrings[constants[7]] = decodeXor("", "");
    }

    private static void initConstants() {
        constants = new int[10];
        constants[0] = 14345;
        constants[1] = 0 ^ 1;
        constants[2] = 0;
        constants[3] = 50593856;
        constants[4] = 0 ^ 2;
        constants[5] = 46068;
        constants[6] = 46069;
        constants[7] = 2 ^ 1;
        constants[8] = 4;
        constants[9] = 8;
    }

    private static boolean isLessThan(int left, int right) {
        return left < right;
    }

    private static boolean isEqual(int left, int right) {
        return left == right;
    }

    private static String decryptAes(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[4], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[9]), "DES");
            Cipher cipher = Cipher.getInstance("DES");

            cipher.init(constants[4], keySpec);

            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[2];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int i = constants[2];

        while (isLessThan(i, length)) {
            char c = chars[i];
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++i;
        }

        return String.valueOf(result);
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    private static boolean isTrue(int value) {
        return value != 0;
    }
}
