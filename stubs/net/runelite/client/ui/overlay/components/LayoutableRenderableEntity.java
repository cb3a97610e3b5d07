// Stand-in for RuneLite's LayoutableRenderableEntity: a panel part drawn from the current origin down.
package net.runelite.client.ui.overlay.components;

import java.awt.Dimension;
import java.awt.Graphics2D;

public interface LayoutableRenderableEntity
{
	Dimension render(Graphics2D graphics);
}
