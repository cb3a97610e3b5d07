package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.client.Static;

@TaskDesc(name = "Handling baba prayers", priority = Integer.MAX_VALUE, register = true)
public class BabaPrayerTask extends AbstractPrayerTask {

    private static String[] strings;

    static {
        strings = new String[3];
        strings[0] = decryptDes("gZrQqtOI3k4=", "Xlpvw");
        strings[1] = decryptBlowfish("PV3K+Td4GEI=", "kXsYb");
        strings[2] = decryptDes("rJ4c4FeD1Y4=", "QzteD");
    }

    @Inject
    public BabaPrayerTask(SquireAutoTOA plugin, TOAConfig config) {
        super(plugin, config);
    }

    private int nextAttackTick = 0;

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public PrayerMode getFlickMode() {
        return PrayerMode.FLICK;
    }

    @Override
    public boolean isPrayerNeeded() {
        return plugin.nearestNpcIdIn(11778, 11779, 11780);
    }

    @Override
    public List<Prayer> getPrayersToActivate() {
        final NPC nearestNpc = NPCs.getNearest(strings[0]);
        if (nearestNpc != null && nearestNpc.getId() == 11780) {
            return List.of(getCombatPrayer());
        }

        final NPC nearestOtherNpc = NPCs.getNearest(strings[1]);
        if (nextAttackTick > Static.getClient().getTickCount() && nearestOtherNpc != null) {
            return List.of(Prayer.PROTECT_FROM_MISSILES, getCombatPrayer());
        }

        return List.of(Prayer.PROTECT_FROM_MELEE, getCombatPrayer());
    }

    @Subscribe
    public void onGraphicsObjectCreated(GraphicsObjectCreated graphicsObjectCreated) {
        final GraphicsObject graphicsObject = graphicsObjectCreated.getGraphicsObject();

        if (graphicsObjectCreated.getGraphicsObject().getId() != 2111) {
            return;
        }

        final LocalPoint localPoint = graphicsObject.getLocation();
        final WorldPoint worldPoint = WorldPoint.fromLocal(Static.getClient(), localPoint);

        final NPC nearestNpc = NPCs.getNearest(strings[2]);
        if (nearestNpc == null) {
            return;
        }

        if (nearestNpc.getWorldArea().contains(worldPoint)) {
            nextAttackTick = Static.getClient().getTickCount() + 5;
        }
    }

    @Override
    public int getRegionId() {
        return 15188;
    }

    // Decodes a Base64 Blowfish string keyed by the MD5 of the given key
    private static String decryptBlowfish(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Decodes a Base64 DES string keyed by the first 8 bytes of the MD5 of the given key
    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
