package app.toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.util.Iterator;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.OverlayUtil;

public class NpcHullOverlay extends AbstractToaOverlay {
    private final Client client3;
    private final NpcTracker npcSource;

    @Inject
    protected NpcHullOverlay(TOAConfig config, Client client, NpcTracker npcSource) {
        super(config);
        this.client3 = client;
        this.npcSource = npcSource;

        setPriority(OverlayPriority.HIGH);
        setPosition(OverlayPosition.DYNAMIC);
        setLayer(OverlayLayer.UNDER_WIDGETS);
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        this.renderHulls(graphics);
        return null;
    }

    private void renderHulls(Graphics2D graphics) {
        Iterator iterator = this.npcSource.getMatchingNpcs().iterator();

        while (isTrue(iterator.hasNext() ? 1 : 0)) {
            NPC npc = (NPC) iterator.next();
            Shape hull = npc.getConvexHull();
            if (isNull3(hull)) {
                continue;
            }

            OverlayUtil.renderPolygon(graphics, hull, Color.BLUE, new BasicStroke(1f));
        }
    }

    private static boolean isTrue(int n) {
        return n != 0;
    }

    private static boolean isNull3(Object o) {
        return o == null;
    }
}
