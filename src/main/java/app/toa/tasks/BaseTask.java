package app.toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.util.Comparator;
import java.util.function.Predicate;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

// Base of the room tasks: each family names its room region, gear setups and room steps, and run() takes them.
public abstract class BaseTask extends ToaBaseTask
{
    protected final ToaGearSwapper gearSwapper;

    private boolean geared;

    protected BaseTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config)
    {
        super(client);
        this.gearSwapper = gearSwapper;
        this.config = config;
    }

    @Override
    public boolean run()
    {
        if (!hasMapRegion(getRegionId()))
        {
            reset();
            return false;
        }

        if (shouldSkip())
        {
            return false;
        }

        // A waiting NPC or dialog first, the way in while the room has not started, else the work step;
        // the task's gear goes on with the step unless the step put it on itself
        geared = false;
        boolean acted = isNpcInteractable() ? handleNpcInteraction()
                : canStart() || isActive() ? isAttackReady() && execute()
                : interactWithNearestObject();

        if (acted && !geared)
        {
            prepareInteraction();
        }

        return acted;
    }

    // The room's region id
    public abstract int getRegionId();

    // The room is under way (boss or puzzle up)
    public abstract boolean canStart();

    // The work step; true when it acted
    public abstract boolean execute();

    // Nothing for this task here
    public boolean shouldSkip()
    {
        return false;
    }

    // The task works even while the room has not started
    public boolean isActive()
    {
        return false;
    }

    // False holds the work step back
    protected boolean isAttackReady()
    {
        return true;
    }

    // An NPC or dialog waits to be handled
    public boolean isNpcInteractable()
    {
        return false;
    }

    public boolean handleNpcInteraction()
    {
        return false;
    }

    // The room's object step (the way in)
    public boolean interactWithNearestObject()
    {
        return false;
    }

    public ConfigStorageBox<EquipmentSetup> getEquipmentSetup()
    {
        return null;
    }

    public ConfigStorageBox<EquipmentSetup> getSpecialGearSetup()
    {
        return null;
    }

    // A special is under way, so no new special attack
    public boolean isSpecialActive()
    {
        return false;
    }

    public void reset()
    {
    }

    public void onChatMessage(ChatMessage event)
    {
    }

    // Puts on the task's gear setup; true when something was put on
    public boolean prepareInteraction()
    {
        geared = true;
        ConfigStorageBox<EquipmentSetup> setup = getEquipmentSetup();
        return setup != null && gearSwapper.equipItems(gearSwapper.getSetupIds(setup));
    }

    // Before attacking target: with special, the special setup and the special attack while there is energy for it
    public boolean prepareInteraction(NPC target, boolean special)
    {
        ConfigStorageBox<EquipmentSetup> setup = getSpecialGearSetup();
        if (!special || setup == null || setup.selected(EquipmentSetup.class) == null || isSpecialActive() || target.isDead() || Combat.getSpecEnergy() < 50)
        {
            return prepareInteraction();
        }

        geared = true;
        if (!Combat.isSpecEnabled())
        {
            Combat.toggleSpec();
        }
        return gearSwapper.equipItems(gearSwapper.getSetupIds(setup));
    }

    // A point of the room's region, in the instance
    public WorldPoint toWorldPoint(Point point)
    {
        RegionPoint regionPoint = new RegionPoint(point.getX(), point.getY(), client.getPlane(), getRegionId());
        return cachedTiles.computeIfAbsent(regionPoint.toWorld(), tile -> getNearestWorldPoint(regionPoint));
    }

    // Forgets the instance tiles found so far
    public void updateRegionState()
    {
        cachedTiles.clear();
    }

    public void walkTo(WorldPoint target)
    {
        moveTo(target, tile -> true);
    }

    public boolean isNpcNearby(int... ids)
    {
        return NPCs.getNearest(ids) != null;
    }

    public void interactWithNpc(NPC npc, String action, int ticks)
    {
        npc.interact(action);
        sleep(ticks);
    }

    public boolean isUnderAttack()
    {
        return NPCs.getNearest(npc -> npc.getInteracting() == Players.getLocal()) != null;
    }

    // target alive, and with inRange within the weapon's reach
    public boolean canAttack(NPC target, boolean inRange)
    {
        return target != null && !target.isDead()
                && (!inRange || target.getWorldArea().distanceTo(Players.getLocal()) <= getAttackRange());
    }

    // On a hazard tile: step to the nearest walkable tile within radius that is free of the hazard
    protected boolean stepOff(Predicate<WorldPoint> hazard, int radius)
    {
        WorldPoint here = Players.getLocal().getWorldLocation();
        if (!hazard.test(here))
        {
            return false;
        }

        WorldPoint free = here.createWorldArea(radius).toWorldPointList().stream()
                .filter(tile -> !hazard.test(tile))
                .filter(Reachable::isWalkable)
                .min(Comparator.comparingInt(tile -> tile.distanceTo(here)))
                .orElse(null);
        if (free == null)
        {
            return false;
        }

        Movement.setDestination(free);
        return true;
    }
}
