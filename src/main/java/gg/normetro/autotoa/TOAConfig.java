package gg.normetro.autotoa;

import app.toa.tasks.OffensivePrayer;
import app.toa.tasks.RegionListener;

import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;

public interface TOAConfig
{
	default ConfigStorageBox<BankLoadout> loadout()
	{
		return new ConfigStorageBox<>(null);
	}

	default boolean disableHopping()
	{
		return false;
	}

	// World ids to hop to, split by the hop task; empty: any suitable world
	default String worldsHopping()
	{
		return "";
	}

	default boolean anonymize()
	{
		return false;
	}

	default boolean dehydration()
	{
		return false;
	}

	default boolean overlyDraining()
	{
		return false;
	}

	default boolean redX()
	{
		return false;
	}

	default boolean butterfly()
	{
		return false;
	}

	default boolean keepBack()
	{
		return false;
	}

	default OffensivePrayer meleePrayer()
	{
		return OffensivePrayer.PIETY;
	}

	default OffensivePrayer rangePrayer()
	{
		return OffensivePrayer.RIGOUR;
	}

	default OffensivePrayer magePrayer()
	{
		return OffensivePrayer.AUGURY;
	}

	default RegionListener firstRoom()
	{
		return RegionListener.APMEKEN;
	}

	default RegionListener secondRoom()
	{
		return RegionListener.CRONDIS;
	}

	default RegionListener thirdRoom()
	{
		return RegionListener.SCABARAS;
	}

	default RegionListener fourthRoom()
	{
		return RegionListener.HET;
	}

	default ConfigStorageBox<EquipmentSetup> babaAttackStyle()
	{
		return new ConfigStorageBox<>(null);
	}

	default ConfigStorageBox<EquipmentSetup> babaSpecialStyle()
	{
		return new ConfigStorageBox<>(null);
	}

	default ConfigStorageBox<EquipmentSetup> babaBaboonAttackStyle()
	{
		return new ConfigStorageBox<>(null);
	}

	default ConfigStorageBox<EquipmentSetup> babaBoulderAttackStyle()
	{
		return new ConfigStorageBox<>(null);
	}

	default ConfigStorageBox<EquipmentSetup> gearSwapZebak()
	{
		return new ConfigStorageBox<>(null);
	}

	default ConfigStorageBox<EquipmentSetup> specGearZebak()
	{
		return new ConfigStorageBox<>(null);
	}

	default ConfigStorageBox<EquipmentSetup> kephriGearSwap()
	{
		return new ConfigStorageBox<>(null);
	}

	default ConfigStorageBox<EquipmentSetup> kephriMager()
	{
		return new ConfigStorageBox<>(null);
	}

	default ConfigStorageBox<EquipmentSetup> kephriMelee()
	{
		return new ConfigStorageBox<>(null);
	}

	default ConfigStorageBox<EquipmentSetup> kephriRanger()
	{
		return new ConfigStorageBox<>(null);
	}

	default ConfigStorageBox<EquipmentSetup> kephriSpecialGear()
	{
		return new ConfigStorageBox<>(null);
	}

	default ConfigStorageBox<EquipmentSetup> kephriSwarm()
	{
		return new ConfigStorageBox<>(null);
	}

	default ConfigStorageBox<EquipmentSetup> mageGearAkkha()
	{
		return new ConfigStorageBox<>(null);
	}

	default ConfigStorageBox<EquipmentSetup> rangeGearAkkha()
	{
		return new ConfigStorageBox<>(null);
	}

	default ConfigStorageBox<EquipmentSetup> meleeGearAkkha()
	{
		return new ConfigStorageBox<>(null);
	}

	default ConfigStorageBox<EquipmentSetup> shadowAttackStyle()
	{
		return new ConfigStorageBox<>(null);
	}

	default ConfigStorageBox<EquipmentSetup> obeliskGear()
	{
		return new ConfigStorageBox<>(null);
	}

	default ConfigStorageBox<EquipmentSetup> mageP2Warden()
	{
		return new ConfigStorageBox<>(null);
	}

	default ConfigStorageBox<EquipmentSetup> rangedP2Warden()
	{
		return new ConfigStorageBox<>(null);
	}

	default ConfigStorageBox<EquipmentSetup> finalWardenGear()
	{
		return new ConfigStorageBox<>(null);
	}

	default ConfigStorageBox<EquipmentSetup> finalWardenSpec()
	{
		return new ConfigStorageBox<>(null);
	}

	default ConfigStorageBox<EquipmentSetup> skullsGear()
	{
		return new ConfigStorageBox<>(null);
	}
}
