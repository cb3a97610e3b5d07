package app.toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.client.Launcher;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class SupplyRulesTest
{
	private static Launcher start(String world) throws Exception
	{
		Launcher l = Launcher.load("player 3936 5157\nregions 15700\ninstanced true\nskill hitpoints 99\n" + world);
		l.start();
		return l;
	}

	// the supplies interface: nectar stacks of 3 and 5, an empty slot, 2 smelling salts
	@Test
	void countsAreRebuiltOnEachLoadOfTheSuppliesAddedToByCountItemsAndKeptOverARelogInTheInstance() throws Exception
	{
		Launcher l = start("widget 778:5 items=27315:3,-1,27317:5,27343:2");
		SupplyManager supplies = l.injector.getInstance(SupplyManager.class);
		Map<SupplyType, Integer> eight = Map.of(SupplyType.NECTAR, 8, SupplyType.SMELLING_SALTS, 2);
		l.add("widgetloaded 778");
		l.add("widgetloaded 778");
		assertEquals(eight, supplies.getCounts());
		supplies.countItems(supplies.getInventoryWidget());
		assertEquals(Map.of(SupplyType.NECTAR, 16, SupplyType.SMELLING_SALTS, 4), supplies.getCounts());
		l.add("widgetloaded 778");
		l.add("gamestate LOGGED_IN");
		assertEquals(eight, supplies.getCounts());
		l.add("instanced false");
		l.add("gamestate LOGGED_IN");
		assertEquals(Map.of(), supplies.getCounts());
	}

	@Test
	void eachUseTakesOneFromTheCountWhateverTheStackAndDropsTheSupplyAtZero() throws Exception
	{
		Launcher l = start("widget 778:5 items=27315,27343:2,27345:0");
		SupplyManager supplies = l.injector.getInstance(SupplyManager.class);
		l.add("widgetloaded 778");
		List<String> record = l.world.getActionRecord();
		supplies.useSupply(SupplyType.SMELLING_SALTS);
		assertEquals(1, supplies.getCounts().get(SupplyType.SMELLING_SALTS));
		assertTrue(record.get(0).startsWith("tick 0  widget  778:5  "));
		supplies.useSupply(SupplyType.SMELLING_SALTS);
		assertFalse(supplies.getCounts().containsKey(SupplyType.SMELLING_SALTS));
		supplies.useSupply(SupplyType.AMBROSIA);
		assertEquals(2, record.size());
	}

	// below 30 with nothing attacking, below 40 under attack, below 70 in the Wardens; an act waits 4 ticks
	@Test
	void suppliesAreUsedBelowTheAreasHealthThresholdAndOnlyFourTicksAfterTheLastUse() throws Exception
	{
		Launcher l = start("skill hitpoints 99 30\nnpc imp 1 Imp 3940 5157");
		SupplyManager supplies = l.injector.getInstance(SupplyManager.class);
		assertFalse(supplies.shouldUseSupply());
		l.add("skill hitpoints 99 29");
		assertTrue(supplies.shouldUseSupply());
		l.add("interacting imp me");
		l.add("skill hitpoints 99 39");
		assertTrue(supplies.shouldUseSupply());
		l.add("skill hitpoints 99 40");
		assertFalse(supplies.shouldUseSupply());
		l.add("regions 15184");
		l.add("skill hitpoints 99 69");
		assertTrue(supplies.shouldUseSupply());
		l.add("skill hitpoints 99 70");
		assertFalse(supplies.shouldUseSupply());

		l.world.setTickCount(10);
		supplies.updateActionTick();
		l.world.setTickCount(11);
		supplies.updateRecordedTick();
		l.world.setTickCount(14);
		assertTrue(supplies.hasElapsedSinceAction());
		assertFalse(supplies.isReadyToAct());
		l.world.setTickCount(15);
		assertTrue(supplies.isReadyToAct());
		supplies.updateActionTick();
		l.world.setTickCount(18);
		assertFalse(supplies.isReadyToAct());
		l.world.setTickCount(19);
		assertTrue(supplies.isReadyToAct());
	}
}
