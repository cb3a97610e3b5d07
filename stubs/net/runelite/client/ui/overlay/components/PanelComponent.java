// Stand-in for RuneLite's PanelComponent: draws its children one under another.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;

public class PanelComponent implements LayoutableRenderableEntity
{
	@Getter
	private final List<LayoutableRenderableEntity> children = new ArrayList<>();

	/**
	 * Draws no background or padding, unlike RuneLite's panel; children are stacked with no gap
	 * between them.
	 */
	@Override
	public Dimension render(Graphics2D graphics)
	{
		int width = 0;
		int height = 0;
		for (LayoutableRenderableEntity child : children)
		{
			graphics.translate(0, height);
			Dimension size = child.render(graphics);
			graphics.translate(0, -height);
			width = Math.max(width, size.width);
			height += size.height;
		}
		return new Dimension(width, height);
	}

	static Dimension drawLine(Graphics2D graphics, String text, Color color)
	{
		graphics.setColor(color);
		graphics.drawString(text, 0, graphics.getFontMetrics().getAscent());
		return new Dimension(graphics.getFontMetrics().stringWidth(text), graphics.getFontMetrics().getHeight());
	}
}
