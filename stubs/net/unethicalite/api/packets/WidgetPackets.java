// Stand-in for the host client's net.unethicalite.api.packets.WidgetPackets.
package net.unethicalite.api.packets;

import net.runelite.api.widgets.Widget;

public class WidgetPackets
{
	public static void widgetFirstOption(Widget widget)
	{
		String[] actions = widget.getActions();
		widget.interact(actions == null || actions.length == 0 ? null : actions[0]);
	}
}
