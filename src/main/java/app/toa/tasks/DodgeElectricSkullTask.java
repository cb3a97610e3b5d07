/*
 * Dodges the electric-skull attack. The graphics-object handler records a skull graphic that lands
 * within four tiles of the player, sets it to expire five ticks later, and forgets it when the
 * matching expiry graphic appears on the same tile. Each execute call reads that shared state.
 * While the skull is live and the player is on it or two to four tiles away, execute sets a
 * movement target: a walkable orthogonal neighbour of the skull outside the warden, or else a
 * nearby walkable tile more than four tiles from the skull.
 */
package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;
import java.util.stream.Stream;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Dodging electric skull", priority = 30, blocking = true, register = true)
public class DodgeElectricSkullTask extends WardenTaskBase {

    private static final int SKULL_GRAPHIC_ID = 1447;
    private static final int SKULL_EXPIRY_GRAPHIC_ID = 2198;
    /**
     * Lookup table of length 10, filled once by initConstants from the static block before any
     * instance exists.
     */
    private static int[] constants;

    /**
     * Tile of the skull being dodged, or null when none is live; the handler, execute on expiry
     * and reset all clear it.
     */
    private WorldPoint skullTile;
    /**
     * Tick after which the skull counts as gone: the tick it appeared plus 5, e.g. seen at 200
     * gives 205, so execute still acts at 205 and clears at 206.
     */
    private int expiryTick;

    static {
        initConstants();
    }

    // Orthogonal neighbours of the skull that are outside the warden and walkable, closest first
    private WorldPoint findClosestSafeTile() {
        // Four slots: index 0 is dx -1, index 1 is dx +1, index 2 is dy -1 and index 3 is dy +1
        // from the skull.
        WorldPoint[] adjacentTiles = new WorldPoint[constants[2]];
        adjacentTiles[constants[0]] = skullTile.dx(constants[5]);
        adjacentTiles[constants[1]] = skullTile.dx(constants[1]);
        adjacentTiles[constants[6]] = skullTile.dy(constants[5]);
        adjacentTiles[constants[4]] = skullTile.dy(constants[1]);

        // The tile nearest the player by distanceToHypotenuse wins; null comes back when all four
        // are filtered out, which sends execute to findFallbackTile.
        return Stream.of(adjacentTiles)
                .filter(tile -> isZero(tile.equals(skullTile) ? 1 : 0))
                .filter(tile -> isZero(findWarden().getWorldArea().contains(tile) ? 1 : 0))
                .filter(Reachable::isWalkable)
                .min(Comparator.comparingDouble(tile -> tile.distanceToHypotenuse(Players.getLocal().getWorldLocation())))
                .orElse(null);
    }

    @Inject
    protected DodgeElectricSkullTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Subscribe
    public void onGraphicsObjectCreated(GraphicsObjectCreated event) {
        WorldPoint objectLocation = WorldPoint.fromLocal(client, event.getGraphicsObject().getLocation());

        if (isEqual(event.getGraphicsObject().getId(), SKULL_GRAPHIC_ID)) {
            // A skull more than 4 tiles away never overwrites the one being dodged.
            if (isGreater(objectLocation.distanceTo(Players.getLocal()), constants[2])) {
                return;
            }

            this.skullTile = objectLocation;
            this.expiryTick = client.getTickCount() + constants[8];
        } else if (isEqual(event.getGraphicsObject().getId(), SKULL_EXPIRY_GRAPHIC_ID)) {
            // When no skull is recorded, equals(null) is false and nothing changes.
            if (isNonZero(objectLocation.equals(skullTile) ? 1 : 0)) {
                this.skullTile = null;
            }
        }
    }

    private WorldPoint findFallbackTile() {
        // Among the tiles of the area that createWorldArea(3) builds from the player's location,
        // keeps walkable ones more than 4 tiles from the skull and takes the nearest; null if none
        // qualifies.
        return Players.getLocal().getWorldLocation()
                .createWorldArea(constants[4]).toWorldPointList().stream()
                .filter(tile -> isGreater(tile.distanceTo(skullTile), constants[2]))
                .filter(Reachable::isWalkable)
                .min(Comparator.comparingInt(tile -> tile.distanceTo(Players.getLocal())))
                .orElse(null);
    }

    @Override
    public boolean execute() {
        // No skull, or the current tick is past expiryTick: forget it and return false without
        // moving.
        if (isNull(skullTile) || isGreater(client.getTickCount(), expiryTick)) {
            this.skullTile = null;
            return constants[0] != 0;
        }

        int distanceToSkull = skullTile.distanceTo(Players.getLocal().getWorldLocation());
        // Distance 1 means the player already stands next to the skull, so execute returns true;
        // 0, 2, 3 and 4 trigger a move; anything over 4 returns true without moving.
        if (isNotEqual(distanceToSkull, constants[1])) {
            if (isGreater(distanceToSkull, constants[2])) {
                return constants[1] != 0;
            }

            // State 35 is set before the search, so it stays set even when both searches fail and
            // false is returned.
            autoToa.setState(constants[3]);

            WorldPoint destination = findClosestSafeTile();
            if (isNull(destination)) {
                destination = findFallbackTile();
                if (isNull(destination)) return constants[0] != 0;
            }

            Movement.setDestination(destination);
            return constants[1] != 0;
        }

        return constants[1] != 0;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getEquipmentSetup() {
        return null;
    }

    @Override
    public void reset() {
        super.reset();
        // expiryTick is left as is; execute tests skullTile first, so a stale tick has no effect.
        this.skullTile = null;
    }

    private static boolean isEqual(int left, int right) {
        return (left == right);
    }

    private static boolean isZero(int value) {
        return (value == 0);
    }

    private static boolean isNonZero(int value) {
        return (value != 0);
    }

    private static boolean isNotEqual(int left, int right) {
        return (left != right);
    }

    private static boolean isGreater(int left, int right) {
        return (left > right);
    }

    private static boolean isNull(Object object) {
        return (object == null);
    }

    private static void initConstants() {
        constants = new int[10];
        constants[0] = 0x0 & (0x6D ^ 0x37 ^ 0x3A) & (0x5D ^ 0x3B ^ 0x69 ^ -" ".length());
        constants[1] = " ".length();
        constants[2] = 0x4;
        constants[3] = 0x23;
        constants[4] = "   ".length();
        constants[5] = -" ".length();
        constants[6] = "  ".length();
        constants[7] = 0x5A7;
        constants[8] = 0x5;
        constants[9] = 0x896;
    }
}
