/*
 * Chooses the prayers for region 14164, to be flicked in PrayerMode.FLICK. Six or more graphics
 * objects with id 2149 start a countdown that holds Protect from Magic. Otherwise the nearest
 * named NPCs pick melee or missile protection. The combat prayer is always included. NPC names are
 * filled once at class load through two string decoders.
 */
package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.client.Static;

@TaskDesc(name = "Handling Kephri Prayers", priority = Integer.MAX_VALUE)
public class KephriPrayerTask extends AbstractPrayerTask {
    // NPC names looked up by this task
    private static String[] npcNames;
    /**
     * Number of further calls that keep Protect from Magic. It is set to 6 by the graphics check
     * and decremented once per call.
     */
    private int prayerCountdown = 0;

    static {
        // Runs once at class load. Index 0 is used for the melee check, and indices 1 and 2 are
        // used for the missile check.
        npcNames = new String[3];
        npcNames[0] = xorDecode("", "");
        npcNames[1] = xorDecode("", "");
        npcNames[2] = decrypt("", "");
    }

    @Inject
    public KephriPrayerTask(SquireAutoTOA plugin, TOAConfig cfg) {
        super(plugin, cfg);
    }

    @Override
    public int getRegionId() {
        return 14164;
    }

    @Override
    public PrayerMode getFlickMode() {
        return PrayerMode.FLICK;
    }

    /**
     * The checks run in priority order. Magic wins over melee, and melee over missiles. When the
     * effect appears, the countdown becomes 6 and is decremented at once. The five calls after
     * that still return magic (5 to 0), so six calls in a row return magic.
     */
    @Override
    public List<Prayer> getPrayersToActivate() {
        if (hasKephriEffect()) {
            prayerCountdown = 6;
        }
        if (prayerCountdown > 0) {
            prayerCountdown -= 1;
            return List.of(getCombatPrayer(), Prayer.PROTECT_FROM_MAGIC);
        }
        NPC nearestNpc = NPCs.getNearest(npcNames[0]);
        if (nearestNpc != null) {
            // Melee protection requires the NPC's area to be within 2 tiles of the player and the
            // NPC to be interactable. Being near is not enough.
            if (nearestNpc.getWorldArea().distanceTo(Players.getLocal()) <= 2 && Reachable.isInteractable(nearestNpc)) {
                return List.of(getCombatPrayer(), Prayer.PROTECT_FROM_MELEE);
            }
        }
        // The presence of either name anywhere nearby is enough. No distance is checked here.
        if (NPCs.getNearest(npcNames[1], npcNames[2]) != null) {
            return List.of(getCombatPrayer(), Prayer.PROTECT_FROM_MISSILES);
        }

        return List.of(getCombatPrayer());
    }

    private boolean hasKephriEffect() {
        int count = 0;
        for (GraphicsObject graphicsObject : Static.getClient().getGraphicsObjects()) {
            if (graphicsObject.getId() == 2149) {
                count++;
            }
        }
        return count >= 6;
    }

    @Override
    public boolean isPrayerNeeded() {
        // True when the plugin's nearest NPC has one of these three ids.
        return plugin.nearestNpcIdIn(new int[]{ 11719, 11720, 11721 });
    }

    @Override
    public boolean isActive() {
        return true;
    }

    /**
     * Decodes the Base64 input as UTF-8 text, then XORs each character with the key characters in
     * turn. With a 3-character key, the character at index 4 uses key character 1.
     */
    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    /**
     * Hashes the key with MessageDigest and uses the digest bytes as the cipher key, then decrypts
     * the Base64-decoded input as UTF-8 text. Any exception is printed and the result is null.
     */
    private static String decrypt(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
