/*
 * Outlines a 3x3 block of tiles around the base tile of each pending area target from the object
 * tracker, with a faint fill in the outline's colour. Targets are walked in the queue's iteration
 * order. A base tile that is already drawn is skipped without using up a colour. Drawing stops
 * once two distinct base tiles are done, the first in green and the second in orange. Tiles
 * outside the loaded scene or off the canvas are skipped.
 */
package app.toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.util.HashSet;
import java.util.Queue;
import java.util.Set;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Perspective;
import net.runelite.api.Point;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.OverlayUtil;

public class TileOverlay extends Overlay {
    private final Client client;
    private final ObjectTracker tileSource;
    private final TOAConfig config;

    /**
     * Colours are taken in order by draw count, and only the first two entries (intTable[1]) are
     * ever reached.
     */
    private static final Color[] palette;

    /**
     * Holds the start colour index 0, the target limit 2, the offset range -1 to 1, and the fill
     * alpha 25.
     */
    private static int[] intTable;

    @Inject
    protected TileOverlay(Client client, ObjectTracker tileSource, TOAConfig config) {
        this.client = client;
        this.tileSource = tileSource;
        this.config = config;

        // DYNAMIC placement on the UNDER_WIDGETS layer draws in the game scene beneath interface
        // widgets.
        setPriority(OverlayPriority.HIGH);
        setPosition(OverlayPosition.DYNAMIC);
        setLayer(OverlayLayer.UNDER_WIDGETS);
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        this.renderTiles(graphics);
        return null;
    }

    // Outlines the 3x3 area around each of the first two distinct targets
    private void renderTiles(Graphics2D graphics) {
        Queue<AreaTarget> targets = this.tileSource.getPending();

        // Base tiles already outlined during this call; the set is rebuilt each frame, so nothing
        // carries over between frames.
        Set<WorldPoint> drawn = new HashSet<>();
        int colorIndex = intTable[0];

        for (AreaTarget target : targets) {

            // Returning ends the method for all remaining targets. With targets A, A, B, C: A is
            // green, the second A is skipped, B is orange, and reaching C returns.
            if (isGreaterOrEqual(colorIndex, intTable[1])) {
                return;
            }

            WorldPoint baseTile = target.toWorldPoint(this.client);

            if (isTrue(drawn.contains(baseTile) ? 1 : 0)) {
                continue;
            }

            Color color = palette[colorIndex];
            drawn.add(baseTile);
            // The colour index only advances for a new base tile, so duplicates never skip a
            // colour.
            colorIndex++;

            // Offsets -1 to 1 on both axes give nine tiles centred on the base tile. A base of
            // (3200, 3200) covers x and y from 3199 to 3201.
            for (int i = intTable[2]; isLessOrEqual(i, intTable[3]); i++) {
                for (int j = intTable[2]; isLessOrEqual(j, intTable[3]); j++) {
                    WorldPoint tile = baseTile.dx(i).dy(j);

                    // Null when the tile lies outside the loaded scene, so blocks at the scene
                    // edge are drawn only in part.
                    LocalPoint localTile = LocalPoint.fromWorld(this.client, tile);
                    if (isNull(localTile)) {
                        continue;
                    }

                    Point center = Perspective.tileCenter(this.client, tile);
                    Polygon poly = Perspective.getCanvasTilePoly(this.client, localTile);
                    if (isNotNull(poly)) {
                        // The tile is skipped when its centre cannot be projected, even if its
                        // polygon exists.
                        if (isNull(center)) {
                            continue;
                        }

                        // Outline in the full colour, fill in the same RGB at alpha 25.
                        OverlayUtil.renderPolygon(
                                graphics,
                                poly,
                                color,
                                new Color(color.getRed(),
                                        color.getGreen(),
                                        color.getBlue(),
                                        intTable[4]),
                                new BasicStroke(1f));
                    }
                }
            }
        }
    }

    private static boolean isLessOrEqual(int n, int n2) {
        return n <= n2;
    }

    private static boolean isTrue(int n) {
        return n != 0;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isGreaterOrEqual(int n, int n2) {
        return n >= n2;
    }

    private static void initConstants2() {
        intTable = new int[8];
        intTable[0] = 0;
        intTable[1] = "  ".length();
        intTable[2] = -" ".length();
        intTable[3] = " ".length();
        intTable[4] = 25;
        intTable[5] = 5;
        intTable[6] = "   ".length();
        intTable[7] = 4;
    }

    static {
        TileOverlay.initConstants2();
        // Filled in the same static block, after initConstants2, so both tables are ready before
        // the first render.
        palette = new Color[]{
                Color.GREEN,
                Color.ORANGE,
                Color.YELLOW,
                Color.RED,
                Color.BLACK
        };
    }
}
