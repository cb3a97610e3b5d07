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
import net.runelite.client.plugins.squire.BankLoadouts;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;

@TaskDesc(name = "Banking to go back in", priority = 10, blocking = true)
public class BankLoadoutTask extends AbstractTask {

    @Inject
    protected BankLoadoutTask(Client client, TOAConfig config) {
        super(client, config);
    }

    @Override
    public boolean isFinished() {
        BankLoadout loadout = config.loadout().selected(BankLoadout.class);
        if (isZero(loadout.needsToBank() ? 1 : 0)) {
            Log.info(stringTable[0]);
            return intTable[0] != 0;
        }

        if (isNonZero(Bank.isPinWindowOpen() ? 1 : 0)) {
            Log.info(stringTable[1]);
            return intTable[0] != 0;
        }

        if (isZero(Bank.isOpen() ? 1 : 0)) {
            final TileObject bank = TileObjects.getNearest(stringTable[2]);
            if (isNull(bank)) return intTable[0] != 0;

            bank.interact(stringTable[3]);
            return intTable[1] != 0;
        }


        if (isZero(BankLoadouts.withdrawWithRetries(loadout, intTable[4]).booleanValue() ? 1 : 0)) {
            Log.info(stringTable[4]);
            return intTable[0] != 0;
        }

        return intTable[1] != 0;
    }




    // encrypted string constants
    private static String[] stringTable;
    private static int[] intTable;

    static {
        initIntTable();
        initStringTable();
    }

    private static void initIntTable() {
        intTable = new int[7];
        intTable[0] = (0x1A ^ 5) & ~(0x99 ^ 0x86);
        intTable[1] = " ".length();
        intTable[2] = "  ".length();
        intTable[3] = "   ".length();
        intTable[4] = 0x95 ^ 0x80 ^ (0x77 ^ 0x67);
        intTable[5] = 140 + 64 - 65 + 14 ^ 100 + 75 - 63 + 45;
        intTable[6] = 0xF ^ 0x22 ^ (0x76 ^ 0x53);
    }

    private static void initStringTable() {
        stringTable = new String[intTable[4]];
        stringTable[intTable[0]] = decryptDes("", "");
        stringTable[intTable[1]] = decryptDes("", "");
        stringTable[intTable[2]] = decodeXor("", "");
        stringTable[intTable[3]] = decryptDes("", "");
        stringTable[intTable[5]] = decryptCipher("", "");
    }

    private static boolean isNonZero(int p0) {
        return p0 != 0;
    }

    private static boolean isNull(Object p0) {
        return p0 == null;
    }

    private static boolean isZero(int p0) {
        return p0 == 0;
    }

    private static boolean isLess(int p0, int p1) {
        return p0 < p1;
    }

    private static String decryptDes(String pText, String pKey) {
        try {
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(pKey.getBytes(StandardCharsets.UTF_8)), intTable[6]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intTable[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(pText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    private static String decryptCipher(String pText, String pKey) {
        try {
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(pKey.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intTable[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(pText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    private static String decodeXor(String pText, String pKey) {
        final byte[] textBytes = Base64.getDecoder().decode(pText.getBytes(StandardCharsets.UTF_8));
        String decoded = new String(textBytes, StandardCharsets.UTF_8);
        final StringBuilder builder = new StringBuilder();
        char[] keyChars = pKey.toCharArray();
        int keyIndex = intTable[0];
        char[] textChars = decoded.toCharArray();
        int length = textChars.length;

        for (int i = intTable[0]; isLess(i, length); ++i) {
            char c = textChars[i];
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            "".length();
            if (" ".length() >= "   ".length()) return null;
        }

        return String.valueOf(builder);
    }
}
