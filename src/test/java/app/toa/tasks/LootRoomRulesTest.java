package app.toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import gg.normetro.client.Launcher;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class LootRoomRulesTest
{
	@Test
	void chestThenRewardsUntilEmptyThenTheExitDialogAndLeavingTheRoomStartsOver() throws Exception
	{
		Launcher l = Launcher.load("""
				player 3680 5152
				regions 12850
				instanced true
				gameobject room 44942 "Chest room" 3676 5150
				gameobject chest 46220 "Chest" 3682 5156
				@2 regions 14672
				@3 widget 771:4
				@3 item toa_reward_chest 0 26219 "Osmumten's fang"
				@4 item toa_reward_chest 0 -1 "Empty" qty=0
				@5 dialog options "Yes" "No"
				@11 dialog continue
				@12 regions 12850
				@12 widget 771:4 hidden=true
				@13 regions 14672
				""");
		l.start();
		l.run(13);
		List<String> steps = new ArrayList<>();
		for (int i = 0; i < l.world.getActionRecord().size(); i++)
		{
			if ("Looting chest room".equals(l.world.getActionTasks().get(i)))
			{
				steps.add(l.world.getActionRecord().get(i));
			}
		}
		assertEquals(List.of("tick 2  object  46220 Chest  null, null", "tick 3  widget  771:4  null", "tick 4  widget  771:4  null",
				"tick 5  dialog option  none  null", "tick 11  dialog  continue  continueSpace", "tick 13  object  46220 Chest  null, null"), steps);
	}
}
