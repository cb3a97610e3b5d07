// Stand-in for the host client's net.runelite.api.Perspective: a top-down view, one tile a fixed square
// of the canvas, centred on the local player.
package net.runelite.api;

import java.awt.Graphics2D;
import java.awt.Polygon;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

public class Perspective
{
	public static final int TILE_PIXELS = 24;

	public static Point localToCanvas(Client client, LocalPoint lp, int plane)
	{
		LocalPoint centre = client.getLocalPlayer().getLocalLocation();
		if (lp == null || centre == null || plane != client.getPlane())
		{
			return null;
		}
		int x = client.getCanvas().getWidth() / 2 + (lp.getX() - centre.getX()) * TILE_PIXELS / 128;
		int y = client.getCanvas().getHeight() / 2 - (lp.getY() - centre.getY()) * TILE_PIXELS / 128;
		boolean visible = x >= 0 && y >= 0 && x < client.getCanvas().getWidth() && y < client.getCanvas().getHeight();
		return visible ? new Point(x, y) : null;
	}

	public static Point tileCenter(Client client, WorldPoint point)
	{
		return localToCanvas(client, LocalPoint.fromWorld(client, point), client.getPlane());
	}

	public static Polygon getCanvasTilePoly(Client client, LocalPoint lp)
	{
		return square(client, lp, 1);
	}

	public static Point getCanvasTextLocation(Client client, Graphics2D g, LocalPoint lp, String text, int zOffset)
	{
		// zOffset is ignored here, so text sits at the tile centre; RuneLite raises it by zOffset
		// above the ground.
		Point p = localToCanvas(client, lp, client.getPlane());
		return p == null ? null : new Point(p.getX() - g.getFontMetrics().stringWidth(text) / 2, p.getY());
	}

	// the square of size x size tiles whose south-west tile is at lp
	static Polygon square(Client client, LocalPoint lp, int size)
	{
		Point p = localToCanvas(client, lp, client.getPlane());
		if (p == null)
		{
			return null;
		}
		int west = p.getX() - TILE_PIXELS / 2;
		int south = p.getY() + TILE_PIXELS / 2;
		int side = size * TILE_PIXELS;
		return new Polygon(new int[]{west, west + side, west + side, west}, new int[]{south, south, south - side, south - side}, 4);
	}
}
