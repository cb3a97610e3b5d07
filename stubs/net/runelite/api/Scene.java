// Stand-in for the host client's net.runelite.api.Scene: the loaded 104x104 tiles on every plane.
package net.runelite.api;

import lombok.Getter;

@Getter
public class Scene
{
	private final Tile[][][] tiles = new Tile[4][104][104];

	Scene()
	{
		for (Tile[][] plane : tiles)
		{
			for (Tile[] column : plane)
			{
				for (int y = 0; y < column.length; y++)
				{
					column[y] = new Tile();
				}
			}
		}
	}
}
