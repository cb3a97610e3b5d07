/*
 * Draws route and plate markers from a shared MarkerDataSource onto the game scene. Each pass
 * converts world points to local and canvas points through the client and skips any tile where a
 * conversion returns null. As a result, tiles that cannot be placed on screen are simply not
 * drawn, while the rest still render.
 */
package app.toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.GroundObject;
import net.runelite.api.Perspective;
import net.runelite.api.Point;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.OverlayUtil;

public class ToaMarkerOverlay extends AbstractToaOverlay {
   private final Client client;
   private final TOAConfig config;
   private final MarkerDataSource tileData;

   /**
    * Later passes paint over earlier ones, so step labels end up on top of the path and marker
    * tiles.
    */
   public Dimension render(Graphics2D graphics) {
      this.drawTilePolygons(graphics);
      this.drawGroundObjects(graphics);
      this.drawIndexedWorldPoints(graphics);
      this.drawPlateStepLabels(graphics);
      return null;
   }

   private void drawTilePolygons(Graphics2D graphics) {
      // Starts at 1 and is bumped before use, so the first drawn label is 1.
      int counter = 1;
      Iterator iterator = this.tileData.getPathTiles().iterator();

      while(iterator.hasNext()) {
         WorldPoint worldPoint = (WorldPoint)iterator.next();
         // Incremented before the null checks, so a tile that cannot be drawn still uses up its
         // number. If the second path tile is off-scene, the third is still labelled 3.
         ++counter;
         LocalPoint localPoint = LocalPoint.fromWorld(this.client, worldPoint);
         if (localPoint != null) {
            Point textPoint = Perspective.tileCenter(this.client, worldPoint);
            Polygon tilePoly = Perspective.getCanvasTilePoly(this.client, localPoint);
            if (tilePoly != null && textPoint != null) {
               OverlayUtil.renderPolygon(graphics, tilePoly, Color.GREEN);
               // Labels are numbered from 1
               OverlayUtil.renderTextLocation(graphics, textPoint, String.valueOf(counter - 1), Color.GREEN);
            }
         }
      }

   }

   private void drawGroundObjects(Graphics2D graphics) {
      Iterator iterator = this.tileData.getMarkedGroundObjects().iterator();

      while(iterator.hasNext()) {
         GroundObject groundObject = (GroundObject)iterator.next();
         LocalPoint localPoint = groundObject.getLocalLocation();
         this.drawTile(graphics, Color.GREEN, localPoint);
      }

   }

   private void drawIndexedWorldPoints(Graphics2D graphics) {
      List points = this.tileData.getOrderedTiles();
      if (points.isEmpty()) {
         return;
      }

      int index = 0;

      while(index < points.size()) {
         WorldPoint worldPoint = (WorldPoint)points.get(index);
         LocalPoint localPoint = LocalPoint.fromWorld(this.client, worldPoint);
         if (localPoint != null) {
            // Projects the tile at the player's current plane. The label is anchored at this point
            // rather than at Perspective.tileCenter as in the path pass.
            Point canvasPoint = Perspective.localToCanvas(this.client, localPoint, this.client.getPlane());
            if (canvasPoint != null) {
               Color color = new Color(0, 255, 0, 25);
               this.drawTile(graphics, color, localPoint);
               // The label is the list position plus one, so the tile at index 0 reads 1. This
               // keeps numbering tied to list order even when earlier tiles were skipped.
               OverlayUtil.renderTextLocation(graphics, canvasPoint, String.valueOf(index + 1), Color.WHITE);
            }
         }

         ++index;
      }
   }

   /**
    * Each ground object is labelled with its step from the map, over a faint green tile.
    */
   private void drawStepLabels(Graphics2D graphics, Map<GroundObject, Integer> steps) {
      // Labels follow the map's key iteration order. Only the integer value mapped to each ground
      // object is shown, so two objects mapped to the same step show the same number.
      Iterator iterator = steps.keySet().iterator();

      while(iterator.hasNext()) {
         GroundObject groundObject = (GroundObject)iterator.next();
         WorldPoint worldPoint = groundObject.getWorldLocation();
         LocalPoint localPoint = LocalPoint.fromWorld(this.client, worldPoint);
         if (localPoint != null) {
            Point canvasPoint = Perspective.localToCanvas(this.client, localPoint, this.client.getPlane());
            if (canvasPoint != null) {
               Color color = new Color(0, 255, 0, 25);
               this.drawTile(graphics, color, localPoint);
               OverlayUtil.renderTextLocation(graphics, canvasPoint, String.valueOf(steps.get(groundObject)), Color.WHITE);
            }
         }
      }

   }

   private void drawPlateStepLabels(Graphics2D graphics) {
      // Lit-plate steps are drawn first.
      this.drawStepLabels(graphics, this.tileData.getLitPlateSteps());
      // Unlit-plate steps are drawn after lit-plate steps, so they paint over any lit-plate label
      // on the same tile.
      this.drawStepLabels(graphics, this.tileData.getUnlitPlateSteps());
   }

   @Inject
   protected ToaMarkerOverlay(Client client, MarkerDataSource tileData, TOAConfig config) {
      super(config);
      this.client = client;
      this.tileData = tileData;
      this.config = config;
      // High priority, dynamic position and the under-widgets layer match the projectile overlay,
      // so both draw into the scene below interface widgets.
      this.setPriority(OverlayPriority.HIGH);
      this.setPosition(OverlayPosition.DYNAMIC);
      this.setLayer(OverlayLayer.UNDER_WIDGETS);
   }
}
