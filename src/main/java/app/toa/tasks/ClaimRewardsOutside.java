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
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(
        name = "Claiming Rewards (Outside)",
        blocking = true,
        priority = 2147483647
)
public class ClaimRewardsOutside extends AbstractTask {

    private static String[] decodedStrings;
    private static int[] constants;

    private static final int rewardWidgetGroup;
    private static final int rewardWidgetChild;

    static {
        initConstants();
        initStrings();
        rewardWidgetChild = constants[3];
        rewardWidgetGroup = constants[2];
    }

    @Inject
    protected ClaimRewardsOutside(Client client, TOAConfig config) {
        super(client, config);
    }

    // Fills the string table from its encoded form
    private static void initStrings() {
        decodedStrings = new String[constants[7]];
        decodedStrings[constants[1]] = decryptAes("", "");
        decodedStrings[constants[0]] = decryptDes("", "");
        decodedStrings[constants[4]] = decryptDes("", "");
        decodedStrings[constants[5]] = decryptDes("", "");
        decodedStrings[constants[3]] = decryptAes("", "");
        decodedStrings[constants[6]] = decryptDes("", "");
    }

    private static void initConstants() {
        constants = new int[9];
        constants[0] = 1 ^ 0;
        constants[1] = 0;
        constants[2] = 771;
        constants[3] = 4;
        constants[4] = 2 ^ 0;
        constants[5] = 3 ^ 0;
        constants[6] = 0 ^ 5;
        constants[7] = 6;
        constants[8] = 4 ^ 12;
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
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");

            cipher.init(constants[4], keySpec);

            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean isFinished() {
        String[] names = new String[constants[0]];
        names[constants[1]] = decodedStrings[constants[1]];
        TileObject reward = TileObjects.getNearest(names);
        if (!isNotNull(reward)) {
            return constants[1] != 0;
        }

        String[] actions = new String[constants[0]];
        actions[constants[1]] = decodedStrings[constants[0]];
        if (isZero(reward.hasAction(actions) ? 1 : 0)) {
            return constants[1] != 0;
        }

        Widget rewardWidget = Widgets.get(rewardWidgetGroup, rewardWidgetChild);

        if (isTrue(Widgets.isVisible(rewardWidget) ? 1 : 0)) {
            Log.info(decodedStrings[constants[4]]);
            rewardWidget.interact(decodedStrings[constants[5]]);
            return constants[0] != 0;
        } else {
            Log.info(decodedStrings[constants[3]]);
            reward.interact(decodedStrings[constants[6]]);
            return constants[0] != 0;
        }
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    private static boolean isTrue(int value) {
        return value != 0;
    }
}
