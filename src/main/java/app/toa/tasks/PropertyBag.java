/*
 * Holds named values in a hash map and renders them as text through toString, which handles
 * strings, integers, booleans, nested bags and arrays. The delimiter pieces in that text come from
 * stringTable. The static initializer fills that table once by decoding stored strings with three
 * helpers: a cipher keyed by a digest of the key text, DES keyed by the first eight digest bytes,
 * and an XOR of Base64-decoded text against a repeating key. Entries come out in HashMap iteration
 * order, not insertion order.
 */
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
    /**
     * Never holds null values, because put drops them.
     */
    private final HashMap<String, Object> values = new HashMap<>();

    // Decrypts with a key derived from the digest of the key text
    private static String decryptHashedKey(String input, String keyText) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            // The whole digest output becomes the key bytes, so the key length equals the digest
            // length.
            SecretKeySpec key = new SecretKeySpec(digest.digest(keyText.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // Mode 2 (intTable[2]) is Cipher.DECRYPT_MODE.
            cipher.init(PropertyBag.intTable[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // On any failure the stack trace is printed and null is returned, which leaves that
            // stringTable slot null.
            e.printStackTrace();
        }

        return null;
    }

    private static String decryptDes(String input, String keyText) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            // DES needs an 8-byte key, so the digest is cut to its first 8 bytes (intTable[8]).
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(digest.digest(keyText.getBytes(StandardCharsets.UTF_8)), PropertyBag.intTable[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(PropertyBag.intTable[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String decodeXor(String input, String keyText) {
        // The input is Base64 text whose decoded bytes are read as UTF-8 before the XOR.
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder output = new StringBuilder();
        char[] keyChars = keyText.toCharArray();
        int keyIndex = PropertyBag.intTable[0];

        for (char cur : input.toCharArray()) {
            // The key repeats cyclically: with a 3-character key, the fourth input character is
            // XORed with key character 0 again.
            output.append((char) (cur ^ keyChars[keyIndex % keyChars.length]));
            keyIndex += 1;
        }

        return String.valueOf(output);
    }

    private static String[] stringTable;
    private static int[] intTable;

    public PropertyBag() {}

    private String quote(String str) {
        // Returns the text unchanged, so keys and string values are appended as they are.
        return "" + str + "";
    }

    @Override
    public String toString() {
        final StringBuilder text = new StringBuilder();
        final Set entries = this.values.entrySet();

        // The opening token (slot 0) goes first, before any entry.
        text.append(PropertyBag.stringTable[PropertyBag.intTable[0]]);
        int i = PropertyBag.intTable[0];

        for (final Iterator iterator = entries.iterator(); isTrue(iterator.hasNext() ? 1 : 0);) {
            final Map.Entry entry = (Map.Entry)iterator.next();
            final Object value = entry.getValue();

            // Each key is followed by the key/value separator (slot 1).
            text.append(this.quote((String) entry.getKey())).append(PropertyBag.stringTable[PropertyBag.intTable[1]]);

            if (isTrue(value instanceof String ? 1 : 0)) {
                text.append(this.quote("" + value));
            }
            else if (isTrue(value instanceof Integer ? 1 : 0)) {
                // Re-parses the decimal text into an Integer, so the same digits are appended.
                text.append(Integer.valueOf("" + value));
            }
            else if (isTrue(value instanceof Boolean ? 1 : 0)) {
                text.append(value);
            }
            else if (isTrue(value instanceof PropertyBag ? 1 : 0)) {
                // Nested bags recurse through their own toString.
                text.append(value.toString());
            }
            else if (isTrue(value.getClass().isArray() ? 1 : 0)) {
                // Arrays are written as an opening token (slot 2), then the elements, then a
                // closing token (slot 5). Each element is turned to text with toString, so
                // elements must be non-null. A value of any other type adds nothing after the
                // separator.
                text.append(PropertyBag.stringTable[PropertyBag.intTable[2]]);

                final int length = Array.getLength(value);
                for (int j = PropertyBag.intTable[0]; isLessThan(j, length); ++j) {
                    // Every element but the last is followed by slot 3, and the last by slot 4.
                    // For a length of 3 the tokens are 3, 3, 4.
                    text.append(Array.get(value, j).toString()).append(isNotEqual(j, length - PropertyBag.intTable[1]) ? PropertyBag.stringTable[PropertyBag.intTable[3]] : PropertyBag.stringTable[PropertyBag.intTable[4]]);
                }

                text.append(PropertyBag.stringTable[PropertyBag.intTable[5]]);
            }

            ++i;
            // The last entry is followed by the closing token (slot 6) and every other entry by
            // slot 7. For two entries that gives 7 and then 6.
            text.append(isEqual(i, entries.size()) ? PropertyBag.stringTable[PropertyBag.intTable[6]] : PropertyBag.stringTable[PropertyBag.intTable[7]]);
        }
        // An empty bag still gets the closing token, so its text is the opening token followed by
        // the closing token.
        if (entries.isEmpty()) {
            text.append(PropertyBag.stringTable[PropertyBag.intTable[6]]);
        }

        return "" + text;
    }

    void put(final String key, final Object val) {
        // A null value is dropped, so a key that is already present keeps its old value.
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
        // Eight slots, indexes 0 to 7, each filled by one decode call below.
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
        // Evaluates to 0, because 0x21 & ~0x63 clears both set bits of 0x21.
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
        // initConstants must run first, because initStrings reads intTable for the table size and
        // for every slot index.
        PropertyBag.initConstants();
        PropertyBag.initStrings();
    }
}
