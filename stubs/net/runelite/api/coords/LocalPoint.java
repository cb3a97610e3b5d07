// Stand-in for the host client's net.runelite.api.coords.LocalPoint (scene-local coordinates, 128 units a tile).
package net.runelite.api.coords;

import lombok.Value;
import net.runelite.api.Client;

@Value
public class LocalPoint
{
	int x;
	int y;

	public static LocalPoint fromWorld(Client client, WorldPoint wp)
	{
		if (wp.getPlane() != client.getPlane() || !wp.isInScene(client))
		{
			return null;
		}
		return new LocalPoint(((wp.getX() - client.getBaseX()) << 7) + 64, ((wp.getY() - client.getBaseY()) << 7) + 64);
	}

	public int getSceneX()
	{
		return x >> 7;
	}

	public int getSceneY()
	{
		return y >> 7;
	}
}
