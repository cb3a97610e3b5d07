// Stand-in for the host client's net.runelite.api.events.StatChanged event.
package net.runelite.api.events;

import lombok.Value;
import net.runelite.api.Skill;

@Value
public class StatChanged
{
	Skill skill;
}
