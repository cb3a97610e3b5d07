package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;

@TaskDesc(
        name = "Attacking baba"
)
public class AttackBabaTask extends ToaSquireTask {
    private static final String[] STRINGS = {
            decryptDes("ASBFe4nfskg=", "sHZNa"),
            decryptBlowfish("4o+5vYyFlUk=", "gBfMz")
    };

    @Override
    public boolean checkCompletion() {
        if (config.redX()) return false;

        var baba = getNearestNpc();
        if (baba == null) return false;

        if (baba.getId() == babaNpcId) return false;

        var safespot = NPCs.getNearest(npc -> npc.getName().equals(STRINGS[1]) && npc.distanceTo(Players.getLocal()) < 4);
        if (safespot != null) return false;

        prepareInteraction(baba, true);
        baba.interact(STRINGS[0]);
        return true;
    }

    @Inject
    protected AttackBabaTask(Client client, ToaGearSwapper toaGearSwapper, TOAConfig config) {
        super(client, toaGearSwapper, config);
    }

    private static String decryptDes(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptBlowfish(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
