package app.toa.tasks;

import static org.junit.jupiter.api.Assertions.*;

import gg.normetro.client.Launcher;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import net.runelite.api.Perspective;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayPosition;
import org.junit.jupiter.api.Test;

class OverlaysJobTest
{
	@Test
	void overlaysDrawOnTheirTilesAndPanelsListTheirLines() throws Exception
	{
		Launcher l = Launcher.load("""
				player 3675 5408
				regions 14676
				@1 gameobject q 45869 "Quadrant" 3670 5400
				@1 projectile p 1555 3671 5408 ticks=5
				@1 npc b 11783 "Boulder" 3679 5408
				@1 graphic g 1446 3675 5404 frame=2
				@1 groundobject m 45341 "Plate" 3679 5404
				""");
		l.start();
		l.tick();
		BufferedImage image = l.draw();
		// the dominant colour inside each tile: memory target and its 3x3, projectile, boulder hull, graphic, plate, the player's own tile
		StringBuilder hues = new StringBuilder();
		for (int[] t : new int[][]{{3675, 5413}, {3674, 5412}, {3671, 5408}, {3679, 5408}, {3675, 5404}, {3679, 5404}, {3675, 5408}})
		{
			Point p = Perspective.tileCenter(l.world, new WorldPoint(t[0], t[1], 0));
			Color c = new Color(image.getRGB(p.getX() - 8, p.getY() + 8));
			hues.append(c.getRed() > c.getGreen() + 15 ? 'r' : c.getGreen() > c.getRed() + 15 ? 'g' : c.getBlue() > c.getRed() + 15 ? 'b' : '-');
		}
		assertEquals("ggrbgg-", hues.toString());
		Graphics2D g = image.createGraphics();
		List<Integer> lines = new ArrayList<>();
		for (Overlay o : l.overlayManager.getOverlays())
		{
			if (o.getPosition() == OverlayPosition.TOP_LEFT)
			{
				lines.add(o.render(g).height / g.getFontMetrics().getHeight());
			}
		}
		assertEquals(List.of(4, 3, 7), lines);
	}
}
