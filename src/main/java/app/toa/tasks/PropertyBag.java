package app.toa.tasks;

import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PropertyBag {
    private final HashMap<String, Object> values = new HashMap<>();

    // Decrypts with a key derived from the digest of key_str
    private static String decryptHashedKey(String input, String key_str) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            SecretKeySpec key = new SecretKeySpec(sha.digest(key_str.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(PropertyBag.intTable[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String decryptDes(String input, String key_str) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(sha.digest(key_str.getBytes(StandardCharsets.UTF_8)), PropertyBag.intTable[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(PropertyBag.intTable[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String decodeXor(String str, String key_str) {
        str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder output = new StringBuilder();
        char[] key = key_str.toCharArray();
        int pos = PropertyBag.intTable[0];

        for (char cur : str.toCharArray()) {
            output.append((char) (cur ^ key[pos % key.length]));
            pos += 1;
        }

        return String.valueOf(output);
    }

    private static String[] stringTable;
    private static int[] intTable;

    public PropertyBag() {}

    private String quote(String str) {
        return "" + str + "";
    }

    @Override
    public String toString() {
        final StringBuilder retVal = new StringBuilder();
        final Set set = this.values.entrySet();

        retVal.append(PropertyBag.stringTable[PropertyBag.intTable[0]]);
        int i = PropertyBag.intTable[0];

        for (final Iterator iterator = set.iterator(); isTrue(iterator.hasNext() ? 1 : 0);) {
            final Map.Entry pairs = (Map.Entry)iterator.next();
            final Object value = pairs.getValue();

            retVal.append(this.quote((String) pairs.getKey())).append(PropertyBag.stringTable[PropertyBag.intTable[1]]);

            if (isTrue(value instanceof String ? 1 : 0)) {
                retVal.append(this.quote("" + value));
            }
            else if (isTrue(value instanceof Integer ? 1 : 0)) {
                retVal.append(Integer.valueOf("" + value));
            }
            else if (isTrue(value instanceof Boolean ? 1 : 0)) {
                retVal.append(value);
            }
            else if (isTrue(value instanceof PropertyBag ? 1 : 0)) {
                retVal.append(value.toString());
            }
            else if (isTrue(value.getClass().isArray() ? 1 : 0)) {
                retVal.append(PropertyBag.stringTable[PropertyBag.intTable[2]]);

                final int ln = Array.getLength(value);
                for (int j = PropertyBag.intTable[0]; isLessThan(j, ln); ++j) {
                    retVal.append(Array.get(value, j).toString()).append(isNotEqual(j, ln - PropertyBag.intTable[1]) ? PropertyBag.stringTable[PropertyBag.intTable[3]] : PropertyBag.stringTable[PropertyBag.intTable[4]]);
                }

                retVal.append(PropertyBag.stringTable[PropertyBag.intTable[5]]);
            }

            ++i;
            retVal.append(isEqual(i, set.size()) ? PropertyBag.stringTable[PropertyBag.intTable[6]] : PropertyBag.stringTable[PropertyBag.intTable[7]]);
        }
        if (set.isEmpty()) {
            retVal.append(PropertyBag.stringTable[PropertyBag.intTable[6]]);
        }

        return "" + retVal;
    }

    void put(final String key, final Object val) {
        if (isNotNull(val)) {
            this.values.put(key, val);
        }
    }

    private static boolean isTrue(int n) {
        return n != 0;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static boolean isNotEqual(int n, int n2) {
        return n != n2;
    }

    private static boolean isEqual(int n, int n2) {
        return n == n2;
    }

    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }

    private static void initStrings() {
        stringTable = new String[PropertyBag.intTable[8]];

        PropertyBag.stringTable[PropertyBag.intTable[0]] = decryptDes("", "");
        PropertyBag.stringTable[PropertyBag.intTable[1]] = decryptHashedKey("", "");
        PropertyBag.stringTable[PropertyBag.intTable[2]] = decodeXor("", "");
        PropertyBag.stringTable[PropertyBag.intTable[3]] = decryptDes("", "");
        PropertyBag.stringTable[PropertyBag.intTable[4]] = decryptHashedKey("", "");
        PropertyBag.stringTable[PropertyBag.intTable[5]] = decryptDes("", "");
        PropertyBag.stringTable[PropertyBag.intTable[6]] = decodeXor("", "");
        PropertyBag.stringTable[PropertyBag.intTable[7]] = decryptHashedKey("", "");
    }

    private static void initConstants() {
        intTable = new int[9];
        intTable[0] = (0xBD ^ 0x9C) & ~(0x25 ^ 0x46);
        intTable[1] = " ".length();
        intTable[2] = "  ".length();
        intTable[3] = "   ".length();
        intTable[4] = 4;
        intTable[5] = 5;
        intTable[6] = 6;
        intTable[7] = 7;
        intTable[8] = 8;
    }

    static {
        PropertyBag.initConstants();
        PropertyBag.initStrings();
    }
}
