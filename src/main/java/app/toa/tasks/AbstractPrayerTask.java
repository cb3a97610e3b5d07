/*
 * Subclasses inherit a Task whose run step keeps prayers in line with what they ask for while the
 * player is inside the subclass's map region. Subclasses supply the region, the mode, whether
 * prayer is needed and the list of prayers, and run reads these each tick to flick, switch on or
 * disable prayers. A static block fills a table of integer constants and decrypts three strings at
 * class load. getCombatPrayer uses those strings to pick the configured melee, ranged or magic
 * prayer from the worn weapon or the chosen attack style. reconcileProtectionPrayers and
 * togglePrayers send widget clicks to turn prayers on or off.
 */
package app.toa.tasks;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.Task;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.runelite.api.ItemContainer;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.packets.WidgetPackets;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.api.widgets.Widgets;
import net.unethicalite.client.Static;

public abstract class AbstractPrayerTask extends Task {
    /**
     * Filled by initStrings with three decrypted values, read only by getCombatPrayer. A slot is
     * null if its decryption threw.
     */
    private static String[] strings;
    /**
     * Lookup table for every numeric literal in the class: index 0 and 1 turn into false and true
     * through the "!= 0" tests, index 4 (2) is Cipher.DECRYPT_MODE, index 9 (8) is the DES key
     * length.
     */
    private static int[] constants;
    /**
     * Pose animation id that makes run stop and disable all prayers instead of applying them.
     */
    public static final int IDLE_POSE_ANIMATION;
    protected final SquireAutoTOA plugin;
    protected final TOAConfig config;

    static {
        // Order matters: initStrings sizes its array from constants[2] and the decrypt helpers
        // read constants[4] and constants[9], and IDLE_POSE_ANIMATION reads constants[8]. Running
        // initStrings first would fail on a null array.
        initConstants();
        initStrings();
        IDLE_POSE_ANIMATION = AbstractPrayerTask.constants[8];
    }

    private static void initConstants() {
        constants = new int[10];
        constants[0] = 0;
        constants[1] = 1;
        constants[2] = 3;
        constants[3] = -1;
        constants[4] = 2;
        constants[5] = 60;
        constants[6] = 3909;
        constants[7] = 70;
        constants[8] = 5538;
        constants[9] = 8;
    }

    private static void initStrings() {
        // constants[2] is 3, giving slots 0, 1 and 2 (constants[0], [1], [4]).
        strings = new String[constants[2]];
        strings[constants[0]] = decryptDes("2ahqLvDk/lg=", "NQecq");
        strings[constants[1]] = decryptBlowfish("555d10x1CigPccsObwZcdQ==", "hDUnQ");
        strings[constants[4]] = decryptBlowfish("ZXGKWIf4HVx53K9Pvmt2sw==", "UEJfb");
    }

    private static String decryptBlowfish(final String encrypted, final String key) {
        try {
            // The Blowfish key is the full 16-byte MD5 digest of the UTF-8 key string. The cipher
            // uses the provider default mode and padding for "Blowfish".
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(constants[4], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(final String encrypted, final String key) {
        try {
            // DES needs an 8-byte key, so the 16-byte MD5 digest is cut to its first constants[9]
            // = 8 bytes.
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), constants[9]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[4], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * These small predicates wrap the primitive comparisons used throughout the class. isEqual and
     * isNotEqual compare references, not equals().
     */
    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isEqualInt(final int n, final int n2) {
        return n == n2;
    }

    private static boolean isNotEqualInt(final int n, final int n2) {
        return n != n2;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean isNotEqual(final Object o, final Object o2) {
        return o != o2;
    }

    private static boolean isNull(final Object o) {
        return null == o;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean isGreater(final int n, final int n2) {
        return n > n2;
    }

    private static boolean isAtLeast(final int n, final int n2) {
        return n >= n2;
    }

    private static boolean isEqual(final Object o, final Object o2) {
        return o == o2;
    }

    /**
     * When run finds the task active and in region but this returns false, it disables every
     * prayer and returns false.
     */
    public abstract boolean isPrayerNeeded();

    /**
     * NONE makes run do nothing. FLICK hands the list to Prayers.flick, and any other mode
     * switches on each listed prayer that is off.
     */
    public abstract PrayerMode getFlickMode();

    public abstract List<Prayer> getPrayersToActivate();

    /**
     * Checked by run together with the region and mode, all three must hold before prayers are
     * touched.
     */
    public abstract boolean isActive();

    /**
     * Compared against every entry of the client's loaded map regions by isInRaidRegion.
     */
    public abstract int getRegionId();

    /**
     * True as soon as any loaded map region equals getRegionId(). An empty region array gives
     * false. getRegionId is called again on each pass.
     */
    private boolean isInRaidRegion() {
        final int[] mapRegions;
        final int length = (mapRegions = Static.getClient().getMapRegions()).length;
        int i = AbstractPrayerTask.constants[0];
        while (isLess(i, length)) {
            final int mapRegion = mapRegions[i];
            final int regionId = this.getRegionId();
            if (isEqualInt(mapRegion, regionId)) {
                return AbstractPrayerTask.constants[1] != 0;
            }
            ++i;
            "".length();
            if ((0xFFFF83D1 & 0x7B03) == 0x0) {
                return ((0xBE ^ 0x97) & ~(0x22 ^ 0x3B)) != 0x0;
            }
        }
        return AbstractPrayerTask.constants[0] != 0;
    }

    /**
     * Linear scan returning true on the first element equal to value, false for an empty array.
     */
    private boolean containsInt(final int[] array, final int value) {
        final int length = array.length;
        int index = AbstractPrayerTask.constants[0];
        while (isLess(index, length)) {
            final int element = array[index];
            if (isEqualInt(element, value)) {
                return AbstractPrayerTask.constants[1] != 0;
            }
            ++index;
            "".length();
            if (null != null) {
                return ((0x79 ^ 0xE ^ 67 + 98 - 76 + 78) & (72 + 27 - 75 + 169 ^ 133 + 38 - 135 + 143 ^ 12 + 153 - 146 + 149)) != 0x0;
            }
        }
        return AbstractPrayerTask.constants[0] != 0;
    }

    private static void disableAllPrayers() {
        Prayers.disableAll();
    }

    /**
     * Returns true only when prayers were flicked or switched on this call. Every other path
     * returns false, and when the player is in region and active but in the idle pose or out of
     * prayer points, all prayers are disabled first.
     */
    public boolean run() {
        if (isNonZero(this.isInRaidRegion() ? 1 : 0) && isNotEqual(this.getFlickMode(), PrayerMode.NONE)
                && !isZero(this.isActive() ? 1 : 0)) {
            // Prayer points of zero count as unable to pray, so the task turns everything off
            // rather than clicking prayers that cannot stay on.
            if (isNotEqualInt(Players.getLocal().getPoseAnimation(), AbstractPrayerTask.constants[8])
                    && !isZero(Prayers.getPoints())) {
                List<Prayer> prayers = this.getPrayersToActivate();
                if (isZero(this.isPrayerNeeded() ? 1 : 0)) {
                    disableAllPrayers();
                    return AbstractPrayerTask.constants[0] != 0;
                }
                // When current hitpoints are above the hitpoints level, RAPID_HEAL is added. The
                // list is copied first so the subclass's returned list is not altered.
                if (isGreater(Combat.getCurrentHealth(), Skills.getLevel(Skill.HITPOINTS))) {
                    prayers = new ArrayList<>(prayers);
                    prayers.add(Prayer.RAPID_HEAL);
                }
                if (isEqual(this.getFlickMode(), PrayerMode.FLICK)) {
                    Prayers.flick(prayers);
                } else {
                    // Only prayers reported off are toggled, so a prayer already on is not clicked
                    // off again.
                    for (final Prayer prayer : prayers) {
                        if (isZero(Prayers.isEnabled(prayer) ? 1 : 0)) {
                            Prayers.toggle(prayer);
                        }
                    }
                }
                return AbstractPrayerTask.constants[1] != 0;
            }
            disableAllPrayers();
            return AbstractPrayerTask.constants[0] != 0;
        }
        return AbstractPrayerTask.constants[0] != 0;
    }

    // * Combat prayer detection

    public Prayer getCombatPrayer() {
        final ItemContainer itemContainer = Static.getClient().getItemContainer(InventoryID.EQUIPMENT);
        if (isNull(itemContainer)) {
            return this.config.meleePrayer().getPrayer();
        }
        // constants[2] is equipment slot 3, whose item id is looked up in WeaponMap. Ids absent
        // from the map count as MELEE, so the widget check below runs only when the slot is empty.
        final Item item = itemContainer.getItem(AbstractPrayerTask.constants[2]);
        if (isNotNull(item)) {
            final WeaponStyle weaponStyle = WeaponMap.StyleMap.getOrDefault(item.getId(), WeaponStyle.MELEE);
            switch (weaponStyle) {
                case MELEE: {
                    return this.config.meleePrayer().getPrayer();
                }
                case RANGE: {
                    return this.config.rangePrayer().getPrayer();
                }
                case MAGIC: {
                    return this.config.magePrayer().getPrayer();
                }
                default: {
                    break;
                }
            }
        }
        final Widget attackStyleWidget = Widgets.get(Combat.getAttackStyle().getWidgetInfo());
        if (isNotNull(attackStyleWidget)) {
            final String[] actions = attackStyleWidget.getActions();
            // Only widgets with exactly one action are examined.
            if (isNotNull(actions) && isEqualInt(actions.length, AbstractPrayerTask.constants[1])) {
                final String action = actions[AbstractPrayerTask.constants[0]];
                int actionMatch = -1;
                // This is the usual switch on a String: the hash picks a case, then equals
                // confirms the match. A null entry in strings makes equals false, so that style
                // falls through to melee.
                switch (action.hashCode()) {
                    case -2145894367: {
                        if (isNonZero(action.equals(AbstractPrayerTask.strings[AbstractPrayerTask.constants[4]]) ? 1 : 0)) {
                            actionMatch = 2;
                            break;
                        }
                        break;
                    }
                    case -2067063020: {
                        if (isNonZero(action.equals(AbstractPrayerTask.strings[AbstractPrayerTask.constants[1]]) ? 1 : 0)) {
                            actionMatch = 1;
                            break;
                        }
                        break;
                    }
                    case 78729436: {
                        if (isNonZero(action.equals(AbstractPrayerTask.strings[AbstractPrayerTask.constants[0]]) ? 1 : 0)) {
                            actionMatch = 0;
                            break;
                        }
                        break;
                    }
                }
                // Match 0 (strings[0]) gives the ranged prayer. Matches 1 and 2 (strings[1],
                // strings[2]) both give the magic prayer.
                switch (actionMatch) {
                    case 0: {
                        return this.config.rangePrayer().getPrayer();
                    }
                    case 1:
                    case 2: {
                        return this.config.magePrayer().getPrayer();
                    }
                    default: {
                        break;
                    }
                }
            }
        }
        return this.config.meleePrayer().getPrayer();
    }

    /**
     * First switches off every enabled prayer not in the list, recording in conflicts which
     * prayers clash with each one switched off. It then makes two passes over the list. Example:
     * list [PROTECT_FROM_MAGIC] with PROTECT_FROM_MELEE on: melee is clicked off and conflicts
     * maps MAGIC and MISSILES to MELEE. The first pass skips MAGIC as a conflict key, nothing is
     * reported skipped, so there is no sleep. The second pass clicks MAGIC. The method ends by
     * returning true.
     */
    public boolean reconcileProtectionPrayers(final List<Prayer> prayers) {
        final HashMap<Prayer, Prayer> conflicts = new HashMap<Prayer, Prayer>();
        final Prayer[] values;
        final int length = (values = Prayer.values()).length;
        int i = AbstractPrayerTask.constants[0];
        while (isLess(i, length)) {
            final Prayer prayer = values[i];
            // Iterates over every Prayer constant, so anything on but absent from the list is
            // clicked, whatever its type.
            if (isZero(prayers.contains(prayer) ? 1 : 0) && isNonZero(Prayers.isEnabled(prayer) ? 1 : 0)) {
                this.clickPrayer(prayer);
                // remember which prayers conflict with the one just switched off
                switch (prayer) {
                    case PROTECT_FROM_MELEE: {
                        conflicts.put(Prayer.PROTECT_FROM_MAGIC, prayer);
                        "".length();
                        conflicts.put(Prayer.PROTECT_FROM_MISSILES, prayer);
                        "".length();
                        "".length();
                        if (" ".length() > "  ".length()) {
                            return (0x75 ^ 0x49 ^ 67 + 47 - 35 + 90) != 0x0;
                        }
                        break;
                    }
                    case PROTECT_FROM_MISSILES: {
                        conflicts.put(Prayer.PROTECT_FROM_MELEE, prayer);
                        "".length();
                        conflicts.put(Prayer.PROTECT_FROM_MAGIC, prayer);
                        "".length();
                        "".length();
                        if (" ".length() <= 0) {
                            return (0x92 ^ 0x19 ^ 119 + 11 - -18 + 22) != 0x0;
                        }
                        break;
                    }
                    case PROTECT_FROM_MAGIC: {
                        conflicts.put(Prayer.PROTECT_FROM_MELEE, prayer);
                        "".length();
                        conflicts.put(Prayer.PROTECT_FROM_MISSILES, prayer);
                        "".length();
                        "".length();
                        if (" ".length() >= "   ".length()) {
                            return (100 + 172 - 176 + 126 ^ 151 + 68 - 194 + 190) != 0x0;
                        }
                        break;
                    }
                    case SUPERHUMAN_STRENGTH:
                    case ULTIMATE_STRENGTH:
                    case BURST_OF_STRENGTH: {
                        conflicts.put(Prayer.RIGOUR, prayer);
                        "".length();
                        conflicts.put(Prayer.EAGLE_EYE, prayer);
                        "".length();
                        conflicts.put(Prayer.AUGURY, prayer);
                        "".length();
                        "".length();
                        if (null != null) {
                            return (0x9A ^ 0xB0 ^ (0x37 ^ 0xA)) != 0x0;
                        }
                        break;
                    }
                    case RIGOUR: {
                        conflicts.put(Prayer.PIETY, prayer);
                        "".length();
                        conflicts.put(Prayer.AUGURY, prayer);
                        "".length();
                        "".length();
                        if (null != null) {
                            return ((0xBB ^ 0x99) & ~(0x92 ^ 0xA0)) != 0x0;
                        }
                        break;
                    }
                    case AUGURY: {
                        conflicts.put(Prayer.PIETY, prayer);
                        "".length();
                        conflicts.put(Prayer.RIGOUR, prayer);
                        "".length();
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
            ++i;
        }
        // The first pass (clickAll false) leaves out conflict keys and prayers that are off. If it
        // reported any skipped prayer, the code waits one sleep unit before the second pass, which
        // clicks every listed prayer except PROTECT_ITEM.
        if (isNonZero(this.togglePrayersExcluding(prayers, AbstractPrayerTask.constants[0] != 0, conflicts) ? 1 : 0)) {
            this.sleep(AbstractPrayerTask.constants[1]);
        }
        this.togglePrayersExcluding(prayers, AbstractPrayerTask.constants[1] != 0, conflicts);
        "".length();
        return AbstractPrayerTask.constants[1] != 0;
    }

    /**
     * With clickAll false, prayers that are off are skipped and flagged, and only prayers already
     * on are clicked. With clickAll true every listed prayer is clicked. Missing widgets are
     * passed over. Returns whether any prayer was skipped for being off.
     */
    public boolean togglePrayers(final List<Prayer> prayers, final boolean clickAll) {
        boolean skippedDisabled = AbstractPrayerTask.constants[0] != 0;
        for (final Prayer prayer : prayers) {
            if (isZero(Prayers.isEnabled(prayer) ? 1 : 0) && !isNonZero(clickAll ? 1 : 0)) {
                if (isZero(Prayers.isEnabled(prayer) ? 1 : 0)) {
                    skippedDisabled = (AbstractPrayerTask.constants[1] != 0);
                }
                continue;
            }
            final Widget widget = Widgets.get(prayer.getWidgetInfo());
            if (isNull(widget)) {
                "".length();
                if (" ".length() >= "   ".length()) {
                    return ((0x44 ^ 0x4 ^ 79 + 37 - 80 + 78) & (0x67 ^ 0x37 ^ (0xF2 ^ 0xBE) ^ -" ".length())) != 0x0;
                }
                continue;
            } else {
                WidgetPackets.widgetFirstOption(widget);
                "".length();
                if (-" ".length() != -" ".length()) {
                    return ((0x5B ^ 0x78) & ~(0x57 ^ 0x74) & (0x6B ^ 0x3B ^ (0x35 ^ 0x77) ^ -" ".length())) != 0x0;
                }
                continue;
            }
        }
        return (skippedDisabled ? 1 : 0) != 0;
    }

    /**
     * Like togglePrayers but never clicks PROTECT_ITEM, and when clickAll is false also skips any
     * prayer that is a key in conflicts. Conflict skips do not set the returned flag.
     */
    private boolean togglePrayersExcluding(final List<Prayer> prayers, final boolean clickAll, final Map<Prayer, Prayer> conflicts) {
        boolean skippedDisabled = AbstractPrayerTask.constants[0] != 0;
        for (final Prayer prayer : prayers) {
            if (isEqual(prayer, Prayer.PROTECT_ITEM)) {
                continue;
            }
            else if (isZero(clickAll ? 1 : 0) && isNonZero(conflicts.containsKey(prayer) ? 1 : 0)) {
                "".length();
                if (null != null) {
                    return ((0x38 ^ 0x33 ^ " ".length()) & (0xA7 ^ 0x9A ^ (0x3B ^ 0x74) ^ -" ".length())) != 0x0;
                }
                continue;
            }
            else if (isZero(Prayers.isEnabled(prayer) ? 1 : 0) && !isNonZero(clickAll ? 1 : 0)) {
                if (isZero(Prayers.isEnabled(prayer) ? 1 : 0)) {
                    skippedDisabled = (AbstractPrayerTask.constants[1] != 0);
                }
                continue;
            }
            else {
                this.clickPrayer(prayer);
                "".length();
                if (" ".length() <= 0) {
                    return ((0x39 ^ 0x5E) & ~(0x47 ^ 0x1A)) != 0x0;
                }
                continue;
            }
        }
        return (skippedDisabled ? 1 : 0) != 0;
    }

    /**
     * Sends the widget's first option, which toggles the prayer. It does nothing if the prayer's
     * widget is not loaded.
     */
    private void clickPrayer(final Prayer prayer) {
        final Widget widget = Widgets.get(prayer.getWidgetInfo());
        if (isNull(widget)) {
            return;
        }
        WidgetPackets.widgetFirstOption(widget);
    }

    public AbstractPrayerTask(final SquireAutoTOA plugin, final TOAConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    /**
     * Chooses a strength prayer. With prayer level at least 60 and varp 3909 non-zero, level 70 or
     * above gives PIETY and 60 to 69 gives CHIVALRY. Otherwise, for example at level 65 with the
     * varp zero, ULTIMATE_STRENGTH.
     */
    private Prayer getDefaultPrayer() {
        final Prayer prayer;
        if (isAtLeast(Skills.getLevel(Skill.PRAYER), AbstractPrayerTask.constants[5]) && isNonZero(Vars.getVarp(AbstractPrayerTask.constants[6]))) {
            if (isAtLeast(Skills.getLevel(Skill.PRAYER), AbstractPrayerTask.constants[7])) {
                prayer = Prayer.PIETY;
                "".length();
                if (-"   ".length() >= 0) {
                    return null;
                }
            }
            else {
                prayer = Prayer.CHIVALRY;
            }
            return prayer;
        }
        return Prayer.ULTIMATE_STRENGTH;
    }
}
