package app.toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Reachable;

public abstract class AbstractWardenTask extends BaseTask {
    protected final MarkerDataSource markerDataSource;

    protected AbstractWardenTask(Client client, ToaGearSwapper gearSwapper,
                               TOAConfig config, MarkerDataSource markerDataSource) {
        super(client, gearSwapper, config);
        this.markerDataSource = markerDataSource;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getEquipmentSetup() {
        return config.rangedP2Warden();
    }

    public abstract int getRequiredX();

    public abstract boolean tryAlternative();

    @Override
    public int getRegionId() {
        return puzzleRoomRegion;
    }

    @Override
    public boolean shouldSkip() {
        return false;
    }

    @Override
    public boolean canStart() {
        return !shouldSkip();
    }

    @Override
    public void reset() {
        markerDataSource.clear();
    }

    @Override
    public boolean interactWithNearestObject() {
        String[] changerActions = new String[] { stringConstants[2] };
        TileObject changer = TileObjects.getNearest(changerActions);
        
        if (changer == null || !Reachable.isInteractable(changer)) {
            return false;
        }
        
        changer.interact(stringConstants[3]);
        return true;
    }

    @Override
    public boolean execute() {
        TileObject nearest = TileObjects.getNearest(object -> object.getName().equals(stringConstants[4]) &&
                object.hasAction(stringConstants[5]) &&
                object.getWorldX() > client.getLocalPlayer().getWorldX());

        if (nearest != null) {
            nearest.interact(stringConstants[0]);
            return true;
        }

        TileObject changer = TileObjects.getNearest(object -> object.getId() == 45335 && object.getWorldX() > client.getLocalPlayer().getWorldX());
        if (changer == null) {
            return false;
        }

        // Another object with the same id in the same column, other than the changer itself
        TileObject unusable = TileObjects.getNearest(object -> object.getId() == 45335 && object.getWorldX() == changer.getWorldX() && object != changer);

        if (unusable == null) {
            Log.info(stringConstants[1], changer.getWorldX());
            markerDataSource.addMarker(changer.getWorldX());
        }

        if (getRequiredX() <= markerDataSource.getFurthestMarkedX()) {
            return false;
        }

        return tryAlternative();
    }

    // String decryption utility methods
    private static String decryptAes(String encrypted, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] keyBytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] cipherText = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
            byte[] plainText = cipher.doFinal(cipherText);
            return new String(plainText, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encrypted, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] keyBytes = Arrays.copyOf(
                    digest.digest(key.getBytes(StandardCharsets.UTF_8)),
                    8
            );
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] cipherText = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
            byte[] plainText = cipher.doFinal(cipherText);
            return new String(plainText, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decodeXor(String encoded, String key) {
        String decoded = new String(
                Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8
        );

        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIdx = 0;
        char[] decodedChars = decoded.toCharArray();

        for (char c : decodedChars) {
            char decrypted = (char)(c ^ keyChars[keyIdx % keyChars.length]);
            result.append(decrypted);
            keyIdx++;
        }
        return result.toString();
    }

    private static int[] intConstants;
    private static String[] stringConstants;

    // Static initialization block
    static {
        initIntArray();
        initStringConstants();
        puzzleRoomRegion = intConstants[0];
    }

    private static void initIntArray() {
        intConstants = new int[10];
        intConstants[0] = 14162;
        intConstants[1] = 0;
        intConstants[2] = 1;
        intConstants[3] = 2;
        intConstants[4] = 3;
        intConstants[5] = 45335;
        intConstants[6] = 4;
        intConstants[7] = 5;
        intConstants[8] = 6;
        intConstants[9] = 8;
    }

    private static void initStringConstants() {
        stringConstants = new String[intConstants[8]];

        stringConstants[0] = decryptAes("", "");
        stringConstants[1] = decryptDes("", "");
        stringConstants[2] = decryptAes("", "");
        stringConstants[3] = decryptAes("", "");
        stringConstants[4] = decryptDes("", "");
        stringConstants[5] = decodeXor("", "");
    }

    protected static final int puzzleRoomRegion;
}
