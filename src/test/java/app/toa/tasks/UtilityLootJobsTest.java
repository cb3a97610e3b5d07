package app.toa.tasks;

import static org.junit.jupiter.api.Assertions.*;

import gg.normetro.client.Launcher;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.jupiter.api.Test;

class UtilityLootJobsTest
{
	@Test
	void castSpellClickStopsAtTheHiddenMenuOption() throws Exception
	{
		// an Ancient-spellbook click: EquipmentSwitchTask's handler stops at its hidden menu option (null)
		Launcher l = Launcher.load("player 3200 3200\nvarbit 4070 1\n@1 menu \"Cast\" \"Zebak\" NPC_FIRST_OPTION 0 0 0");
		l.start();
		String log = LobbyJobsTest.log(l, 1);
		assertTrue(log.matches("(?s).*CastSpellTask.onMenuOptionClicked failed on \\S+: java.lang.NullPointerException.*"), log);
		assertFalse(l.world.getActionTasks().contains("Casting spell"));
	}

	@Test
	void runIsTurnedOnThenOffWhilePausedAndIdleKeysArePressed() throws Exception
	{
		Launcher l = Launcher.load("player 3200 3200\nrunenergy 50");
		List<Integer> keys = new CopyOnWriteArrayList<>();
		KeyEventDispatcher spy = e ->
		{
			if (e.getSource() == l.world.getCanvas())
			{
				keys.add(e.getID());
			}
			return false;
		};
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(spy);
		l.start();
		l.tick();
		// ObjectTracker's chat text is hidden: raise its pause as that chat would
		l.injector.getInstance(ObjectTracker.class).setPaused(true);
		l.tick();
		l.tick();
		for (int i = 0; i < 100 && keys.size() < 3; i++)
		{
			Thread.sleep(20);
		}
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(spy);
		assertEquals(List.of("tick 1  run  run  toggleRun", "tick 2  run  run  toggleRun"), l.world.getActionRecord());
		assertEquals(List.of("Turning on run", "Toggling run"), l.world.getActionTasks());
		assertEquals(0, l.world.getVarpValue(173));
		assertEquals(List.of(KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED, KeyEvent.KEY_TYPED), keys);
	}

	@Test
	void chestRoomIsLootedThenTheRunFinishesWhenTheBankCannotRestock() throws Exception
	{
		Launcher l = Launcher.load("""
				player 3500 3500
				regions 14672
				varp 173 1
				object c 44942 "Chest" 3501 3500
				object d 46220 "Chest" 3502 3500
				@2 widget 771:4
				@2 item toa_reward_chest 0 26219 "Osmumten's fang"
				@3 regions 13454
				@3 bank open
				@3 loadout 385:4
				""");
		LootingChestRoomTask.resetLooting();
		l.start();
		l.run(3);
		assertEquals(List.of("tick 1  object  46220 Chest  null, null", "tick 2  widget  771:4  null"), l.world.getActionRecord());
		assertEquals(List.of("Looting chest room", "Looting chest room"), l.world.getActionTasks());
		assertEquals("Finishing", l.plugin.getManager().getCurrentTask());
		assertTrue(l.plugin.getManager().getTasks().isEmpty());
		assertTrue(l.overlayManager.getOverlays().isEmpty());
	}
}
