package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Withdrawing supplies", priority = 5000, blocking = true)
public class WithdrawSuppliesTask extends ToaBaseTask {
    private final SupplyManager supplyTracker;

    @Inject
    protected WithdrawSuppliesTask(Client client, SupplyManager supplyTracker) {
        super(client);
        this.supplyTracker = supplyTracker;
    }

    public boolean run() {
        Item bankItem = Inventory.getFirst(stringTable[0]);
        if (isNull(bankItem)) return intTable[1] != 0;

        if (isNonZero(supplyTracker.getCounts().isEmpty() ? 1 : 0)) {
            bankItem.interact(stringTable[1]);
            return intTable[0] != 0;
        }

        // withdraw smelling salts
        if (isNonZero(restockSupply(SupplyType.SMELLING_SALTS) ? 1 : 0)) return intTable[0] != 0;

        if (isZero(isOutsideLayout() ? 1 : 0)) return intTable[1] != 0;

        if (isNonZero(Inventory.isFull() ? 1 : 0) && isZero(Inventory.contains(            item ->
                SupplyType.LIQUID_ADRENALINE.matches(
                        item.getId()
                )
        ) ? 1 : 0)) {
            interactWithInventoryItem(item -> {
                int i;
                if (isZero(item.getName().toLowerCase().contains(
                        stringTable[5]) ? 1 : 0) && isZero(item.getName().toLowerCase().contains(
                        stringTable[6]) ? 1 : 0) && !isNonZero(item.getName().toLowerCase().contains(
                        stringTable[7]) ? 1 : 0)) {
                    i = intTable[1];
                } else {
                    i = intTable[0];
                }
                return (i & 1) != 0;
            });
        }

        if (isNonZero(isOutsideLayout() ? 1 : 0) && isGreater(Inventory.getFreeSlots(), intTable[0]) && isNonZero(Prayers.anyActive() ? 1 : 0)) bankItem.interact(stringTable[2]);

        // withdraw supplies
        if (isNonZero(restockSupply(SupplyType.LIQUID_ADRENALINE) ? 1 : 0)) return intTable[0] != 0;
        if (isNonZero(restockSupply(SupplyType.AMBROSIA) ? 1 : 0)) return intTable[0] != 0;
        if (isNonZero(restockSupply(SupplyType.NECTAR) ? 1 : 0)) return intTable[0] != 0;
        if (isNonZero(restockSupply(SupplyType.SILK_DRESSING) ? 1 : 0)) return intTable[0] != 0;
        if (isNonZero(restockSupply(SupplyType.TEARS_OF_ELIDINIS) ? 1 : 0)) return intTable[0] != 0;

        return intTable[1] != 0;
    }

    private boolean restockSupply(SupplyType supply) {
        Item bankItem = Inventory.getFirst(stringTable[3]);
        if (isNull(bankItem)) return intTable[1] != 0;

        Integer count = supplyTracker.getCounts().getOrDefault(supply, intTable[1]);
        if (isNotPositive(count)) return intTable[1] != 0;

        Item supplyItem = Inventory.getFirst(            item ->
                supply.getItemIds().contains(item.getId())
        );

        // supply not in the inventory yet
        if (isNull(supplyItem)) {
            if (isNonZero(Inventory.isFull() ? 1 : 0)) return intTable[1] != 0;

            if (isPositive(getBossNpcId())) return intTable[1] != 0;

            if (isNonZero(supplyTracker.isInventoryVisible() ? 1 : 0)) {
                supplyTracker.useSupply(supply);
                return intTable[0] != 0;
            }

            bankItem.interact(stringTable[4]);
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
        intTable = new int[9];
        intTable[0] = " ".length();
        intTable[1] = (0x24 ^ 0xA ^ (0x6B ^ 0x7C) & ~(0x58 ^ 0x4F)) & (0x6C ^ 0x7E ^ (0xBF ^ 0x83) ^ -" ".length());
        intTable[2] = "  ".length();
        intTable[3] = "   ".length();
        intTable[4] = 0xAD ^ 0x9D ^ (0xB2 ^ 0x86);
        intTable[5] = 0x1A ^ 0x1F;
        intTable[6] = 0x31 ^ 0x37;
        intTable[7] = 0x1B ^ 0x1C;
        intTable[8] = 49 + 53 - -37 + 8 ^ 11 + 6 - -72 + 66;
    }

    private static void initStringTable() {
        stringTable = new String[intTable[8]];
        stringTable[intTable[1]] = decryptDes("", "");
        stringTable[intTable[0]] = decryptDes("", "");
        stringTable[intTable[2]] = decryptCipher("", "");
        stringTable[intTable[3]] = decryptDes("", "");
        stringTable[intTable[4]] = decryptCipher("", "");
        stringTable[intTable[5]] = decryptCipher("", "");
        stringTable[intTable[6]] = decodeXor("", "");
        stringTable[intTable[7]] = decryptCipher("", "");
    }

    private static boolean isNull(Object p0) {
        return p0 == null;
    }

    private static boolean isNonZero(int p0) {
        return p0 != 0;
    }

    private static boolean isZero(int p0) {
        return p0 == 0;
    }

    private static boolean isGreater(int p0, int p1) {
        return p0 > p1;
    }

    private static boolean isPositive(int p0) {
        return p0 > 0;
    }

    private static boolean isNotPositive(int p0) {
        return p0 <= 0;
    }

    private static boolean isLess(int p0, int p1) {
        return p0 < p1;
    }

    private static String decryptDes(String pText, String pKey) {
        try {
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(pKey.getBytes(StandardCharsets.UTF_8)), intTable[8]), "DES");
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
        int keyIndex = intTable[1];
        char[] textChars = decoded.toCharArray();
        int length = textChars.length;

        for (int i = intTable[1]; isLess(i, length); ++i) {
            char c = textChars[i];
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            "".length();
            if ((0x73 ^ 0x76) == 0) return null;
        }

        return String.valueOf(builder);
    }
}
