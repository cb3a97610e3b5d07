// Stand-in for the host client's net.runelite.api.GameObject: an object with a footprint and a rotation.
package net.runelite.api;

import lombok.Getter;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

@Getter
public class GameObject extends TileObject
{
	private final int width;
	private final int height;
	private final int orientation;

	public GameObject(int id, String name, WorldPoint worldLocation, int width, int height, int orientation, String... actions)
	{
		super(id, name, worldLocation, actions);
		this.width = width;
		this.height = height;
		this.orientation = orientation;
	}

	public WorldArea getWorldArea()
	{
		return getWorldLocation().createWorldArea(width, height);
	}
}
