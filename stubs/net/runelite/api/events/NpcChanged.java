// Stand-in for the host client's net.runelite.api.events.NpcChanged event.
package net.runelite.api.events;

import lombok.Value;
import net.runelite.api.NPC;
import net.runelite.api.NPCComposition;

@Value
public class NpcChanged
{
	NPC npc;
	NPCComposition old;
}
