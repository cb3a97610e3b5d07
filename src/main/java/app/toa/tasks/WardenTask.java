package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;

import java.util.HashSet;
import java.util.Set;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;

public abstract class WardenTask extends BaseTask {

	private static final int graphicsObjectId;
	private static final int tileObjectId;
	private static final int npcAnimationId;
	private static final int regionId;

	@Inject
	protected WardenTask(
			Client client,
			ToaGearSwapper gearSwapper,
			TOAConfig config
	) {
		super(client, gearSwapper, config);
	}

	@Override
	public int getRegionId() {
		return regionId;
	}

	public Set<WorldPoint> getHazardTiles() {
		return getGraphicsTilesBeforeFrame(6);
	}

	/**
	 * Find all GraphicsObjects matching the {@link #graphicsObjectId} and whose
	 * {@link GraphicsObject#getFrame()} is greater than the given {@code frame}.
	 * Map these to a {@link WorldPoint} and then put them in a {@link Set}.
	 */
	public Set<WorldPoint> getGraphicsTilesBeforeFrame(int frame) {
		Set<WorldPoint> points = new HashSet<>();
		client.getGraphicsObjects().forEach((graphicsObject) -> {
			if (graphicsObject.getId() != graphicsObjectId) {
				return;
			}

			if (graphicsObject.getFrame() > frame) {
				WorldPoint point = WorldPoint.fromLocal(client, graphicsObject.getLocation());
				points.add(point);
			}
		});
		return points;
	}

	/**
	 * Whether the phase is one of the four ids searched by {@link #getNearestNpc()}.
	 */
	@Override
	public boolean canStart() {
		int phase = getBossNpcId();
		return phase == 11761 || phase == 11762 || phase == 11763 || phase == 11764;
	}

	/**
	 * True when no tile object with {@link #tileObjectId} is nearby and the phase is at most 0.
	 */
	@Override
	public boolean shouldSkip() {
		return TileObjects.getNearest(tileObjectId) == null && getBossNpcId() <= 0;
	}

	@Override
	public boolean isActive() {
		return false;
	}

	public boolean isNpcAnimating() {
		var npc = getNearestNpc();
		return npc != null && npc.getAnimation() == npcAnimationId;
	}

	/**
	 * Whether the phase is the third or fourth of the ids searched by {@link #getNearestNpc()}.
	 */
	public boolean isOutsidePhases() {
		return this.getBossNpcId() == 11763 || this.getBossNpcId() == 11764;
	}

	/**
	 * Finds the nearest {@link NPC} with one of the four phase ids.
	 */
	public NPC getNearestNpc() {
		return NPCs.getNearest(11761, 11762, 11763, 11764);
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getEquipmentSetup() {
		return config.finalWardenGear();
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getSpecialGearSetup() {
		return config.finalWardenSpec();
	}

	static {
		regionId = 15696;
		graphicsObjectId = 2251;
		tileObjectId = 44942;
		npcAnimationId = 9685;
	}
}
