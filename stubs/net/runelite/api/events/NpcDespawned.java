// Stand-in for the host client's net.runelite.api.events.NpcDespawned event.
package net.runelite.api.events;

import lombok.Value;
import net.runelite.api.NPC;

@Value
public class NpcDespawned
{
	NPC npc;
}
