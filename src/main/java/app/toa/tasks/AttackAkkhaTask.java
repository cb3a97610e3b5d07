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
import net.runelite.api.NPC;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Attacking Akkha", priority = 10)
public class AttackAkkhaTask extends BaseTask2 {
    // the action AttackAkkhaButterflyTask attacks Akkha with
    private static final String ATTACK_ACTION = decryptDes("", "");

    @Inject
    protected AttackAkkhaTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }

    // Akkha in reach, no memory sequence queued (MemoryPuzzleTask's) and no butterfly run (AttackAkkhaButterflyTask's): attack
    @Override
    public boolean execute() {
        NPC boss = getBoss();
        if (!isAttackable(boss) || shouldWait() || isWaiting() || Players.getLocal().getInteracting() == boss) {
            return false;
        }

        prepareInteraction();
        boss.interact(ATTACK_ACTION);
        return true;
    }

    private static String decryptDes(String cipherText, String secretKey) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
