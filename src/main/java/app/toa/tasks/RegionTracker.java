package app.toa.tasks;

import java.util.Comparator;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.Client;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

/**
 * An object used to track the current region that the player is in.
 */
@Singleton
public class RegionTracker {
    @Inject
    private Client client;

    /**
     * Returns true if the current map region array contains the given region.
     *
     * @param regionId The region to check for.
     * @return true if the current map region array contains the given region.
     */
    public boolean containsMapRegion(int regionId) {
        for (int mapRegion : client.getMapRegions()) {
            if (mapRegion == regionId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if the player is in the given region.
     *
     * @param regionId The region to check for.
     * @return true if the player is in the given region.
     */
    public boolean isInRegion(int regionId) {
        return getCurrentRegionId() == regionId;
    }

    /**
     * Returns the current region id for the player.
     *
     * @return the current region id for the player.
     */
    public int getCurrentRegionId() {
        WorldPoint worldPoint = client.getLocalPlayer().getWorldLocation();
        LocalPoint local = client.getLocalPlayer().getLocalLocation();
        if (client.isInInstancedRegion()) {
            worldPoint = WorldPoint.fromLocalInstance(client, local);
        }
        return worldPoint.getRegionID();
    }

    public WorldPoint findNearestWorldPoint(RegionPoint point) {
        Client currentClient = Static.getClient();
        return WorldPoint.toLocalInstance(currentClient, point.toWorld()).stream()
                .filter(p -> p.getPlane() == currentClient.getPlane())
                .min(Comparator.comparingInt(p -> p.distanceTo(Players.getLocal())))
                .orElse(null);
    }
}
