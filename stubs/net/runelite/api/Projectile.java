// Stand-in for the host client's net.runelite.api.Projectile.
package net.runelite.api;

import lombok.Value;
import net.runelite.api.coords.LocalPoint;

@Value
public class Projectile
{
	int id;
	LocalPoint target;
	Actor interacting;
	int endCycle;
}
