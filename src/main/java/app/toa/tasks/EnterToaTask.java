package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.security.MessageDigest;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Tab;
import net.unethicalite.api.widgets.Tabs;

@TaskDesc(name = "Entering TOA")
public class EnterToaTask extends AbstractTask
{
    private static final int entranceObjectId = 46089;
    private static String[] messages = initMessages();

    @Inject
    protected SquireAutoTOA plugin;

    private static String[] initMessages() {
        String[] decoded = new String[3];
        decoded[0] = dec("", "");
        decoded[1] = dec_des("", "");
        decoded[2] = dec_blowfish("", "DVipD");
        return decoded;
    }

    @Inject
    protected EnterToaTask(Client client, TOAConfig config)
    {
        super(client, config);
    }

    @Override
    public boolean isFinished()
    {
        int[] consts = new int[]{1, 0, entranceObjectId, 2, 3};
        TileObject entrance = TileObjects.getNearest(consts[2]);
        if (entrance == null ||
                config.loadout().selected(BankLoadout.class).needsToBank() != (consts[1] != 0))
        {
            return false;
        }

        if (Tabs.isOpen(Tab.INVENTORY) == (consts[1] != 0)) {
            Tabs.open(Tab.INVENTORY);
            return true;
        }

        if (Magic.getCurrentSpellBook() != SpellBook.ANCIENT)
        {
            Log.info(messages[consts[1]]);
            plugin.forceStop();
            return false;
        }

        // Continue any open dialog before interacting with the entrance
        if (Dialog.canContinue()) {
            Dialog.continueSpace();
            return true;
        }

        if (Dialog.isViewingOptions()) {
            Dialog.chooseOption(messages[consts[0]]);
            return true;
        }

        entrance.interact(messages[consts[3]]);

        return true;
    }

    // Decrypts a Base64 DES payload with the first 8 bytes of the hashed key
    private static String dec_des(String data, String keyphrase) {
        try {
            byte[] hash = MessageDigest.getInstance("")
                                .digest(keyphrase.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            byte[] keyBytes = java.util.Arrays.copyOf(hash, 8);
            javax.crypto.SecretKey key = new javax.crypto.spec.SecretKeySpec(keyBytes, "DES");
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("DES");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(data.getBytes(java.nio.charset.StandardCharsets.UTF_8))), java.nio.charset.StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String dec_blowfish(String data, String key) {
        try {
            byte[] hash = MessageDigest.getInstance("")
                                .digest(key.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            javax.crypto.SecretKey secretKey = new javax.crypto.spec.SecretKeySpec(hash, "Blowfish");
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("Blowfish");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(data.getBytes(java.nio.charset.StandardCharsets.UTF_8))), java.nio.charset.StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the text, then XORs it with the repeating key
    private static String dec(String encoded, String key) {
        encoded = new String(java.util.Base64.getDecoder().decode(encoded.getBytes(java.nio.charset.StandardCharsets.UTF_8)), java.nio.charset.StandardCharsets.UTF_8);
        StringBuilder out = new StringBuilder();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            out.append((char) (c ^ key.charAt(keyIndex % key.length())));
            keyIndex++;
        }
        return String.valueOf(out);
    }

}
