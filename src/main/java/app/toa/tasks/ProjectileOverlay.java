/*
 * Highlights the landing tiles of tracked projectiles on every frame. Each render first prunes
 * both projectile lists held by the shared MarkerDataSource in place, dropping any projectile
 * whose end cycle is behind the client's game cycle. It then fills each remaining primary
 * projectile's target tile in a lighter red and each secondary projectile's target tile in a pure
 * red, both partly transparent, through the inherited drawTile.
 */
package app.toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.Iterator;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Projectile;
import net.runelite.api.coords.LocalPoint;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;

public class ProjectileOverlay extends AbstractToaOverlay {
   private final Client client;
   private final TOAConfig config;
   private final MarkerDataSource projectileData;

   /**
    * Returns null because the overlay draws straight into the scene and asks for no panel size.
    */
   public Dimension render(Graphics2D graphics) {
      this.drawProjectiles(graphics);
      return null;
   }

   private void drawProjectiles(Graphics2D graphics) {
      // Forget projectiles that have already landed
      this.projectileData.getPrimaryProjectiles().removeIf((projectile) -> {
         // Uses strictly less than, so a projectile whose end cycle equals the current game cycle
         // is still drawn this frame.
         return projectile.getEndCycle() < this.client.getGameCycle();
      });
      this.projectileData.getSecondaryProjectiles().removeIf((projectile) -> {
         return projectile.getEndCycle() < this.client.getGameCycle();
      });
      Iterator iterator = this.projectileData.getPrimaryProjectiles().iterator();

      while(iterator.hasNext()) {
         Projectile projectile = (Projectile)iterator.next();
         LocalPoint target = projectile.getTarget();
         Color color = new Color(255, 60, 60, 181);
         this.drawTile(graphics, color, target);
      }

      iterator = this.projectileData.getSecondaryProjectiles().iterator();

      while(iterator.hasNext()) {
         Projectile projectile = (Projectile)iterator.next();
         LocalPoint target = projectile.getTarget();
         Color color = new Color(255, 0, 0, 181);
         this.drawTile(graphics, color, target);
      }

   }

   @Inject
   protected ProjectileOverlay(Client client, TOAConfig config, MarkerDataSource projectileData) {
      super(config);
      this.client = client;
      this.config = config;
      this.projectileData = projectileData;
      // The dynamic position and under-widgets layer let the tiles sit in the game scene beneath
      // interface widgets.
      this.setPriority(OverlayPriority.HIGH);
      this.setPosition(OverlayPosition.DYNAMIC);
      this.setLayer(OverlayLayer.UNDER_WIDGETS);
   }
}
