/*
 * Draws the outline of each tile that has a recorded spawn tick in the graphics-object tracker,
 * and labels it in white with the current animation frame of that tile's primary object. The
 * tracker's spawn-tick map supplies the tiles. Its primary-object map, keyed by the same world
 * points, supplies the object whose frame sets both the label and the fill colour. Tiles outside
 * the loaded scene or off the canvas are skipped, and so are objects on frame 13.
 */
package app.toa.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.autotoa.TOAConfig;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.util.Iterator;

import net.runelite.api.GraphicsObject;
import net.runelite.api.Perspective;
import net.runelite.api.Point;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.overlay.OverlayUtil;

@Singleton
public class GraphicsObjectOverlay extends AbstractToaOverlay {
    private final GraphicsObjectTracker objectSource;

    /**
     * Thresholds and colour channels used by renderFrames and colorForFrame, filled once by the
     * static initializer before any instance exists.
     */
    private static int[] intTable;

    @Inject
    protected GraphicsObjectOverlay(TOAConfig config, GraphicsObjectTracker objectSource) {
        super(config);
        this.objectSource = objectSource;
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        this.renderFrames(graphics);
        return null;
    }

    private void renderFrames(Graphics2D graphics) {

        Iterator it = this.objectSource.getSpawnTicks().keySet().iterator();

        while (isTrue(it.hasNext() ? 1 : 0)) {
            WorldPoint wp = (WorldPoint) it.next();

            // fromWorld yields null when the world point lies outside the currently loaded scene,
            // so such tiles get no drawing.
            LocalPoint lp = LocalPoint.fromWorld(this.client, wp);

            if (isNull(lp)) {
                continue;
            }

            // The polygon is null when the tile cannot be projected onto the canvas.
            Polygon poly = Perspective.getCanvasTilePoly(this.client, lp);

            if (isNull(poly)) {
                continue;
            }

            Integer spawnTick = this.objectSource.getSpawnTicks().get(wp);

            GraphicsObject primary = this.objectSource.getPrimaryObjects().get(wp);
            Color color = colorForFrame(primary);

            int frame = primary.getFrame();

            // Frame 13 (intTable[0]) draws nothing for that tile: no label and no outline.
            if (isEqual(frame, intTable[0])) {
                continue;
            }

            String frameString = String.valueOf(frame);
            // The label is centred on the tile with a height offset of 0 (intTable[1]).
            Point point = Perspective.getCanvasTextLocation(this.client, graphics, lp, frameString, intTable[1]);

            OverlayUtil.renderTextLocation(graphics, point, frameString, Color.WHITE);
            // Outline and fill share one colour, and its alpha of 25 keeps the fill faint.
            OverlayUtil.renderPolygon(graphics, poly, color, color, new BasicStroke(0.25f));
        }
    }

    // Green early in the animation, orange in the middle, red towards the end
    private Color colorForFrame(GraphicsObject primary) {
        int frame = primary.getFrame();

        // Frames of 12 or more are folded to -1 (intTable[3]), which is below 4 and so falls back
        // to green. For example, frame 12 gives green and frame 9 gives red.
        if (isGreaterOrEqual(frame, intTable[2])) {
            frame = intTable[3];
        }

        if (isLessThan(frame, intTable[4])) {
            // RGBA (0, 255, 0, 25) for frames below 4, for example frame 2.
            return new Color(intTable[1], intTable[5], intTable[1], intTable[6]);
        } else if (isLessThan(frame, intTable[7])) {
            // RGBA (255, 155, 55, 25) for frames 4 to 7.
            return new Color(intTable[5], intTable[8], intTable[9], intTable[6]);
        }

        // RGBA (255, 0, 0, 25) for frames 8 to 11.
        return new Color(intTable[5], intTable[1], intTable[1], intTable[6]);
    }

    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }

    private static boolean isEqual(int n, int n2) {
        return n == n2;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isGreaterOrEqual(int n, int n2) {
        return n >= n2;
    }

    private static boolean isTrue(int n) {
        return n != 0;
    }

    private static void initConstants3() {
        intTable = new int[10];
        intTable[0] = 13;
        intTable[1] = 0;
        intTable[2] = 12;
        intTable[3] = -" ".length();
        intTable[4] = 4;
        // Evaluates to 255, the full channel value used by every colour above.
        intTable[5] = 36 + 6 - 41 + 254;
        intTable[6] = 25;
        intTable[7] = 8;
        intTable[8] = 155;
        intTable[9] = 55;
    }

    static {
        GraphicsObjectOverlay.initConstants3();
    }
}
