// Stand-in for RuneLite's LineComponent: a left and a right text on one line.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import lombok.Builder;

@Builder
public class LineComponent implements LayoutableRenderableEntity
{
	private String left;
	private String right;

	@Override
	public Dimension render(Graphics2D graphics)
	{
		return PanelComponent.drawLine(graphics, left + "  " + right, Color.WHITE);
	}
}
