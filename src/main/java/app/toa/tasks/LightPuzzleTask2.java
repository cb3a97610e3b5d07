package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import net.runelite.api.Client;
import net.runelite.api.GroundObject;
import net.runelite.api.Point;
import net.runelite.api.Tile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
    name = "Solving light puzzle",
    register = true,
    priority = 5,
    blocking = true
)
public class LightPuzzleTask2 extends AbstractWardenTask {
      private static int[] constants;
      private final static int lightObjectId;
      private final static int targetObjectId;
      private final static Point[] cornerPoints;
      private final static int[] bitMasks;
      private Set<WorldPoint> targets;
      private int litMask;
      private boolean boardScanned;

      @Inject
      protected LightPuzzleTask2(
            Client client,
            ToaGearSwapper gearSwapper,
            TOAConfig config,
            MarkerDataSource markerDataSource)
      {
            super(client, gearSwapper, config, markerDataSource);
            litMask = LightPuzzleTask2.constants[0];
            targets = Collections.emptySet();
      }

      static {
            initConstants();
            lightObjectId = LightPuzzleTask2.constants[3];
            targetObjectId = LightPuzzleTask2.constants[5];
            final Point[] points = new Point[LightPuzzleTask2.constants[8]];
            points[LightPuzzleTask2.constants[2]] = new Point(LightPuzzleTask2.constants[9], LightPuzzleTask2.constants[10]);
            points[LightPuzzleTask2.constants[1]] = new Point(LightPuzzleTask2.constants[9], LightPuzzleTask2.constants[11]);
            points[LightPuzzleTask2.constants[7]] = new Point(LightPuzzleTask2.constants[12], LightPuzzleTask2.constants[10]);
            points[LightPuzzleTask2.constants[6]] = new Point(LightPuzzleTask2.constants[12], LightPuzzleTask2.constants[11]);
            cornerPoints = points;
            final int[] array = new int[LightPuzzleTask2.constants[4]];
            array[LightPuzzleTask2.constants[2]] = LightPuzzleTask2.constants[13];
            array[LightPuzzleTask2.constants[1]] = LightPuzzleTask2.constants[14];
            array[LightPuzzleTask2.constants[7]] = LightPuzzleTask2.constants[15];
            array[LightPuzzleTask2.constants[6]] = LightPuzzleTask2.constants[16];
            array[LightPuzzleTask2.constants[8]] = LightPuzzleTask2.constants[17];
            array[LightPuzzleTask2.constants[18]] = LightPuzzleTask2.constants[19];
            array[LightPuzzleTask2.constants[20]] = LightPuzzleTask2.constants[21];
            array[LightPuzzleTask2.constants[22]] = LightPuzzleTask2.constants[23];
            bitMasks = array;
      }

      @Override
      public boolean canStart() {
            return TileObjects.getAll(new int[] { LightPuzzleTask2.constants[5] }).stream().anyMatch(Reachable::isInteractable);
      }

      @Override
      public boolean shouldSkip() {
            return isEqual(TileObjects.getAll(new int[] { LightPuzzleTask2.constants[3] }).size(), LightPuzzleTask2.constants[4]);
      }

      @Override
      public int getRequiredX() {
            return TileObjects.getNearest(new int[] { LightPuzzleTask2.constants[5] }).getWorldX();
      }

      @Override
      public boolean tryAlternative() {
            final WorldPoint worldPoint = this.targets.stream().findFirst().orElse(null);
            if (isNull(worldPoint)) {
                  return LightPuzzleTask2.constants[2] != 0;
            }
            Movement.setDestination(worldPoint);
            return LightPuzzleTask2.constants[1] != 0;
      }

      @Subscribe
      public void onTick(final GameTick gameTick) {
            if (isZero(this.boardScanned ? 1 : 0) && isNonZero(this.canStart() ? 1 : 0)) {
                  this.scanBoard();
            }
      }

      @Override
      public void reset() {
            this.boardScanned = (LightPuzzleTask2.constants[2] != 0);
            this.litMask = LightPuzzleTask2.constants[0];
            this.targets = Collections.emptySet();
      }

      @Subscribe
      public void onObjectSpawned(final GameObjectSpawned gameObjectSpawned) {
            if (isEqual(gameObjectSpawned.getGameObject().getId(), LightPuzzleTask2.constants[3])) {
                  this.boardScanned = (LightPuzzleTask2.constants[2] != 0);
            }
      }

      @Subscribe
      public void onObjectDespawned(final GameObjectDespawned gameObjectDespawned) {
            if (isEqual(gameObjectDespawned.getGameObject().getId(), LightPuzzleTask2.constants[3])) {
                  this.boardScanned = (LightPuzzleTask2.constants[2] != 0);
            }
      }

      private void scanBoard() {
            final Tile[][] tiles = this.client.getScene().getTiles()[this.client.getPlane()];
            final Point cornerPoint = this.findCornerPoint(tiles);
            if (isNull(cornerPoint)) {
                  return;
            }
            this.boardScanned = (LightPuzzleTask2.constants[1] != 0);
            this.litMask = this.computeLitMask(tiles, cornerPoint);
            this.targets = this.computeTargets(cornerPoint);
      }

      private Point findCornerPoint(final Tile[][] tiles) {
            final Point[] corners = LightPuzzleTask2.cornerPoints;
            final int length = corners.length;
            for (int i = LightPuzzleTask2.constants[2]; isLess(i, length); ++i) {
                  final Point point = corners[i];
                  final GroundObject groundObject = tiles[point.getX()][point.getY()].getGroundObject();
                  if (isNotNull(groundObject) && isEqual(groundObject.getId(), LightPuzzleTask2.constants[5])) {
                        return point;
                  }
            }
            return null;
      }

      private int computeLitMask(final Tile[][] tiles, final Point corner) {
            int mask = LightPuzzleTask2.constants[2];
            for (int i = LightPuzzleTask2.constants[2]; isLess(i, LightPuzzleTask2.constants[4]); ++i) {
                  // Cells of the 3x3 grid two tiles apart; the centre cell is skipped
                  final int cell = isGreater(i, LightPuzzleTask2.constants[6]) ? (i + LightPuzzleTask2.constants[1])
                      : i;
                  final int column = cell % LightPuzzleTask2.constants[6];
                  final int row = cell / LightPuzzleTask2.constants[6];
                  if (isNonZero(Arrays.stream(tiles[corner.getX() + column * LightPuzzleTask2.constants[7]][corner.getY() - row * LightPuzzleTask2.constants[7]].getGameObjects()).filter(Objects::nonNull).mapToInt(TileObject::getId).anyMatch(objectId -> {
                        final boolean b = isEqual(objectId, LightPuzzleTask2.constants[3]);
                        int n5;
                        if (b) {
                              n5 = LightPuzzleTask2.constants[1];
                              " ".length();
                              if ("  ".length() < 0) {
                                    return ((0x54 ^ 0x1D ^ (0x4D ^ 0x4B)) & (0x1 ^ 0x2E ^ "   ".length() ^ -" ".length()) & 1) != 0;
                              }
                        }
                        else {
                              n5 = LightPuzzleTask2.constants[2];
                        }
                        return (n5 & 0x1) != 0x0;
                  }) ? 1 : 0)) {
                        mask |= (LightPuzzleTask2.constants[1] << i);
                  }
            }
            return mask;
      }

      private Set<WorldPoint> computeTargets(final Point corner) {
            // Combine the patterns of every unset cell; the set bits are the cells to walk to
            int targetMask = LightPuzzleTask2.constants[2];
            for (int i = LightPuzzleTask2.constants[2]; isLess(i, LightPuzzleTask2.constants[4]); ++i) {
                  final int bit = LightPuzzleTask2.constants[1] << i;
                  if (isNotEqual(this.litMask & bit, bit)) {
                        targetMask ^= LightPuzzleTask2.bitMasks[i];
                  }
            }
            final HashSet<WorldPoint> targetPoints = new HashSet<WorldPoint>();
            for (int j = LightPuzzleTask2.constants[2]; isLess(j, LightPuzzleTask2.constants[4]); ++j) {
                  final int bit = LightPuzzleTask2.constants[1] << j;
                  if (isEqual(targetMask & bit, bit)) {
                        final int cell = isGreater(j, LightPuzzleTask2.constants[6]) ? (j + LightPuzzleTask2.constants[1])
                            : j;
                        final int column = cell % LightPuzzleTask2.constants[6];
                        final int row = cell / LightPuzzleTask2.constants[6];
                        targetPoints.add(WorldPoint.fromScene(this.client, corner.getX() + column * LightPuzzleTask2.constants[7], corner.getY() - row * LightPuzzleTask2.constants[7], this.client.getPlane()));
                  }
            }
            return targetPoints;
      }

      private static void initConstants() {
            (LightPuzzleTask2.constants = new int[24])[0] = -" ".length();
            LightPuzzleTask2.constants[1] = " ".length();
            LightPuzzleTask2.constants[2] = 0;
            LightPuzzleTask2.constants[3] = 45384;
            LightPuzzleTask2.constants[4] = 8;
            LightPuzzleTask2.constants[5] = 45344;
            LightPuzzleTask2.constants[6] = "   ".length();
            LightPuzzleTask2.constants[7] = "  ".length();
            LightPuzzleTask2.constants[8] = 4;
            LightPuzzleTask2.constants[9] = 36;
            LightPuzzleTask2.constants[10] = 56;
            LightPuzzleTask2.constants[11] = 44;
            LightPuzzleTask2.constants[12] = 53;
            LightPuzzleTask2.constants[13] = 117;
            LightPuzzleTask2.constants[14] = 186;
            LightPuzzleTask2.constants[15] = 205;
            LightPuzzleTask2.constants[16] = 206;
            LightPuzzleTask2.constants[17] = 115;
            LightPuzzleTask2.constants[18] = 5;
            LightPuzzleTask2.constants[19] = 179;
            LightPuzzleTask2.constants[20] = 6;
            LightPuzzleTask2.constants[21] = 93;
            LightPuzzleTask2.constants[22] = 7;
            LightPuzzleTask2.constants[23] = 174;
      }

      private static boolean isLess(final int n, final int n2) {
            return n < n2;
      }

      private static boolean isGreater(final int n, final int n2) {
            return n > n2;
      }

      private static boolean isNotNull(final Object o) {
            return o != null;
      }

      private static boolean isNull(final Object o) {
            return o == null;
      }

      private static boolean isNonZero(final int n) {
            return n != 0;
      }

      private static boolean isEqual(final int n, final int n2) {
            return n == n2;
      }

      private static boolean isNotEqual(final int n, final int n2) {
            return n != n2;
      }

      private static boolean isZero(final int n) {
            return n == 0;
      }
}
