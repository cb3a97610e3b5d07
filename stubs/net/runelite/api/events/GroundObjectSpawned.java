// Stand-in for the host client's net.runelite.api.events.GroundObjectSpawned event.
package net.runelite.api.events;

import lombok.Value;
import net.runelite.api.GroundObject;

@Value
public class GroundObjectSpawned
{
	GroundObject groundObject;
}
