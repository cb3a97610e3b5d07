package app.toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Attacking kephri swarm (medic)", priority = 12, register = true, blocking = true)
public class KephriSwarmMedicTask extends RoomTask
{
    @Inject
    protected KephriSwarmMedicTask(final Client client, final ToaGearSwapper gearSwapper, final TOAConfig config)
    {
        super(client, gearSwapper, config, TaskCategory.ATTACK);
    }

    private NPC lastTarget;
    private final Set<NPC> projectileTargets = new HashSet<>();

    @Override
    protected boolean isTaskComplete()
    {
        if (isNonZero(hasSpotAnimation() ? 1 : 0))
        {
            return ints[1] != 0;
        }

        final NPC nearest = getNearestNpc();
        final NPC optimal = NPCs.getAll(npc -> (isNonZero(npc.getName().equals(strings[ints[2]]) ? 1 : 0) &&
            isZero(projectileTargets.contains(npc) ? 1 : 0) && isZero(npc.isDead() ? 1 : 0) && isGreater(npc.distanceTo(nearest), ints[2]) ? ints[2] : ints[1]) != 0).stream()
            .filter(npc -> (isZero(nearest.getWorldArea().isInMeleeDistance(npc.getWorldLocation()) ? 1 : 0) ? ints[2] : ints[1]) != 0)
            .min(Comparator.comparingInt(npc -> npc.getWorldLocation().distanceToPath(client, Players.getLocal().getWorldLocation()))).orElse(null);

        if (isNull(optimal))
        {
            return ints[1] != 0;
        }

        prepareInteraction();
        optimal.interact(strings[ints[1]]);
        lastTarget = optimal;

        return isZero(isSwarming() ? 1 : 0) && isZero(hasSpotAnimation() ? 1 : 0) ? ints[2] != 0 : ints[1] != 0;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getEquipmentSetup()
    {
        return config.gearSwapZebak();
    }

    @Subscribe
    public void onProjectileSpawned(final ProjectileSpawned event)
    {
        if (intsEqual(event.getProjectile().getId(), ints[0]) && isNotNull(lastTarget))
        {
            projectileTargets.add(lastTarget);
            lastTarget = null;
        }
    }
    private static int[] ints;
    private static void initInts() {
      ints = new int[4];
      ints[0] = -(~0x380 & 0x63d2) & (~0x800 & 0x6fd3);
      ints[1] = ((7 ^ 0x13) & ~(0x1b ^ 0xf));
      ints[2] = " ".length();
      ints[3] = "  ".length();
    }
    private static boolean isNonZero(int int1) {
      return int1 != 0;
    }
    private static boolean intsEqual(int int1, int int2) {
      return int1 == int2;
    }
    private static boolean isZero(int int1) {
      return int1 == 0;
    }
    private static boolean isNotNull(Object object) {
      return object != null;
    }
    private static boolean isGreater(int int1, int int2) {
      return int1 > int2;
    }
    private static boolean isNull(Object object) {
      return object == null;
    }
    private static String[] strings;
    private static void initStrings() {
      strings = new String[ints[3]];
      strings[ints[1]] = decodeXor("", "");
      strings[ints[2]] = decodeXor("", "");
    }
    private static String decodeXor(String s, String key) {
      s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder sb = new StringBuilder();
      char[] keyChars = key.toCharArray();
      int ki = ints[1];
      for (char c : s.toCharArray()) {
        sb.append((char) (c ^ keyChars[ki % keyChars.length]));
        ki++;
      }
      return String.valueOf(sb);
    }
    static {
      initInts();
      initStrings();
    }
}
