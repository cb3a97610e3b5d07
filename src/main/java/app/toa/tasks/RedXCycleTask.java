package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ActorDeath;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Red X Cycle",
        priority = 50,
        register = true
)
public class RedXCycleTask extends ToaSquireTask {
    private static final String[] STRINGS = {
            decrypt("", ""),
            decrypt("", ""),
            decrypt("", "")
    };

    private int cooldownTick;
    private int lastAnimationTick;
    private int lastInteractTick;


    @Override
    public boolean checkCompletion() {
        if (!config.redX()) return false;

        var baba = getNearestNpc();
        if (baba == null) return false;

        var graphicsTiles = getGraphicsTiles();

        var local = Players.getLocal();
        var delay = client.getTickCount() == cooldownTick ? 1 : 0;
        if (delay > 0) {
            var center = baba.getWorldArea().getCenter();
            var safeTile = center.createWorldArea(1)
                    .toWorldPointList()
                    .stream()
                    // diagonal corner tiles around the center
                    .filter(t -> Math.abs(t.getWorldX() - center.getWorldX()) == 1 && Math.abs(t.getWorldY() - center.getWorldY()) == 1)
                    .filter(Reachable::isWalkable)
                    .filter(p -> !graphicsTiles.contains(p))
                    .min(Comparator.comparingInt(t -> t.distanceTo(local)))
                    .orElse(null);
            if (!Movement.isRunEnabled()) Movement.toggleRun();
            if (safeTile != null) Movement.setDestination(safeTile);
            return true;
        }

        if (baba.getAnimation() == 9743 && (cooldownTick < client.getTickCount() && !baba.getWorldArea().contains(local))) {
            lastAnimationTick = client.getTickCount();
            var timing = getProgressTier() == 3 ? 2 : 4;
            cooldownTick = client.getTickCount() + timing;
        }

        if (client.getTickCount() - lastInteractTick == 0 && getProgressTier() != 3) {
            if (!Movement.isRunEnabled()) Movement.toggleRun();
            var topLeft = toWorldPoint(new Point(22, 36));
            var topRight = toWorldPoint(new Point(22, 28));

            var ourTile = local.getWorldLocation();
            if (topLeft.distanceTo2DHypotenuse(ourTile) > topRight.distanceTo2DHypotenuse(ourTile)) topLeft = topRight;
            if (graphicsTiles.contains(topLeft)) return true;

            Movement.setDestination(topLeft);
            return true;
        }

        if (local.getInteracting() == baba) return true;

        prepareInteraction();
        if (baba.getWorldArea().contains(local) && Movement.isRunEnabled() && baba.getId() != babaNpcId) {
            Movement.toggleRun();
            lastInteractTick = client.getTickCount() + 3;
            baba.interact(STRINGS[1]);
        }

        if ((client.getTickCount() - lastInteractTick) > 6) {
            baba.interact(STRINGS[2]);
        }

        return true;
    }

    private Set<WorldPoint> getGraphicsTiles() {
        var graphicsTiles = new HashSet<WorldPoint>();
        for (var graphic : client.getGraphicsObjects()) {
            if (graphic.getId() != 2250) continue;
            graphicsTiles.add(WorldPoint.fromLocal(client, graphic.getLocation()));
        }

        return graphicsTiles;
    }

    @Override
    @Subscribe
    public void onChatMessage(ChatMessage event) {
        if (event.getMessage().contains(STRINGS[0])) {
            reset();
        }
    }

    @Subscribe
    public void onActorDeath(ActorDeath e) {
        if (e.getActor() == Players.getLocal()) {
            reset();
        }
    }

    @Subscribe
    public void onGraphicsObjectCreated(GraphicsObjectCreated e) {
        if (cooldownTick > client.getTickCount()) return;


        if (e.getGraphicsObject().getId() == 1103) {
            cooldownTick = client.getTickCount() + 1;
        }

        if (e.getGraphicsObject().getId() == 1448 && (WorldPoint.fromLocal(client, e.getGraphicsObject().getLocation()).equals(Players.getLocal().getWorldLocation()))) {
            cooldownTick = client.getTickCount() + 1;
        }
    }

    @Override
    public boolean interactWithNearestObject() {
        reset();
        return super.interactWithNearestObject();
    }

    @Override
    public void reset() {
        cooldownTick = -1;
        lastInteractTick = -1;
    }

    @Inject
    protected RedXCycleTask(Client client, ToaGearSwapper toaGearSwapper, TOAConfig config) {
        super(client, toaGearSwapper, config);
    }

    private static String decrypt(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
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
