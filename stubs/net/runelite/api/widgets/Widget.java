// Stand-in for the host client's net.runelite.api.widgets.Widget (with the Unethicalite hasAction/interact).
package net.runelite.api.widgets;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.unethicalite.client.Static;

@Getter
@Setter
public class Widget
{
	private final int id;
	private final String[] actions;
	private Widget[] children;
	private int itemId = -1;
	private int itemQuantity;
	private boolean hidden;

	// id: packed group << 16 | child
	public Widget(int id, String... actions)
	{
		this.id = id;
		this.actions = actions;
	}

	public boolean hasAction(String... actions)
	{
		return Client.hasAction(this.actions, actions);
	}

	// clicking a prayer's widget flips that prayer at the next tick
	public void interact(String... actions)
	{
		Client client = Static.getClient();
		client.record("widget", (id >>> 16) + ":" + (id & 0xFFFF), Client.text(actions));
		for (Prayer prayer : Prayer.values())
		{
			if (prayer.getWidgetInfo().getId() == id)
			{
				client.later(() -> client.setPrayerActive(prayer, !client.isPrayerActive(prayer)));
			}
		}
	}
}
