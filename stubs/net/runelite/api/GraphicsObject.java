// Stand-in for the host client's net.runelite.api.GraphicsObject: a spot animation played on a tile.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.LocalPoint;

@Getter
public class GraphicsObject
{
	private final int id;
	private final LocalPoint location;
	@Setter
	private int frame;

	public GraphicsObject(int id, LocalPoint location)
	{
		this.id = id;
		this.location = location;
	}
}
