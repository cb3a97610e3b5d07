// Stand-in for the host client's net.runelite.api.Locatable (Unethicalite-style, with default helpers).
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public interface Locatable
{
	WorldPoint getWorldLocation();

	default int getWorldX()
	{
		return getWorldLocation().getX();
	}

	default int getWorldY()
	{
		return getWorldLocation().getY();
	}

	default int distanceTo(Locatable other)
	{
		return getWorldLocation().distanceTo(other.getWorldLocation());
	}

	default int distanceTo(WorldPoint point)
	{
		return getWorldLocation().distanceTo(point);
	}
}
