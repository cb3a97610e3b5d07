package app.toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Perspective;
import net.runelite.api.coords.LocalPoint;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayUtil;

public abstract class AbstractToaOverlay extends Overlay {
    protected final TOAConfig config;

    @Inject
    protected Client client;

    protected AbstractToaOverlay(TOAConfig config) {
        this.config = config;
        // drawn on the tiles of the scene, not in a panel
        setPosition(OverlayPosition.DYNAMIC);
    }

    // Outlines and fills the tile at the given point; nothing when it is not in the scene or not on screen
    protected void drawTile(Graphics2D graphics, Color color, LocalPoint point) {
        if (point == null) {
            return;
        }
        Polygon poly = Perspective.getCanvasTilePoly(client, point);
        if (poly != null) {
            OverlayUtil.renderPolygon(graphics, poly, color);
        }
    }
}
