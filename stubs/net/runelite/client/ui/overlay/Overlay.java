// Stand-in for RuneLite's Overlay: something drawn over the game each frame.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public abstract class Overlay
{
	private OverlayPosition position = OverlayPosition.TOP_LEFT;
	private OverlayPriority priority = OverlayPriority.LOW;
	private OverlayLayer layer = OverlayLayer.UNDER_WIDGETS;

	public abstract Dimension render(Graphics2D graphics);
}
