package app.toa.tasks;

import com.openosrs.client.util.WeaponStyle;

import net.runelite.api.Prayer;

// Maps prayer and weapon style ordinals to case numbers
class PrayerStyleMap
{
    private static int[] indexTable;
    static final int[] prayerIndex;
    static final int[] weaponStyleIndex;

    static {
        initIndexTable();
        prayerIndex = new int[Prayer.values().length];
        try {
            prayerIndex[Prayer.PROTECT_FROM_MELEE.ordinal()] = indexTable[0];
        } catch (NoSuchFieldError ignored) {
        }
        try {
            prayerIndex[Prayer.PROTECT_FROM_MISSILES.ordinal()] = indexTable[1];
        } catch (NoSuchFieldError ignored) {
        }
        try {
            prayerIndex[Prayer.PROTECT_FROM_MAGIC.ordinal()] = indexTable[2];
        } catch (NoSuchFieldError ignored) {
        }
        try {
            prayerIndex[Prayer.ULTIMATE_STRENGTH.ordinal()] = indexTable[3];
        } catch (NoSuchFieldError ignored) {
        }
        try {
            prayerIndex[Prayer.CHIVALRY.ordinal()] = indexTable[4];
        } catch (NoSuchFieldError ignored) {
        }
        try {
            prayerIndex[Prayer.PIETY.ordinal()] = indexTable[5];
        } catch (NoSuchFieldError ignored) {
        }
        try {
            prayerIndex[Prayer.RIGOUR.ordinal()] = indexTable[6];
        } catch (NoSuchFieldError ignored) {
        }
        try {
            prayerIndex[Prayer.AUGURY.ordinal()] = indexTable[7];
        } catch (NoSuchFieldError ignored) {
        }
        weaponStyleIndex = new int[WeaponStyle.values().length];
        try {
            weaponStyleIndex[WeaponStyle.MELEE.ordinal()] = indexTable[0];
        } catch (NoSuchFieldError ignored) {
        }
        try {
            weaponStyleIndex[WeaponStyle.RANGE.ordinal()] = indexTable[1];
        } catch (NoSuchFieldError ignored) {
        }
        try {
            weaponStyleIndex[WeaponStyle.MAGIC.ordinal()] = indexTable[2];
        } catch (NoSuchFieldError ignored) {
        }
    }

    private static void initIndexTable() {
        indexTable = new int[8];
        indexTable[0] = " ".length();
        indexTable[1] = "  ".length();
        indexTable[2] = "   ".length();
        indexTable[3] = 4;
        indexTable[4] = 5;
        indexTable[5] = 0xC4 ^ 0xC2;
        indexTable[6] = 7;
        indexTable[7] = 8;
    }
}
