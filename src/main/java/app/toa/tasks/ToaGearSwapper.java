package app.toa.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.game.Gear;
import net.unethicalite.api.game.Prices;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@Singleton
public class ToaGearSwapper {
    private final SquireAutoTOA plugin;
    private final TOAConfig config;

    // Item ids that are treated as the same item when searching the inventory
    private static final List<Integer> equivalentGroupOne = Arrays.asList(
            4860,
            4859,
            4858,
            4857,
            4856,
            4708);

    private static final List<Integer> equivalentGroupTwo = Arrays.asList(
            4872,
            4871,
            4870,
            4869,
            4868,
            4712);

    private static final List<Integer> equivalentGroupThree = Arrays.asList(
            4878,
            4877,
            4876,
            4875,
            4874,
            4714);

    private static final List<List<Integer>> equivalentGroups = Arrays.asList(
            equivalentGroupOne,
            equivalentGroupTwo,
            equivalentGroupThree);

    private static String[] stringTable;

    private static int[] intTable;

    public boolean equipItems(int[] itemIds) {
        if (itemIds.length == 0 || plugin.isGearSwapDisabled()) {
            return false;
        }

        List<Item> equipables = new ArrayList<>();

        // Only the first few requested ids are looked up in the inventory
        int chances = Rand.nextInt(0, 25) == 1 ? 4 : 8;
        for (int itemId : itemIds) {
            if (chances-- <= 0) {
                break;
            }

            List<Integer> equivalentIds = getEquivalentIds(itemId);
            equipables.addAll(Inventory.getAll(item -> equivalentIds.contains(item.getId())));
        }

        equipables = equipables.stream()
            .filter(item -> item.hasAction(stringTable[15], stringTable[16], stringTable[17]))
            .collect(Collectors.toList());

        boolean isTwoHanded = equipables.stream()
            .map(item -> Static.getItemManager().getItemStats(item.getId(), false))
            .anyMatch(stats -> {
                return stats != null && stats.getEquipment().isTwoHanded();
            });

        // A two-handed weapon also frees the shield slot, so make room in a full inventory first
        if (isTwoHanded && Equipment.fromSlot(EquipmentInventorySlot.SHIELD) != null && Inventory.isFull()) {
            Item bestItem = findBestItem();
            if (bestItem != null) {
                bestItem.interact(stringTable[0]);
                return true;
            }
        }

        Gear.swapTo(itemIds);
        return !equipables.isEmpty();
    }

    public int[] getSetupIds(ConfigStorageBox<EquipmentSetup> configStorageBox) {
        EquipmentSetup setup = configStorageBox.selected(EquipmentSetup.class);

        if (setup != null) {
            return setup.getIds();
        }

        return new int[0];
    }

    public List<Integer> getEquivalentIds(int itemId) {
        List<Integer> ids = new ArrayList<>();
        ids.add(itemId);

        for (List<Integer> group : equivalentGroups) {
            if (group.contains(itemId)) {
                ids.addAll(group);
            }
        }

        return ids;
    }

    public boolean isInMapRegion(int id) {
        int[] mapRegions = Static.getClient().getMapRegions();

        for (int mapRegion : mapRegions) {
            if (mapRegion == id) {
                return true;
            }
        }

        return false;
    }

    private Item findBestItem() {
        Item shark = Inventory.getFirst(item -> (item.hasAction(stringTable[14])));
        if (shark != null) {
            return shark;
        }

        if (isInMapRegion(15186)) {
            return Inventory.getFirst(item ->
                !item.getName().toLowerCase().contains(stringTable[12]) && item.hasAction(stringTable[13])
            );
        }

        if (isInMapRegion(15696) || isInMapRegion(15184)) {
            Item jad = Inventory.getFirst(item -> item.getName().toLowerCase().contains(stringTable[11]));
            if (jad != null) {
                return jad;
            }

            Item food = Inventory.getFirst(item -> (
                (item.getName().toLowerCase().contains(stringTable[8]) || item.getName().toLowerCase().contains(stringTable[9])) &&
                    item.hasAction(stringTable[10]))
            );
            if (food != null) {
                return food;
            }

            Item regular = Inventory.getFirst(item ->
                SupplyType.TEARS_OF_ELIDINIS.matches(item.getId()) ||
                    item.getName().contains(stringTable[5]) ||
                    item.getName().contains(stringTable[6]) ||
                    item.getName().contains(stringTable[7])
            );
            if (regular != null) {
                return regular;
            }
        }

        Item cheapestEquipable = Inventory.getAll(item -> (item.hasAction(stringTable[4])))
            .stream()
            .filter(Item::isTradable)
            .filter(item -> item.hasAction(stringTable[3]))
            .min(Comparator.comparingInt(item -> Prices.getItemPrice(item.getId())))
            .orElse(null);

        if (cheapestEquipable == null) {
            cheapestEquipable = Inventory.getAll(item -> (item.hasAction(stringTable[2])))
                .stream()
                .filter(item -> item.hasAction(stringTable[1]))
                .min(Comparator.comparingInt(item -> Prices.getItemPrice(item.getId())))
                .orElse(null);
        }

        return cheapestEquipable;
    }

    @Inject
    public ToaGearSwapper(TOAConfig config, SquireAutoTOA plugin) {
        this.config = config;
        this.plugin = plugin;
    }

    private static void initIntTable() {
        intTable = new int[41];
        intTable[0] = 0;
        intTable[1] = 25;
        intTable[2] = " ".length();
        intTable[3] = 4;
        intTable[4] = 8;
        intTable[5] = 15186;
        intTable[6] = 15696;
        intTable[7] = 15184;
        intTable[8] = "  ".length();
        intTable[9] = "   ".length();
        intTable[10] = 5;
        intTable[11] = 6;
        intTable[12] = 7;
        intTable[13] = 9;
        intTable[14] = 10;
        intTable[15] = 11;
        intTable[16] = 12;
        intTable[17] = 13;
        intTable[18] = 14;
        intTable[19] = 15;
        intTable[20] = 16;
        intTable[21] = 17;
        intTable[22] = 4860;
        intTable[23] = 4859;
        intTable[24] = 4858;
        intTable[25] = 4857;
        intTable[26] = 4856;
        intTable[27] = 4708;
        intTable[28] = 4872;
        intTable[29] = 4871;
        intTable[30] = 4870;
        intTable[31] = 4869;
        intTable[32] = 4868;
        intTable[33] = 4712;
        intTable[34] = 4878;
        intTable[35] = 4877;
        intTable[36] = 4876;
        intTable[37] = 4875;
        intTable[38] = 4874;
        intTable[39] = 4714;
        intTable[40] = 18;
    }

    static {
        initIntTable();
        initStringTable();
    }
    private static void initStringTable() {
        stringTable = new String[intTable[40]];
        stringTable[intTable[0]] = decryptDes("", "");
        stringTable[intTable[2]] = decodeXorBase64("", "");
        stringTable[intTable[8]] = decodeXorBase64("", "");
        stringTable[intTable[9]] = decryptDes("", "");
        stringTable[intTable[3]] = decodeXorBase64("", "");
        stringTable[intTable[10]] = decryptDes("", "");
        stringTable[intTable[11]] = decryptCipher("", "");
        stringTable[intTable[12]] = decodeXorBase64("", "");
        stringTable[intTable[4]] = decryptCipher("", "");
        stringTable[intTable[13]] = decryptDes("", "");
        stringTable[intTable[14]] = decodeXorBase64("", "");
        stringTable[intTable[15]] = decodeXorBase64("", "");
        stringTable[intTable[16]] = decodeXorBase64("", "");
        stringTable[intTable[17]] = decryptDes("", "");
        stringTable[intTable[18]] = decryptDes("", "");
        stringTable[intTable[19]] = decryptCipher("", "");
        stringTable[intTable[20]] = decryptDes("", "");
        stringTable[intTable[21]] = decryptDes("", "");
    }

    private static String decodeXorBase64(String data, String key) {
        String input = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyArray = key.toCharArray();
        int keyIndex = intTable[0];
        for (char character : input.toCharArray()) {
            sb.append((char)(character ^ keyArray[keyIndex++ % keyArray.length]));
        }
        return String.valueOf(sb);
    }

    private static String decryptCipher(String data, String keyText) {
        try {
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(keyText.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intTable[8], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }
    private static String decryptDes(String data, String keyText) {
        try {
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(keyText.getBytes(StandardCharsets.UTF_8)), intTable[4]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intTable[8], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

}
