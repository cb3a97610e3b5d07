// Stand-in for the host client's net.runelite.api.events.ActorDeath event.
package net.runelite.api.events;

import lombok.Value;
import net.runelite.api.Actor;

@Value
public class ActorDeath
{
	Actor actor;
}
