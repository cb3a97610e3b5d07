package app.toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Set;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Killing annoying egg", priority = 20, register = true, blocking = true)
public class EggKillTask extends RoomTask {

    private static String[] strings;
    private static final int eggNpcId = 11728;
    private static final Point eggSpawnPoint = new Point(31, 36);

    static {
        strings = new String[5];
        strings[0] = decodeXor("", "");
        strings[1] = decrypt("", "");
        strings[2] = decrypt("", "");
        strings[3] = decodeXor("", "");
        strings[4] = decrypt("", "");
    }

    @Inject
    public EggKillTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Override
    protected boolean isTaskComplete() {
        if (isSwarming() || hasSpotAnimation()) {
            sleep(4);
            return false;
        }

        final WorldPoint spawnLoc = toWorldPoint(eggSpawnPoint);
        final Predicate<NPC> isEgg = npc -> npc.getName().toLowerCase().contains(strings[3])
                && npc.hasAction(strings[4])
                && npc.getWorldLocation().equals(spawnLoc)
                && npc.getId() == eggNpcId
                && !npc.isDead();

        final NPC egg = NPCs.getAll(isEgg)
                .stream()
                .findFirst()
                .orElse(null);

        if (egg == null) {
            return false;
        }

        if (!egg.getWorldArea().offset(2).contains(Players.getLocal())) {
            return false;
        }

        final Set<WorldPoint> dungTiles = getGraphicsTiles();

        if (dungTiles.stream().anyMatch(dung -> egg.getWorldArea().offset(1).contains(dung))) {
            WorldArea eggArea = egg.getWorldArea().offset(1);
            WorldPoint firstAttackable = eggArea.toWorldPointList()
                    .stream()
                    .filter(spot -> spot.toWorldArea().isInMeleeDistance(egg.getWorldLocation()))
                    // Filter out dung tiles
                    .filter(spot -> !dungTiles.contains(spot))
                    .findFirst()
                    .orElse(null);

            if (firstAttackable == null) {
                return false;
            }

            Movement.setDestination(firstAttackable);
            return false;
        }

        prepareInteraction();

        Item axe = Inventory.getFirst(item -> item.getName().toLowerCase().contains(strings[2]));
        if (axe != null) {
            axe.interact(strings[0]);
        }

        egg.interact(strings[1]);
        return true;
    }

    // Base64-decodes the text and XORs each char with the repeating key
    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(decoded);
    }

    // Decrypts Base64 ciphertext with a key derived from the digest of the given key
    private static String decrypt(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
