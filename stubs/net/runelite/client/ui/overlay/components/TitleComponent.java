// Stand-in for RuneLite's TitleComponent: one coloured title line.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import lombok.Builder;

@Builder
public class TitleComponent implements LayoutableRenderableEntity
{
	private String text;
	@Builder.Default
	private Color color = Color.WHITE;

	@Override
	public Dimension render(Graphics2D graphics)
	{
		// Drawn left-aligned here; RuneLite centres the title.
		return PanelComponent.drawLine(graphics, String.valueOf(text), color);
	}
}
