package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.StatChanged;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
        name = "Attacking skulls",
        priority = 100,
        blocking = true,
        register = true
)
public class AttackSkullsTask extends WardenTask
{
    private static final String INTERACT_ACTION = decryptBlowfish("nkXI9RZYZHE=", "Yccsq");
    private static final String DESPAWN_MESSAGE = decryptDes("msQeuYMvEYdvQNgsQ0RPCfIhhmvK92cT", "FLMSA");
    private static final Point safePoint = new Point(38, 42);
    private static final Point despawnPoint = new Point(34, 42);
    private final Set<NPC> attackedNpcs = new HashSet<>();
    private static final Point skullSearchPoint = new Point(23, 48);
    private NPC target;
    private boolean pendingReturn;
    private int lastSpawnTick;

    @Inject
    protected AttackSkullsTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Override
    public void reset() {
        super.reset();
        attackedNpcs.clear();
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getEquipmentSetup() {
        return config.skullsGear();
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getSpecialGearSetup() {
        return null;
    }

    @Override
    public boolean execute() {
        if (getBossNpcId() == 11763 || getBossNpcId() == 11764)
        {
            updateRegionState();
        }

        if (!isOutsidePhases())
        {
            pendingReturn = false;
        }

        if (pendingReturn)
        {
            if (!Players.getLocal().isMoving())
            {
                pendingReturn = false;
            }
            return pendingReturn;
        }

        NPC skull = NPCs.getNearest(toWorldPoint(skullSearchPoint), npc -> {
            return
                    npc.getId() == 11772 &&
                            !attackedNpcs.contains(npc) &&
                            !npc.isDead();
        });

        if (isOutsidePhases())
        {
            if (skull == null)
            {
                if (!pendingReturn)
                {
                    WorldPoint loc = toWorldPoint(new Point(32, 37));
                    if (loc.distanceTo(Players.getLocal()) > 0)
                    {
                        if (getHazardTiles().contains(loc))
                        {
                            return true;
                        }

                        Movement.setDestination(loc);
                    }
                }
                return true;
            }

            WorldPoint safe = toWorldPoint(safePoint);
            if (!Players.getLocal().getWorldLocation().equals(safe))
            {
                if (getHazardTiles().contains(safe))
                {
                    return true;
                }

                Movement.setDestination(safe);
            }
            return true;
        }

        if (skull == null)
        {
            skull = NPCs.getNearest(npc -> {
                return
                        npc.getId() == 11772 &&
                                !npc.isDead();
            });

            if (skull == null)
            {
                if (NPCs.getNearest(11772) != null)
                {
                    WorldPoint loc = toWorldPoint(new Point(32, 37));
                    if (loc.distanceTo(Players.getLocal()) > 0)
                    {
                        Movement.setDestination(loc);
                        return true;
                    }
                }
                else
                {
                    WorldPoint loc = toWorldPoint(new Point(32, 41));
                    if (loc.distanceTo(Players.getLocal()) > 0 && isOutsidePhases())
                    {
                        Movement.setDestination(loc);
                        return true;
                    }
                }
                return false;
            }

            attackedNpcs.clear();
        }

        skull.interact(INTERACT_ACTION);
        target = skull;
        return true;
    }

    @Subscribe
    public void onNpcSpawned(NpcSpawned e)
    {
        if (e.getNpc().getId() == 11772)
        {
            lastSpawnTick = client.getTickCount();
        }
    }

    @Subscribe
    public void onNpcDespawned(NpcDespawned e)
    {
        if (e.getNpc().getId() == 11772)
        {
            Log.info(DESPAWN_MESSAGE);
            Movement.setDestination(toWorldPoint(despawnPoint));
            pendingReturn = true;
        }
    }

    @Subscribe
    public void onStatChanged(StatChanged e)
    {
        if (target == null)
        {
            return;
        }

        if (e.getSkill() == Skill.HITPOINTS)
        {
            return;
        }

        attackedNpcs.add(target);
    }

    // Decodes a Base64 Blowfish ciphertext keyed by the MD5 of the given key
    private static String decryptBlowfish(String encrypted, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }

    // Decodes a Base64 DES ciphertext keyed by the first 8 bytes of the MD5 of the given key
    private static String decryptDes(String encrypted, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }
}
