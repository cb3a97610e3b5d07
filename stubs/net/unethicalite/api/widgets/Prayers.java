// Stand-in for the host client's net.unethicalite.api.widgets.Prayers: prayers flip at the next tick; the points
// are the boosted Prayer level.
package net.unethicalite.api.widgets;

import java.util.List;
import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.unethicalite.client.Static;

public class Prayers
{
	public static boolean isEnabled(Prayer prayer)
	{
		return Static.getClient().isPrayerActive(prayer);
	}

	public static void toggle(Prayer prayer)
	{
		Client client = Static.getClient();
		client.record("prayer", prayer.name(), "toggle");
		client.later(() -> client.setPrayerActive(prayer, !client.isPrayerActive(prayer)));
	}

	public static int getPoints()
	{
		return Static.getClient().getBoostedSkillLevel(Skill.PRAYER);
	}

	public static boolean anyActive()
	{
		return !Static.getClient().getActivePrayers().isEmpty();
	}

	public static void disableAll()
	{
		Client client = Static.getClient();
		if (!anyActive())
		{
			return;
		}
		client.record("prayer", client.getActivePrayers().toString(), "disableAll");
		client.later(() -> client.getActivePrayers().clear());
	}

	// tick-flick: from the next tick exactly these prayers are on
	public static void flick(List<Prayer> prayers)
	{
		Client client = Static.getClient();
		List<Prayer> on = List.copyOf(prayers);
		client.record("prayer", on.toString(), "flick");
		client.later(() ->
		{
			client.getActivePrayers().clear();
			client.getActivePrayers().addAll(on);
		});
	}
}
