package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Attacking Akkha", priority = 10)
public class AttackAkkhaTask extends BaseTask2 {
    @Inject
    protected AttackAkkhaTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }

    // Akkha in reach, no memory sequence queued (MemoryPuzzleTask's) and no butterfly run (AttackAkkhaButterflyTask's): attack
    @Override
    public boolean execute() {
        NPC boss = getBoss();
        if (!isAttackable(boss) || shouldWait() || isWaiting() || Players.getLocal().getInteracting() == boss) {
            return false;
        }

        prepareInteraction();
        boss.interact(AttackAkkhaButterflyTask.stringConstants[1]); // the action AttackAkkhaButterflyTask attacks with
        return true;
    }
}
