package app.toa.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.Hitsplat;
import net.runelite.api.NPC;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.client.eventbus.Subscribe;

/**
 * Tracks the local player's damage on the current NPC target
 */
@Singleton
public class DamageTracker
{
    // ----- Constants ----- //
    private static int[] constants;
    private final static int countedAnimation;

    // ----- Variables ----- //
    private int damage;
    private NPC lastTarget;

    // ----- Clients ----- //
    @Inject
    protected Client client;

    public void setDamage(int damageToSet)
    {
        damage = damageToSet;
    }

    @Subscribe
    public void onHitsplatApplied(HitsplatApplied applied) {

        final Actor actor = applied.getActor();
        final Hitsplat hitsplat = applied.getHitsplat();

        if (hitsplat.isMine() && actor != client.getLocalPlayer())
        {
            final NPC npc = (NPC) actor;

            // A null actor gets past the local-player test above and is dropped here.
            if (npc == null)
                return;

            // Only count hits landed while the player performs this animation
            if (client.getLocalPlayer().getAnimation() != countedAnimation)
                return;

            // Switching to a different NPC resets the total to constants[0], which is 0.
            if (lastTarget != npc) {
                lastTarget = npc;
                damage = constants[0];
            }

            damage += hitsplat.getAmount();
        }
    }

    public int getDamage() {
        return damage;
    }

    /**
     * Any NPC other than the last one hit reads as 0.
     */
    public int getDamageFor(NPC npc) {

        if (npc == lastTarget)
            return damage;

        return constants[0];
    }

    static {
        initConstants();

        // constants[1] is ~0x4020 & 0x5dfa = 0x1dda, which is 7642.
        countedAnimation = constants[1];
    }

    private static void initConstants() {
        constants = new int[2];
        constants[0] = (136 + 43 - 170 + 246 ^ 105 + 35 - 131 + 151)
                & (132 + 136 - 233 + 186 ^ 43 + 81 - 9 + 15 ^ -" ".length());
        constants[1] = ~0x4020 & 0x5dfa;
    }
}
