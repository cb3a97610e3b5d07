// Stand-in for the host client's net.unethicalite.api.widgets.Tabs: the open tab changes at the next tick.
package net.unethicalite.api.widgets;

import net.runelite.api.Client;
import net.unethicalite.client.Static;

public class Tabs
{
	public static boolean isOpen(Tab tab)
	{
		return Static.getClient().getOpenTab() == tab;
	}

	public static void open(Tab tab)
	{
		Client client = Static.getClient();
		client.record("tab", String.valueOf(tab), "open");
		client.later(() -> client.setOpenTab(tab));
	}
}
