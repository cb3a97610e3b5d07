// Stand-in for the host client's net.runelite.api.events.WidgetLoaded event.
package net.runelite.api.events;

import lombok.Value;

@Value
public class WidgetLoaded
{
	int groupId;
}
