package app.toa.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Singleton;

import net.runelite.api.GameState;
import net.runelite.api.NPC;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.WidgetLoaded;
import net.runelite.api.widgets.Widget;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.widgets.Widgets;
import net.unethicalite.client.Static;

/**
 * One instance per injector, so the counts and tick marks are shared by every caller.
 */
@Singleton
public class SupplyManager {
    private static final int widgetGroupId = 778;
    private static final int widgetChildIndex = 5;

    /**
     * Filled once at class load. An entry is null if its decryption throws, because both helpers
     * return null on failure.
     */
    private static final String[] strings;

    static {
        strings = new String[2];
        strings[0] = decryptDes("VijmDEkqs9R57TsY5aIjHg==", "otznM");
        strings[1] = decryptBlowfish("/nJfSVdmBwk=", "HItCi");
    }

    private final Map<SupplyType, Integer> counts = new HashMap<>();
    private int lastActionTick;
    private int lastRecordedTick;

    @Subscribe
    public void onGameStateChanged(final GameStateChanged event) {
        // Counts are dropped on login only outside an instanced region. Inside one, the tally
        // survives a relog.
        if (event.getGameState() == GameState.LOGGED_IN) {
            if (!Static.getClient().isInInstancedRegion()) {
                counts.clear();
            }
        }
    }

    @Subscribe
    public void onWidgetLoaded(final WidgetLoaded event) {
        if (event.getGroupId() == widgetGroupId) {
            final Widget inventoryWidget = getInventoryWidget();
            if (inventoryWidget == null || inventoryWidget.getChildren() == null) {
                return;
            }

            // Each load of the group rebuilds the counts from scratch, so old totals never add to
            // the new ones.
            counts.clear();

            for (final Widget item : inventoryWidget.getChildren()) {
                // Empty slots carry item id -1
                if (item.getItemId() == -1) {
                    continue;
                }

                // Quantities of every slot mapping to the same type are summed; stacks of 3 and 5
                // give 8.
                final SupplyType type = SupplyType.forItemId(item.getItemId());
                final int count = counts.getOrDefault(type, 0);
                counts.put(type, count + item.getItemQuantity());
            }
        }
    }

    public Map<SupplyType, Integer> getCounts() {
        return counts;
    }

    public Widget getInventoryWidget() {
        return Widgets.get(widgetGroupId, widgetChildIndex);
    }

    /**
     * Unlike onWidgetLoaded, this adds onto the existing counts without clearing them first.
     */
    public void countItems(Widget inventoryWidget) {
        if (inventoryWidget == null || inventoryWidget.getChildren() == null) {
            return;
        }

        for (Widget item : inventoryWidget.getChildren()) {
            int itemId = item.getItemId();
            if (itemId == -1) {
                continue;
            }

            SupplyType type = SupplyType.forItemId(itemId);
            int count = counts.getOrDefault(type, 0);
            counts.put(type, count + item.getItemQuantity());
        }
    }

    public void useSupply(SupplyType type) {
        final Widget inventoryWidget = getInventoryWidget();
        if (inventoryWidget == null || inventoryWidget.getChildren() == null) {
            return;
        }

        for (final Widget child : inventoryWidget.getChildren()) {
            if (type.getItemIds().contains(child.getItemId())) {
                if (child.getItemId() == -1) {
                    continue;
                }

                // Lowers the count by one per use, whatever the stack size. The entry is removed
                // at zero or below, so getCounts never holds a non-positive value.
                counts.put(type, counts.getOrDefault(type, 0) - 1);
                if (counts.get(type) <= 0) {
                    counts.remove(type);
                }

                // Only the first matching slot is used, then the method returns.
                child.interact(strings[0]);
                return;
            }
        }
    }

    public boolean isInventoryVisible() {
        return Widgets.isVisible(getInventoryWidget());
    }

    public void updateRecordedTick() {
        lastRecordedTick = Static.getClient().getTickCount();
    }

    public boolean isPastRecordedTick() {
        // True from the tick after updateRecordedTick onward.
        return (Static.getClient().getTickCount() - lastRecordedTick) > 0;
    }

    public void updateActionTick() {
        lastActionTick = Static.getClient().getTickCount();
    }

    public boolean hasElapsedSinceAction() {
        return (Static.getClient().getTickCount() - lastActionTick) >= 4;
    }

    public boolean isReadyToAct() {
        // Both the recorded and the action mark must be at least 4 ticks old.
        return (Static.getClient().getTickCount() - lastRecordedTick) >= 4
                && (Static.getClient().getTickCount() - lastActionTick) >= 4;
    }

    public boolean shouldUseSupply() {
        List<NPC> npcs = NPCs.getAll(npc -> npc.getInteracting() == Players.getLocal());

        // Branches are checked in order, and only one applies: the named NPC nearby, then the
        // restricted regions, then the general case. In the first two, health at or above the
        // threshold falls through to false.
        if (NPCs.getNearest(npc -> npc.getName().contains(strings[1])) != null) {
            if (Combat.getCurrentHealth() < 50) {
                return true;
            }
        } else if (isInRestrictedArea()) {
            if (Combat.getCurrentHealth() < 70) {
                return true;
            }
        } else {
            // Lower threshold when nothing is attacking the local player
            int percent;
            if (npcs.isEmpty()) {
                percent = 30;
            } else {
                percent = 40;
            }

            int health = Combat.getCurrentHealth();

            return health < percent;

        }

        return false;
    }

    public boolean isHealthLow() {
        return Combat.getCurrentHealth() <= 35;
    }

    public boolean isInRestrictedArea() {
        return isInMapRegion(15696) || isInMapRegion(15184);
    }

    public boolean isInMapRegion(int id) {
        int[] mapRegions = Static.getClient().getMapRegions();
        // Matches if any loaded region equals id, not only the one the player stands in.
        for (int mapRegion : mapRegions) {
            if (mapRegion == id) {
                return true;
            }
        }
        return false;
    }

    private static String decryptDes(final String data, final String key) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            final byte[] hash = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            // MD5 gives 16 bytes; DES takes only the first 8 as its key.
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(hash, 8), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            final byte[] encryptedBytes = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(encryptedBytes), StandardCharsets.UTF_8);
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptBlowfish(final String data, final String key) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            final byte[] hash = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            // Blowfish takes the full 16-byte hash as its key.
            final SecretKeySpec keySpec = new SecretKeySpec(hash, "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            final byte[] encryptedBytes = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(encryptedBytes), StandardCharsets.UTF_8);
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
