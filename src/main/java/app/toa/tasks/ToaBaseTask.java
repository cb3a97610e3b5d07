package app.toa.tasks;

import com.google.inject.Inject;
import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Prices;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

public abstract class ToaBaseTask extends Task
{
    private static final int maxOpenTiles = 500;
    private static final int raidRegionId = 14160;
    private static final int npcAnimationId = 9685;

    private static String[] strings;

    @Inject
    protected RegionTracker regionTracker;

    @Inject
    protected SupplyManager actionHelper;

    @Inject
    protected SquireAutoTOA autoToa;

    protected final Client client;

    protected final Map<WorldPoint, WorldPoint> cachedTiles = new HashMap<>();

    @Inject
    protected TOAConfig config;

    static {
        initStrings();
    }

    protected ToaBaseTask(Client client)
    {
        this.client = client;
    }

    private static void initStrings() {
        strings = new String[24];
        strings[0] = decryptDes("", "");
        strings[1] = decryptXor("", "");
        strings[2] = decryptWithDigestKey("", "");
        strings[3] = decryptWithDigestKey("", "");
        strings[4] = decryptWithDigestKey("", "");
        strings[5] = decryptDes("", "");
        strings[6] = decryptWithDigestKey("", "");
        strings[7] = decryptXor("", "");
        strings[8] = decryptWithDigestKey("", "");
        strings[9] = decryptDes("", "");
        strings[10] = decryptWithDigestKey("", "");
        strings[11] = decryptWithDigestKey("", "");
        strings[12] = decryptWithDigestKey("", "");
        strings[13] = decryptDes("", "");
        strings[14] = decryptXor("", "");
        strings[15] = decryptXor("", "");
        strings[16] = decryptXor("", "");
        strings[17] = decryptDes("", "");
        strings[18] = decryptWithDigestKey("", "");
        strings[19] = decryptWithDigestKey("", "");
        strings[20] = decryptDes("", "");
        strings[21] = decryptXor("", "");
        strings[22] = decryptDes("", "");
        strings[23] = decryptDes("", "");
    }

    public int getAttackRange()
    {
        Item weapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);
        if (weapon == null) {
            return 1;
        }

        String weaponName = weapon.getName().toLowerCase();
        if (weaponName.contains(strings[3])) {
            return 5;
        }

        if (!weaponName.contains(strings[4])
                && !weaponName.contains(strings[5])
                && !weaponName.contains(strings[6])
                && !weaponName.contains(strings[7]))
        {
            if (weaponName.contains(strings[8])) {
                return 10;
            }

            if (!weaponName.contains(strings[9]) && !weaponName.contains(strings[10])) {
                if (WeaponMap.StyleMap.getOrDefault(weapon.getId(), WeaponStyle.MELEE) == WeaponStyle.MELEE) {
                    return 1;
                }
                return 5;
            }

            return 10;
        }

        return 8;
    }

    protected void interactWithInventoryItem(Predicate<Item> itemPredicate) {
        Item itemToUse = Inventory.getAll(useItem -> useItem.hasAction(strings[19]) && useItem.getName().contains(strings[20]))
                .stream()
                .filter(itemPredicate)
                .filter(usedItem -> usedItem.hasAction(strings[18]))
                .min(Comparator.comparingInt(item -> Prices.getItemPrice(item.getId())))
                .orElse(null);

        if (itemToUse == null) {
            Log.info(strings[11]);
            return;
        }

        itemToUse.interact(strings[12]);
    }

    protected void useFilteredInventoryItem() {
        Item itemToUse = Inventory.getAll(useItem -> useItem.hasAction(strings[16]) && useItem.getName().contains(strings[17]))
                .stream()
                .filter(usedItem -> usedItem.hasAction(strings[15]))
                .min(Comparator.comparingInt(item -> Prices.getItemPrice(item.getId())))
                .orElse(null);

        if (itemToUse == null) {
            Log.info(strings[13]);
            return;
        }

        itemToUse.interact(strings[14]);
    }

    public boolean isInTOA()
    {
        if (!Static.getClient().isInInstancedRegion())
        {
            cachedTiles.clear();
            return false;
        }

        return !isInRaidRegion()
                && !hasMapRegion(15698)
                && !hasMapRegion(14674)
                && !hasMapRegion(14162);
    }

    public boolean isInRaidRegion() {
        return hasMapRegion(raidRegionId);
    }

    public boolean isOutsideLayout()
    {
        return hasMapRegion(15696) || hasMapRegion(15184);
    }

    public boolean hasMapRegion(int regionId)
    {
        int[] regions = client.getMapRegions();

        for (int index = 0; index < regions.length; index++)
        {
            if (regions[index] == regionId) {
                return true;
            }
        }

        return false;
    }

    public int getBossNpcId()
    {
        return Vars.getVarp(1683);
    }

    public int getSavedBit()
    {
        return Vars.getBit(6099);
    }

    public boolean isStaminaBitSet()
    {
        return Vars.getBit(14361) > 0;
    }

    public boolean isNearbyNpcAnimating()
    {
        NPC currentNpc = getNearestTargetNpc();
        return currentNpc != null && currentNpc.getAnimation() == npcAnimationId;
    }

    public boolean hasNearbyNpc() {
        return getNearestTargetNpc() != null;
    }

    public WorldPoint getNearestWorldPoint(RegionPoint regionPoint) {
        Client client = Static.getClient();

        WorldPoint currentPosition = Players.getLocal().getWorldLocation();

        return WorldPoint.toLocalInstance(client, regionPoint.toWorld()).stream()
                .min(Comparator.comparingInt(possibleTile -> possibleTile.distanceTo2D(currentPosition)))
                .orElse(null);
    }

    public void moveTo(WorldPoint targetLocation, Predicate<WorldPoint> searchCondition) {
        if (!Reachable.isWalkable(targetLocation)) {
            return;
        }

        WorldPoint currentPosition = Players.getLocal().getWorldLocation();

        if (!searchCondition.test(currentPosition)) {
            Movement.setDestination(targetLocation);
            return;
        }

        List<WorldPoint> path = findPath(currentPosition, targetLocation, searchCondition);

        if (path.size() <= 1) {
            Movement.setDestination(targetLocation);
            return;
        }

        Movement.setDestination(path.get(1));
    }

    // A* search over tiles accepted by the predicate; gives up once the open set grows too large.
    private List<WorldPoint> findPath(WorldPoint from, WorldPoint targetLocation, Predicate<WorldPoint> searchCondition) {
        Map<WorldPoint, WorldPoint> predecessors = new HashMap<>();
        Map<WorldPoint, Integer> gScore = new HashMap<>();

        PriorityQueue<WorldPoint> openSet = new PriorityQueue<>(Comparator
                .comparingInt(tile -> gScore.get(tile) + tile.distanceTo(targetLocation)));

        Set<WorldPoint> closedSet = new HashSet<>();

        openSet.add(from);
        gScore.put(from, 0);

        while (!openSet.isEmpty()) {
            if (openSet.size() > maxOpenTiles) {
                break;
            }

            WorldPoint current = openSet.poll();
            closedSet.add(current);

            if (targetLocation.equals(current)) {
                break;
            }

            for (WorldPoint neighbor : current.createWorldArea(2).toWorldPointList()) {
                if (!closedSet.contains(neighbor) && neighbor.isInScene(client)
                        && searchCondition.test(neighbor)) {
                    if (Reachable.isObstacle(neighbor)) {
                        continue;
                    }

                    int tentativeGScore = gScore.get(current) + 1;
                    if (gScore.containsKey(neighbor) && gScore.get(neighbor) < tentativeGScore) {
                        continue;
                    }

                    if (!neighbor.isInScene(client)) {
                        continue;
                    }

                    if (!neighbor.equals(current) && searchCondition.test(neighbor)) {
                        if (!Reachable.isWalkable(neighbor)) {
                            continue;
                        }

                        openSet.remove(neighbor);
                        gScore.put(neighbor, tentativeGScore);
                        predecessors.put(neighbor, current);
                        openSet.add(neighbor);
                    }
                }
            }
        }

        if (!predecessors.containsKey(targetLocation)) {
            return Collections.emptyList();
        }

        List<WorldPoint> path = new LinkedList<>();
        WorldPoint current = targetLocation;

        while (!current.equals(from)) {
            path.add(current);
            if (!predecessors.containsKey(current)) {
                break;
            }
            current = predecessors.get(current);
        }
        path.add(from);

        Collections.reverse(path);
        return path;
    }

    public boolean manageRestoration()
    {
        if (client.getTickCount() - autoToa.getLastSpecTick() < 5) return false;

        if (Prayers.getPoints() < 51)
        {
            Item prayerPotion = Inventory.getFirst(item -> SupplyType.TEARS_OF_ELIDINIS.matches(item.getId())
                    || item.getName().contains(strings[21])
                    || item.getName().contains(strings[22])
                    || item.getName().contains(strings[23]));

            if (prayerPotion == null)
            {
                autoToa.reset();
                return false;
            }

            prayerPotion.interact(strings[0]);

            if (Prayers.getPoints() < 30)
            {
                return true;
            }
        }
        else if (config.dehydration() && !isStaminaBitSet() && isOutsideLayout())
        {
            Item adrenaline = Inventory.getFirst(27341, 27339);

            if (adrenaline != null)
            {
                adrenaline.interact(strings[1]);
            }
        }

        int specialEnergy = Vars.getVarp(300);
        int maximumVarpThreshold = isStaminaBitSet() ? 375 : 750;
        int minimumVarpThreshold = config.overlyDraining()
                ? (isStaminaBitSet() ? 500 : 1000)
                : maximumVarpThreshold;

        if (specialEnergy < minimumVarpThreshold)
        {
            autoToa.reset();
            return false;
        }

        autoToa.setActive(true);

        Item weapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);

        if (weapon == null || weapon.getId() != 27291)
        {
            Item weaponToWear = Inventory.getFirst(27291);

            if (weaponToWear == null) return false;

            weaponToWear.interact(strings[2]);
        }

        Combat.toggleSpec();
        actionHelper.updateActionTick();
        actionHelper.updateRecordedTick();
        autoToa.setActive(false);
        autoToa.setLastSpecTick(client.getTickCount());

        return true;
    }

    public NPC getNearestTargetNpc()
    {
        return NPCs.getNearest(11761, 11762, 11763, 11764);
    }

    private static String decryptXor(String encoded, String keyString) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder result = new StringBuilder();
        char[] keyCharArray = keyString.toCharArray();
        int keyIndex = 0;

        for (char character : encoded.toCharArray()) {
            result.append((char) (character ^ keyCharArray[keyIndex % keyCharArray.length]));
            keyIndex++;
        }

        return String.valueOf(result);
    }

    private static String decryptDes(String encoded, String keyString) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(keyString.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptWithDigestKey(String encoded, String keyString) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(keyString.getBytes(StandardCharsets.UTF_8)), "");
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
