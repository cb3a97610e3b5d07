// Stand-in for the host client's net.runelite.api.NPCComposition (an NPC's definition; here only its id).
package net.runelite.api;

import lombok.Value;

@Value
public class NPCComposition
{
	int id;
}
