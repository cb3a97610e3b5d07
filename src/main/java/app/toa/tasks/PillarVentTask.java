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
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
        name = "Doing task",
        priority = 50,
        blocking = true,
        register = true
)

public class PillarVentTask extends ItemObjectTask {

    /**
     * Null means no hazard is pending. A matching graphic sets it, and reset() or a matching chat
     * message clears it.
     */
    private HazardType currentHazard;
    private static int[] intConstants;
    private static final int ventObjectId;
    private static final int graphicsObjectId;
    private static String[] stringConstants;
    private static final int pillarObjectId;

    // Decodes an encrypted string constant (Blowfish, key derived from MD5 of the passphrase).
    private static String decryptBlowfish(final String encrypted, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            // Mode 2 (intConstants[2]) is Cipher.DECRYPT_MODE, so intConstants must be filled
            // before any string is decrypted.
            cipher.init(PillarVentTask.intConstants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            // Any failure, such as bad Base64, a wrong key or bad padding, leaves that string
            // constant null rather than failing class initialisation.
            ex.printStackTrace();
            return null;
        }
    }

    private static void initIntConstants() {
        (PillarVentTask.intConstants = new int[11])[0] = ((0x65 ^ 0x2E ^ (0x2E ^ 0x7E)) & (0xDE ^ 0xA6 ^ (0xD3 ^ 0xB0) ^ -" ".length()));
        PillarVentTask.intConstants[1] = " ".length();
        PillarVentTask.intConstants[2] = "  ".length();
        PillarVentTask.intConstants[3] = ~0x4401 & 0xF5B7;
        PillarVentTask.intConstants[4] = "   ".length();
        PillarVentTask.intConstants[5] = (-(~0x302C & 0x726D) & (~0 & 0xF3FB));
        PillarVentTask.intConstants[6] = (-(~0x422C & 0x537F) & (~0x40C & 0x7FFF));
        PillarVentTask.intConstants[7] = 0x28 ^ 0x20 ^ (3 ^ 0xF);
        PillarVentTask.intConstants[8] = -(~0x3C24 & 0x7FAE) & (~0x20 & 0x4BFF);
        PillarVentTask.intConstants[9] = 0x5B ^ 0x5E;
        PillarVentTask.intConstants[10] = 0x98 ^ 0xA1 ^ (0x83 ^ 0xB2);
    }

    // Decodes a Base64 string and XORs it with the repeating key.
    private static String decryptBase64Xor(String encoded, final String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        // The key index starts at 0 and wraps. With a 5-character key, the 7th character is XORed
        // with key character 1 (6 % 5).
        int keyIndex = PillarVentTask.intConstants[0];
        for (char c : encoded.toCharArray()) {
            sb.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            "".length();
            if ("   ".length() == -" ".length()) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    /**
     * Fills all five slots, 0 to 4, since intConstants[7] is 4. Slot 2 uses the XOR decoder, slot
     * 1 uses DES and the rest use Blowfish.
     */
    private static void initStringConstants() {
        (PillarVentTask.stringConstants = new String[PillarVentTask.intConstants[9]])[PillarVentTask.intConstants[0]] = decryptBlowfish("NWZ9xg1VIomUVTRghkw60bPQqlmMOXPW", "YqrKD");
        PillarVentTask.stringConstants[PillarVentTask.intConstants[1]] = decryptDes8("z+zbeXSwWfB6bcGdBszRKiFvNacnhCKk", "TpqBB");
        PillarVentTask.stringConstants[PillarVentTask.intConstants[2]] = decryptBase64Xor("LRsMRSYVAhxFKh0RHQ==", "ttyeN");
        PillarVentTask.stringConstants[PillarVentTask.intConstants[4]] = decryptBlowfish("6hv6jWpEhg0=", "pyDBw");
        PillarVentTask.stringConstants[PillarVentTask.intConstants[7]] = decryptBlowfish("SMM2O6QIAow=", "NlKqf");
    }

    // Decodes an encrypted string constant (DES, key is the first 8 bytes of the passphrase's MD5).
    private static String decryptDes8(final String encrypted, final String key) {
        try {
            // intConstants[10] is 8, so only the first half of the 16-byte MD5 digest becomes the
            // key.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), PillarVentTask.intConstants[10]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(PillarVentTask.intConstants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    static {
        // The int table must come first, because the decrypt helpers read the cipher mode, key
        // length and array indices from it. The final IDs are copied from it afterwards.
        initIntConstants();
        initStringConstants();
        graphicsObjectId = PillarVentTask.intConstants[8];
        pillarObjectId = PillarVentTask.intConstants[3];
        ventObjectId = PillarVentTask.intConstants[5];
    }

    @Inject
    protected PillarVentTask(final Client client, final ToaGearSwapper gearSwapper, final TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Override
    public void reset() {
        this.currentHazard = null;
    }

    @Override
    public boolean executeSpecific() {
        if (isNull(this.currentHazard)) {
            // intConstants[0] is 0, so with no hazard known the task reports false and does
            // nothing until a graphic sets one.
            return PillarVentTask.intConstants[0] != 0;
        }
        switch (this.currentHazard) {
            case PILLARS: {
                this.handlePillarAction();
                break;
            }
            case VENTS: {
                this.handleVentAction();
                break;
            }
        }
        // intConstants[1] is 1, so the task reports true whenever a handler was dispatched.
        return PillarVentTask.intConstants[1] != 0;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getEquipmentSetup() {
        return config.meleeGearAkkha();
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    // Decides whether the spawned graphic is nearer to a pillar or to a vent.
    @Subscribe
    public void onGraphicsObjectCreated(final GraphicsObjectCreated graphicsObjectCreated) {
        // Only this one graphic ID classifies a hazard; every other spawned graphic is ignored.
        if (intEquals(graphicsObjectCreated.getGraphicsObject().getId(), PillarVentTask.graphicsObjectId)) {
            final LocalPoint location = graphicsObjectCreated.getGraphicsObject().getLocation();
            final WorldPoint graphicPoint = WorldPoint.fromLocal(this.client, location);
            final TileObject nearestPillar = TileObjects.getNearest(graphicPoint, PillarVentTask.intConstants[3]);
            // The graphic's distance to the nearest pillar is compared with its distance to the
            // nearest vent, and a tie counts as vents. These lookups use the same IDs as
            // pillarObjectId and ventObjectId.
            if (lessThan(nearestPillar.distanceTo(graphicPoint), TileObjects.getNearest(graphicPoint, PillarVentTask.intConstants[5]).distanceTo(graphicPoint))) {
                this.currentHazard = HazardType.PILLARS;
                "".length();
                if (-" ".length() != -" ".length()) {
                    return;
                }
            } else {
                this.currentHazard = HazardType.VENTS;
            }
        }
    }

    private static boolean isNonZero(final int value) {
        return value != 0;
    }

    private static boolean isZero(final int value) {
        return value == 0;
    }

    private static boolean intEquals(final int left, final int right) {
        return left == right;
    }

    private static boolean lessThan(final int left, final int right) {
        return left < right;
    }

    private void handleVentAction() {
        final TileObject vent = TileObjects.getNearest(PillarVentTask.intConstants[5]);
        if (isNull(vent)) {
            return;
        }
        // The player must stand exactly on the vent's tile before the item is used; otherwise this
        // run only walks.
        if (isZero(Players.getLocal().getWorldLocation().equals(vent.getWorldLocation()) ? 1 : 0)) {
            Movement.setDestination(this.findClosestFreeTile(Players.getLocal().getWorldLocation(), vent.getWorldLocation()));
            return;
        }
        final Item tool = Inventory.getFirst(PillarVentTask.intConstants[6]);
        // Without the item nothing happens and the hazard stays set, so the next run tries again.
        if (isNull(tool)) {
            return;
        }
        tool.interact(PillarVentTask.stringConstants[PillarVentTask.intConstants[7]]);
    }

    @Override
    @Subscribe
    public void onChatMessage(final ChatMessage chatMessage) {
        final String message = chatMessage.getMessage();
        // A message containing any of the first three string constants ends the hazard.
        if (!isZero(message.contains(PillarVentTask.stringConstants[PillarVentTask.intConstants[0]]) ? 1 : 0) || !isZero(message.contains(PillarVentTask.stringConstants[PillarVentTask.intConstants[1]]) ? 1 : 0) || isNonZero(message.contains(PillarVentTask.stringConstants[PillarVentTask.intConstants[2]]) ? 1 : 0)) {
            this.currentHazard = null;
        }
    }

    private void handlePillarAction() {
        final TileObject pillar = TileObjects.getNearest(PillarVentTask.intConstants[3]);
        if (isNull(pillar)) {
            return;
        }
        final WorldPoint playerLocation = Players.getLocal().getWorldLocation();
        // Within 3 tiles (intConstants[4]) the pillar is used directly; farther away the player
        // walks first.
        if (greaterThan(pillar.distanceTo(playerLocation), PillarVentTask.intConstants[4])) {
            Movement.setDestination(this.findClosestFreeTile(playerLocation, pillar.getWorldLocation()));
            return;
        }
        pillar.interact(PillarVentTask.stringConstants[PillarVentTask.intConstants[4]]);
    }

    private static boolean greaterThan(final int left, final int right) {
        return left > right;
    }
}
