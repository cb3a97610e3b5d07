package app.toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Running water", priority = 50, register = true)
public class RunningWaterTask extends MageGearStep {

    private static final int PICKUP_LIMIT;
    private static final int WALK_RADIUS;
    private static String[] strings;
    private static int[] constants;
    private static final int WAIT_TICKS;
    static {
        initConstants();
        initStrings();
        WAIT_TICKS = constants[9];
        PICKUP_LIMIT = constants[10];
        WALK_RADIUS = constants[11];
    }
    private Point anchorPoint = new Point(constants[0], constants[1]);
    private int state = constants[2];
    private boolean waterMessageSeen = false;

    @Inject
    protected RunningWaterTask(Client client, ToaGearSwapper swapper, TOAConfig config) {
        super(client, swapper, config);
    }

    @Override
    @Subscribe
    public void onChatMessage(ChatMessage event) {
        if (event.getType() != ChatMessageType.GAMEMESSAGE) return;
        String msg = event.getMessage();
        if (msg.contains(strings[constants[3]])) {
            waterMessageSeen = (constants[3] != 0);
        } else if (msg.contains(strings[constants[5]])) {
            waterMessageSeen = (constants[2] != 0);
        }
    }

    @Override
    public boolean execute() {
        if (!Inventory.contains(constants[4])) {
            state = constants[2];
            return bankOrPickUpItem();
        }

        WorldPoint target = toWorldPoint(anchorPoint);

        if (!target.equals(Players.getLocal().getWorldLocation()) && state == constants[2]) {
            Log.info(strings[constants[2]]);
            Movement.setDestination(target);
            return (constants[3] != 0);
        }

        if (target.equals(Players.getLocal().getWorldLocation())) state = constants[3];

        if (!waterMessageSeen) return this.useItemOnObject();
        else return this.useItemOnNpc();
    }

    private boolean useItemOnObject() {
        TileObject target = findTargetObject();
        if (target == null) return (constants[2] != 0);

        Item wantedItem = Inventory.getFirst(constants[4]);
        if (wantedItem == null) return (constants[2] != 0);

        wantedItem.useOn(target);
        return (constants[3] != 0);
    }

    private boolean useItemOnNpc() {
        NPC target = NPCs.getNearest(getBossNpcId());
        if (target == null) return (constants[2] != 0);

        Item wantedItem = Inventory.getFirst(constants[4]);
        if (wantedItem == null) return (constants[2] != 0);

        wantedItem.useOn(target);
        return (constants[3] != 0);
    }

    private boolean bankOrPickUpItem() {
        if (findTargetObject() == null) return (constants[2] != 0);

        if (Inventory.isFull()) {
            useFilteredInventoryItem();
            return (constants[3] != 0);
        }

        TileItem groundItem = TileItems.getNearest(constants[4]);
        if (groundItem != null) {
            groundItem.interact(strings[constants[6]]);
            return (constants[3] != 0);
        }
        return (constants[2] != 0);
    }

    private TileObject findTargetObject() {
        return TileObjects.getNearest(obj -> (obj.getName().equals(strings[constants[7]])) && (obj.hasAction(strings[constants[8]])));
    }

    // ids, coordinates and array indices used by this task
    private static void initConstants() {
        constants = new int[14];
        constants[0] = 40;
        constants[1] = 45;
        constants[2] = 0;
        constants[3] = 1;
        constants[4] = 27295;
        constants[5] = 2;
        constants[6] = 3;
        constants[7] = 4;
        constants[8] = 5;
        constants[9] = 45403;
        constants[10] = 45415;
        constants[11] = 9563;
        constants[12] = 6;
        constants[13] = 8;
    }

    private static void initStrings() {
        strings = new String[constants[12]];
        strings[constants[2]] = decryptDesString("", "");
        strings[constants[3]] = decryptDesString("", "");
        strings[constants[5]] = decryptDesString("", "");
        strings[constants[6]] = decryptDesStringRaw("", "");
        strings[constants[7]] = decryptDesString("", "");
        strings[constants[8]] = decodeXorString("", "");
    }

    private static String decodeXorString(String encrypted, final String key) {
        encrypted = new String(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder decoded = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = constants[2];
        for (final char c : encrypted.toCharArray()) {
            decoded.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }
        return String.valueOf(decoded);
    }

    private static String decryptDesString(final String encoded, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[13]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[5], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptDesStringRaw(final String encoded, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[5], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
