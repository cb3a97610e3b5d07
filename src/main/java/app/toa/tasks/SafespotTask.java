/*
 * Keeps the player on a primary spot, switching to a secondary or tertiary spot for a few ticks
 * after certain graphics appear on the primary spot. The graphics handler sets targetPoint and a
 * countdown. Each execute call decrements the countdown, picks the spot and sets a movement
 * destination, unless the player is already there or a game object covers the spot. Because the
 * class is a Guice singleton, other tasks that inject it share this state.
 */
package app.toa.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;

@Singleton
@TaskDesc(name = "Moving to safespot", priority = 25, blocking = true, register = true)
public class SafespotTask extends WardenTaskBase {

    private static final Point SECONDARY_SAFESPOT;
    private static final Point TERTIARY_SAFESPOT;
    private static final int TERTIARY_GRAPHIC_ID;
    private static int[] constants;
    private static final int SPAWN_GRAPHIC_ID;
    private static final Point PRIMARY_SAFESPOT;
    /**
     * This field initializer can read constants because the static block has run initConstants
     * before any instance is built.
     */
    private int remainingTicks = constants[0];
    /**
     * Always one of the static Point instances or null, which is why execute can compare it by
     * reference.
     */
    private Point targetPoint;

    static {
        initConstants();
        TERTIARY_GRAPHIC_ID = constants[4];
        SPAWN_GRAPHIC_ID = constants[3];
        // Primary (28,37), secondary (30,37) and tertiary (29,38), in the coordinates that
        // toWorldPoint converts.
        PRIMARY_SAFESPOT = new Point(constants[7], constants[8]);
        SECONDARY_SAFESPOT = new Point(constants[9], constants[8]);
        TERTIARY_SAFESPOT = new Point(constants[10], constants[11]);
    }

    @Inject
    protected SafespotTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Subscribe
    public void onGraphicsObjectCreated(GraphicsObjectCreated event) {
        int graphicID = event.getGraphicsObject().getId();

        if ((isNotEqual(graphicID, SPAWN_GRAPHIC_ID)) && (!isEqual(graphicID, constants[4]))) {
            return;
        }

        WorldPoint graphicPoint = WorldPoint.fromLocal(client, event.getGraphicsObject().getLocation());
        // On the primary spot, the spawn graphic gives 6 ticks at the secondary spot and the other
        // graphic gives 10 ticks at the tertiary spot.
        if (isNonZero(graphicPoint.equals(toWorldPoint(PRIMARY_SAFESPOT)) ? 1 : 0)) {
            this.remainingTicks = (isEqual(graphicID, SPAWN_GRAPHIC_ID) ? constants[5] : constants[6]);
            this.targetPoint = (isEqual(graphicID, SPAWN_GRAPHIC_ID) ? SECONDARY_SAFESPOT : TERTIARY_SAFESPOT);
        }
    }

    @Override
    public boolean execute() {
        WorldPoint targetLocation = toWorldPoint(PRIMARY_SAFESPOT);

        if (isPositive(remainingTicks)) {
            // Each call counts one tick: after the spawn graphic, six calls head for the secondary
            // spot (leaving 5 down to 0), then the primary is the target again.
            remainingTicks -= constants[1];

            // The tertiary spot is only taken during the last few ticks
            if (isSame(targetPoint, TERTIARY_SAFESPOT) && (isGreater(remainingTicks, constants[2]))) {
                return constants[0] != 0;
            } else {
                targetLocation = toWorldPoint(targetPoint);
            }
        }

        // If the player already stands on the chosen spot, execute returns false without moving.
        if (isNonZero(client.getLocalPlayer().getWorldLocation().equals(targetLocation)
                ? 1
                : 0)) {
            return constants[0] != 0;
        }

        // Copied into a final local because targetLocation is reassigned and a lambda can only
        // capture effectively final variables.
        final WorldPoint blockedLocation = targetLocation;
        // Any GameObject whose area covers the target makes execute return false without setting a
        // destination.
        if (isPositive(TileObjects.getAll(obj ->
                isNonZero(obj instanceof GameObject ? 1 : 0) &&
                        isNonZero(((GameObject) obj).getWorldArea().contains(blockedLocation) ? 1 : 0)).size())) {
            return constants[0] != 0;
        }

        Movement.setDestination(targetLocation);
        return constants[1] != 0;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getEquipmentSetup() {
        return null;
    }

    @Override
    public void reset() {
        super.reset();
        this.targetPoint = null;
        // A countdown of 0 makes the next execute target the primary spot.
        this.remainingTicks = constants[0];
    }

    private static boolean isSame(Object first, Object second) {
        return (first == second);
    }

    private static boolean isEqual(int left, int right) {
        return (left == right);
    }

    private static boolean isGreater(int left, int right) {
        return (left > right);
    }

    private static boolean isPositive(int value) {
        return (value > 0);
    }

    private static boolean isNotEqual(int left, int right) {
        return (left != right);
    }

    private static boolean isNonZero(int value) {
        return (value != 0);
    }

    private static void initConstants() {
        constants = new int[12];
        constants[0] = 0x0;
        constants[1] = " ".length();
        constants[2] = 0x4;
        constants[3] = 0x8BC;
        constants[4] = 0x8BB;
        constants[5] = 0x6;
        constants[6] = 0xA;
        constants[7] = 0x1C;
        constants[8] = 0x25;
        constants[9] = 0x1E;
        constants[10] = 0x1D;
        constants[11] = 0x26;
    }
}
