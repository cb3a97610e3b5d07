package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.List;

import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.eventbus.Subscribe;

@TaskDesc(name = "Handling Tumeken P3 Prayers", priority = Integer.MAX_VALUE, register = true)
public class TumekenP3PrayerTask extends AbstractPrayerTask {

    private Prayer protectedPrayer = null;

    @Inject
    public TumekenP3PrayerTask(SquireAutoTOA plugin, TOAConfig config) {
        super(plugin, config);
    }

    @Override
    public boolean isActive() {
        return isPrayerNeeded();
    }

    @Override
    public PrayerMode getFlickMode() {
        return PrayerMode.FLICK;
    }

    @Subscribe
    public void onProjectileSpawned(ProjectileSpawned event) {
        if (event.getProjectile().getId() == 2181) {
            protectedPrayer = Prayer.PROTECT_FROM_MAGIC;
        } else if (RoomState.MISSILE_PROJECTILE_IDS.contains(event.getProjectile().getId())) {
            protectedPrayer = Prayer.PROTECT_FROM_MISSILES;
        }
    }

    @Override
    public List<Prayer> getPrayersToActivate() {
        if (protectedPrayer == null) {
            return List.of(getCombatPrayer());
        }
        return List.of(getCombatPrayer(), protectedPrayer);
    }

    @Subscribe
    public void onNpcSpawned(NpcSpawned npcSpawned) {
        final NPC npc = npcSpawned.getNpc();
        if (npc.getId() == 11744) {
            if (npc.getGraphic() == 2186) {
                protectedPrayer = Prayer.PROTECT_FROM_MAGIC;
            } else {
                protectedPrayer = Prayer.PROTECT_FROM_MISSILES;
            }
        }
    }

    @Override
    public boolean isPrayerNeeded() {
        return plugin.nearestNpcIdIn(11762, 11764);
    }

    @Override
    public int getRegionId() {
        return 15696;
    }
}
