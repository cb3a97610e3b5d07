package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

// Base of the Akkha tasks, fed by what ObjectTracker tracks: Akkha, its shadows, the queued quadrants, the pause.
public abstract class BaseTask2 extends BaseTask
{
    private static final int regionId = 14676;

    @Inject
    protected ObjectTracker objectTracker;

    protected BaseTask2(Client client, ToaGearSwapper gearSwapper, TOAConfig config)
    {
        super(client, gearSwapper, config);
    }

    @Override
    public int getRegionId()
    {
        return regionId;
    }

    // Akkha is up, or a memory sequence is queued
    @Override
    public boolean canStart()
    {
        return getBoss() != null || !objectTracker.getPending().isEmpty();
    }

    // Akkha is dying
    @Override
    public boolean shouldSkip()
    {
        NPC boss = getBoss();
        return boss != null && boss.isDead();
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getEquipmentSetup()
    {
        return config.butterfly() ? config.mageGearAkkha() : config.rangeGearAkkha();
    }

    // The tracked Akkha while it is in the scene
    public NPC getBoss()
    {
        NPC tracked = objectTracker.getTargetNpc();
        return NPCs.getNearest(npc -> npc == tracked);
    }

    public List<NPC> getShadows()
    {
        return objectTracker.getNpcs();
    }

    // Akkha, when the butterfly method is on
    public NPC getButterfly()
    {
        return config.butterfly() ? getBoss() : null;
    }

    // A loop of region points around the butterfly, attacking from each
    public ButterflyPath getButterflyPath()
    {
        NPC butterfly = getButterfly();
        if (butterfly == null)
        {
            return null;
        }

        WorldArea area = butterfly.getWorldArea();
        WorldPoint corner = WorldPoint.fromLocalInstance(client, LocalPoint.fromWorld(client, butterfly.getWorldLocation()));
        int x = (corner.getX() & 63) - 1;
        int y = (corner.getY() & 63) - 1;
        int far = area.getWidth() + 1;
        List<Point> loop = List.of(new Point(x, y), new Point(x, y + far), new Point(x + far, y + far), new Point(x + far, y));
        return new ButterflyPath(loop, loop);
    }

    // The quadrant Akkha stands in
    public AreaTarget getAreaTarget()
    {
        NPC boss = getBoss();
        if (boss == null)
        {
            return null;
        }

        return Arrays.stream(AreaTarget.values())
                .filter(target -> target != AreaTarget.CENTER)
                .min(Comparator.comparingInt(target -> target.toWorldPoint(client).distanceTo(boss.getWorldLocation())))
                .orElse(null);
    }

    public AreaTarget getRoomCenter()
    {
        return AreaTarget.CENTER;
    }

    public boolean hasTarget(NPC npc)
    {
        return npc != null && !npc.isDead();
    }

    public boolean isAttackable(NPC npc)
    {
        return hasTarget(npc) && Reachable.isInteractable(npc);
    }

    public boolean isWaiting()
    {
        return objectTracker.isPaused();
    }

    // A memory sequence is queued
    public boolean shouldWait()
    {
        return !objectTracker.getPending().isEmpty();
    }

    // One step to the next tile farthest from the butterfly
    public void stepAway()
    {
        NPC butterfly = getButterfly();
        if (butterfly == null)
        {
            return;
        }

        Players.getLocal().getWorldLocation().toWorldArea().offset(1).toWorldPointList().stream()
                .filter(Reachable::isWalkable)
                .max(Comparator.comparingInt(tile -> butterfly.getWorldArea().distanceTo(tile)))
                .ifPresent(Movement::setDestination);
    }
}
