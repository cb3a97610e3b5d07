// Stand-in for the host client's net.runelite.api.events.ProjectileSpawned event.
package net.runelite.api.events;

import lombok.Value;
import net.runelite.api.Projectile;

@Value
public class ProjectileSpawned
{
	Projectile projectile;
}
