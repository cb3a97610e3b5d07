/*
 * Outlines in blue the convex hulls of the NPCs reported by the NPC tracker and of the NPCs last
 * passed to setHighlightedNpcs, then marks the tile last passed to setTargetTile in green. The
 * highlight list and the target tile are static, so a setter call affects every instance. Each
 * frame draws whatever was set most recently.
 */
package app.toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.OverlayUtil;

public class NpcHullOverlay extends AbstractToaOverlay {
    private final Client client;
    private final NpcTracker npcSource;
    // Set by DodgeWaveTask: the wave NPCs in the player's row and the tile it dodges to
    private static List<NPC> highlightedNpcs = Collections.emptyList();
    /**
     * Null means no target tile is drawn, and passing null to setTargetTile clears the marker.
     */
    private static WorldPoint targetTile;

    /**
     * Replaces the list reference, and render reads the new list on the next frame. The empty-list
     * default lets render run before any call.
     */
    public static void setHighlightedNpcs(List<NPC> npcs) {
        highlightedNpcs = npcs;
    }

    public static void setTargetTile(WorldPoint tile) {
        targetTile = tile;
    }

    @Inject
    protected NpcHullOverlay(TOAConfig config, Client client, NpcTracker npcSource) {
        super(config);
        this.client = client;
        this.npcSource = npcSource;

        // DYNAMIC placement on the UNDER_WIDGETS layer draws in the game scene beneath interface
        // widgets.
        setPriority(OverlayPriority.HIGH);
        setPosition(OverlayPosition.DYNAMIC);
        setLayer(OverlayLayer.UNDER_WIDGETS);
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        this.renderHulls(graphics);
        for (NPC npc : highlightedNpcs) {
            Shape hull = npc.getConvexHull();
            // NPCs whose hull is null are skipped rather than drawn.
            if (hull != null) {
                OverlayUtil.renderPolygon(graphics, hull, Color.BLUE, new BasicStroke(1f));
            }
        }
        if (targetTile != null) {
            // The world tile is converted to scene coordinates on every frame rather than once
            // when it is set.
            drawTile(graphics, Color.GREEN, LocalPoint.fromWorld(client, targetTile));
        }
        return null;
    }

    private void renderHulls(Graphics2D graphics) {
        Iterator<NPC> iterator = this.npcSource.getMatchingNpcs().iterator();

        while (isTrue(iterator.hasNext() ? 1 : 0)) {
            NPC npc = iterator.next();
            Shape hull = npc.getConvexHull();
            // A null hull is skipped, so tracker NPCs without one produce no outline.
            if (isNull(hull)) {
                continue;
            }

            OverlayUtil.renderPolygon(graphics, hull, Color.BLUE, new BasicStroke(1f));
        }
    }

    private static boolean isTrue(int n) {
        return n != 0;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }
}
