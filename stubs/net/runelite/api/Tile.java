// Stand-in for the host client's net.runelite.api.Tile: the objects on one scene tile.
package net.runelite.api;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;

public class Tile
{
	final List<GameObject> gameObjects = new ArrayList<>();
	@Getter
	GroundObject groundObject;

	public GameObject[] getGameObjects()
	{
		return gameObjects.toArray(new GameObject[0]);
	}
}
