// Stand-in for RuneLite's OverlayUtil: outlines, fills and shadowed text.
package net.runelite.client.ui.overlay;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import net.runelite.api.Point;

public class OverlayUtil
{
	public static void renderPolygon(Graphics2D graphics, Shape poly, Color color)
	{
		renderPolygon(graphics, poly, color, new BasicStroke(2));
	}

	public static void renderPolygon(Graphics2D graphics, Shape poly, Color color, Stroke stroke)
	{
		// The fill here is the outline colour at alpha 50; RuneLite fills with black at alpha 50.
		renderPolygon(graphics, poly, color, new Color(color.getRed(), color.getGreen(), color.getBlue(), 50), stroke);
	}

	public static void renderPolygon(Graphics2D graphics, Shape poly, Color color, Color fillColor, Stroke stroke)
	{
		graphics.setColor(color);
		graphics.setStroke(stroke);
		graphics.draw(poly);
		graphics.setColor(fillColor);
		graphics.fill(poly);
	}

	public static void renderTextLocation(Graphics2D graphics, Point txtLoc, String text, Color color)
	{
		if (txtLoc == null || text == null || text.isEmpty())
		{
			return;
		}
		graphics.setColor(Color.BLACK);
		graphics.drawString(text, txtLoc.getX() + 1, txtLoc.getY() + 1);
		graphics.setColor(color);
		graphics.drawString(text, txtLoc.getX(), txtLoc.getY());
	}
}
