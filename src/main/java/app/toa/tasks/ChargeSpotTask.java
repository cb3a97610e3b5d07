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
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ActorDeath;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name="Moving to right spot with charging", priority = 100, register = true)
public class ChargeSpotTask extends ObeliskGearStep {
    private static final int CHARGE_OBJECT_ID = 45750;
    private static final Point FIRST_SPOT = new Point(34, 34);
    private static final Point SECOND_SPOT = new Point(34, 35);

    private boolean charging = false;

    private static final String[] NPC_STRINGS = new String[2];
    static {
        NPC_STRINGS[0] = desDecode("", "");
        NPC_STRINGS[1] = xorDecode("", "");
    }

    @Inject
    protected ChargeSpotTask(
            Client client,
            ToaGearSwapper toaGearSwapper,
            TOAConfig config
    ) {
        super(client, toaGearSwapper, config);
    }

    @Subscribe
    public void onGameObjectSpawned(GameObjectSpawned event) {
        if (event.getGameObject().getId() == CHARGE_OBJECT_ID)
            charging = true;
    }

    @Subscribe
    public void onActorDeath(ActorDeath event) {
        if (event.getActor().equals(Players.getLocal()))
            charging = false;
    }

    @Override
    public boolean isBlocking() {
        return false;
    }

    @Override
    protected boolean isAttackReady() {
        return true;
    }

    @Override
    public boolean execute() {
        WorldPoint firstSpot = toWorldPoint(FIRST_SPOT);
        if (charging && !Players.getLocal().getWorldLocation().equals(firstSpot))
            return false;

        if (charging) {
            WorldPoint secondSpot = toWorldPoint(SECOND_SPOT);
            if (Players.getLocal().getWorldLocation().equals(secondSpot))
                return false;
            Movement.setDestination(secondSpot);
            return true;
        }

        if (Players.getLocal().getWorldLocation().equals(firstSpot))
            return false;
        Movement.setDestination(firstSpot);

        return true;
    }

    @Override
    public boolean isActive() {
        NPC who = NPCs.getNearest(npc -> {
            return npc.getName().contains(NPC_STRINGS[0])
                    && npc.hasAction(NPC_STRINGS[1]);
        });
        return who == null;
    }

    private static String xorDecode(String encoded, String key) {
        String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder out = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : decoded.toCharArray()) {
            out.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(out);
    }

    private static String desDecode(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(
                    key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void reset() {
        charging = false;
    }
}
