package app.toa.tasks;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.List;

import javax.inject.Inject;

import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.client.Static;

@TaskDesc(name = "Handling zebak prayers", priority = Integer.MAX_VALUE, register = true)
public class ZebakPrayerTask extends AbstractPrayerTask
{
	private static final int ROOM_ID = 15700,
			THROW_GRAPHICS_ID = 377,
			ORB_PROJ_ID = 2181,
			DEFAULT_PROTECTION_TICK = 2,
			MAX_HEALTH = 100;

	private Prayer defensivePrayer = Prayer.PROTECT_FROM_MISSILES;
	private int nextPrayerTick;

	@Override
	public int getRegionId()
	{
		return ROOM_ID;
	}

	@Override
	public PrayerMode getFlickMode()
	{
		return PrayerMode.FLICK;
	}

	@Override
	public List<Prayer> getPrayersToActivate()
	{
		NPC zebak = plugin.getNearestNpc();
		if (zebak == null) return List.of(getCombatPrayer(), defensivePrayer);

		int hitpoints = zebak.getHealthRatio() * MAX_HEALTH / zebak.getHealthScale();
		if (Static.getClient().getTickCount() == nextPrayerTick && hitpoints > 25)
		{
			return List.of(getCombatPrayer(), Prayer.PROTECT_FROM_MAGIC);
		}

		return List.of(getCombatPrayer(), defensivePrayer);
	}

	@Inject
	public ZebakPrayerTask(SquireAutoTOA plugin, TOAConfig config)
	{
		super(plugin, config);
	}

	@Override
	public boolean isActive()
	{
		return true;
	}

	@Subscribe
	public void onProjectileSpawned(ProjectileSpawned evt)
	{
		if (evt.getProjectile().getId() == ORB_PROJ_ID) defensivePrayer = Prayer.PROTECT_FROM_MAGIC;
		else if (RoomState.MISSILE_PROJECTILE_IDS.contains(evt.getProjectile().getId())) defensivePrayer = Prayer.PROTECT_FROM_MISSILES;
	}

	@Subscribe
	public void onGraphicsObjectCreated(GraphicsObjectCreated evt)
	{
		if (evt.getGraphicsObject().getId() == THROW_GRAPHICS_ID)
		{
			this.nextPrayerTick = Static.getClient().getTickCount() + DEFAULT_PROTECTION_TICK;
		}
	}

	@Override
	public boolean isPrayerNeeded()
	{
		return plugin.nearestNpcMatches(npc -> npc.getId() == 11730
				|| npc.getId() == 11732);
	}
}
