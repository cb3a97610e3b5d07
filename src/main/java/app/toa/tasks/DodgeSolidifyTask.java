/*
 * Dodges the solidify projectile. When one spawns, the handler stores the player's tile at that
 * moment. While such projectiles are still present, execute moves the player once to the tile one
 * step up in y from it, calls sleep(2) on the injected SafespotTask and clears the stored tile.
 * Once no matching projectile remains, execute clears the tile and returns false.
 */
package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Dodging Solidify Attack", priority = 30, blocking = true, register = true)
public class DodgeSolidifyTask extends WardenTaskBase {

    private static final int SOLIDIFY_PROJECTILE_ID = 2210;
    private static int[] constants;
    private WorldPoint solidifyTile;
    /**
     * SafespotTask is a Guice singleton, so within one injector this is the same instance as every
     * other injection of it, countdown state included.
     */
    @Inject
    private SafespotTask safespotTask;

    static {
        initConstants();
    }

    @Inject
    protected DodgeSolidifyTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Override
    public boolean execute() {
        // One-element id filter holding only the solidify projectile id; an empty result means no
        // such projectile is present.
        int[] ids = new int[constants[0]];
        ids[constants[1]] = SOLIDIFY_PROJECTILE_ID;
        if (isNonZero(Projectiles.getAll(ids).isEmpty() ? 1 : 0)) {
            this.solidifyTile = null;
            return constants[1] != 0;
        }

        if (isNotNull(solidifyTile)) {
            // Step one tile away from where the projectile was aimed
            WorldPoint move = solidifyTile.dy(constants[0]);
            // If the player already stands on the target, nothing is set, the stored tile is kept
            // and execute falls through to return false.
            if (isZero(move.equals(Players.getLocal().getWorldLocation()) ? 1 : 0)) {
                Movement.setDestination(move);
                safespotTask.sleep(constants[3]);
                this.solidifyTile = null;
                return constants[0] != 0;
            }
        }

        return constants[1] != 0;
    }

    @Subscribe
    public void onProjectileSpawned(ProjectileSpawned event) {
        if (isEqual(event.getProjectile().getId(), SOLIDIFY_PROJECTILE_ID)) {
            // The stored tile is the player's location at spawn time, so a later execute moves
            // relative to where the player stood then.
            this.solidifyTile = Players.getLocal().getWorldLocation();
        }
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getEquipmentSetup() {
        return null;
    }

    @Override
    public void reset() {
        this.solidifyTile = null;
    }

    private static boolean isZero(int value) {
        return (value == 0);
    }

    private static boolean isNotNull(Object object) {
        return (object != null);
    }

    private static boolean isNonZero(int value) {
        return (value != 0);
    }

    private static boolean isEqual(int left, int right) {
        return (left == right);
    }

    private static void initConstants() {
        constants = new int[4];
        constants[0] = " ".length();
        constants[1] = 0x0;
        constants[2] = 0x8A2;
        constants[3] = "  ".length();
    }
}
