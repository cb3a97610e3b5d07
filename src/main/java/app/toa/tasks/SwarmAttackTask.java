package app.toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Projectile;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Attacking swarms", priority = 15, blocking = true, register = true)
@Singleton
public class SwarmAttackTask extends RoomTask {

    private static String[] strings;

    static {
        strings = new String[3];
        strings[0] = decryptDes("", "");
        strings[1] = decodeXor("", "");
        strings[2] = decodeXor("", "");
    }

    private final Set<NPC> swarmNpcs = new HashSet<>();

    @Inject
    protected SwarmAttackTask(final Client client, final ToaGearSwapper gearSwapper, final TOAConfig config) {
        super(client, gearSwapper, config, TaskCategory.SWARM);
    }

    @Override
    protected boolean isTaskComplete() {
        final NPC nearestNpc = getNearestNpc();
        final NPC swarmNpc = NPCs.getAll(npc -> npc.getName().equals(strings[2])
                        && !swarmNpcs.contains(npc)
                        && !npc.isDead()
                        && npc.distanceTo(nearestNpc) > 3)

                // Skip swarms already in melee range of the nearest npc
                .stream()
                .filter(npc -> !nearestNpc.getWorldArea()
                        .isInMeleeDistance(npc.getWorldLocation()))

                .min(Comparator.comparingInt(swarm -> swarm
                        .getWorldLocation()
                        .distanceToPath(client, Players.getLocal()
                                .getWorldLocation())))
                .orElse(null);

        if (swarmNpc == null) {
            return false;
        }

        if (swarmNpc.distanceTo(Players.getLocal()) > 5) {
            Movement.setDestination(swarmNpc.getWorldLocation());
            return true;
        } else {
            prepareInteraction();
            swarmNpc.interact(strings[0]);
        }

        return false;
    }

    @Subscribe
    public void onNpcDespawned(NpcDespawned npcDespawned) {
        swarmNpcs.remove(npcDespawned.getNpc());
    }

    @Subscribe
    public void onProjectileSpawned(ProjectileSpawned projectileSpawned) {
        final Projectile projectile = projectileSpawned.getProjectile();
        final Actor interacted = projectile.getInteracting();
        if (interacted != null && interacted.getName().equals(strings[1])) {
            swarmNpcs.add((NPC) interacted);
        }
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getEquipmentSetup() {
        return config.kephriSwarm();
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

    // Decrypts Base64 DES ciphertext with a key derived from the digest of the given key
    private static String decryptDes(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
