package app.toa.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Reachable;

@Singleton
@TaskDesc(name = "Attacking melee scarab", priority = 16, blocking = true)
public class MeleeScarabTask extends RoomTask
{
    private boolean meleeTarget;

    @Inject
    protected MeleeScarabTask(final Client client, final ToaGearSwapper gearSwapper, final TOAConfig config)
    {
        super(client, gearSwapper, config, null);
    }

    @Override
    protected boolean isTaskComplete()
    {
        final NPC nearest = NPCs.getNearest(npc -> (isNonZero((List.of(strings[ints[3]], strings[ints[4]]).contains(npc.getName()) ? 1 : 0)) && isZero(npc.isDead() ? 1 : 0) ? ints[2] : ints[0]) != 0);
        if (isNull(nearest))
        {
            return ints[0] != 0;
        }

        meleeTarget = nearest.getName().equals(strings[ints[0]]);

        // Not interactable: only go on if the current setup holds the required item
        if (isZero(Reachable.isInteractable(nearest) ? 1 : 0))
        {
            boolean reachableByRange = ints[0] != 0;

            for (int id : gearSwapper.getSetupIds(getEquipmentSetup()))
            {
                if (intsEqual(id, ints[1]))
                {
                    reachableByRange = ints[2] != 0;
                }
            }

            if (isZero(reachableByRange ? 1 : 0))
            {
                return ints[0] != 0;
            }
        }

        final Actor interacting = Players.getLocal().getInteracting();
        if (isNotNull(interacting) && isNonZero(interacting.equals(nearest) ? 1 : 0))
        {
            return ints[2] != 0;
        }

        final Set<WorldPoint> graphicsTiles = getGraphicsTiles();
        final WorldPoint here = Players.getLocal().getWorldLocation();

        if (isZero(graphicsTiles.isEmpty() ? 1 : 0) &&
                (!isZero(graphicsTiles.contains(here) ? 1 : 0) || isZero(nearest.getWorldArea().isInMeleeDistance(here) ? 1 : 0)))
        {
            return ints[2] != 0;
        }

        prepareInteraction();
        nearest.interact(strings[ints[2]]);
        return ints[2] != 0;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getEquipmentSetup()
    {
        return isNonZero(meleeTarget ? 1 : 0) ? config.kephriMelee() : config.kephriRanger();
    }
    private static int[] ints;
    private static String[] strings;
    private static void initInts() {
      ints = new int[6];
      ints[0] = ((0x19 ^ 0x46) & ~(0x32 ^ 0x6d));
      ints[1] = (~(0x20 ^ 0x10) & 0x6abb);
      ints[2] = " ".length();
      ints[3] = "  ".length();
      ints[4] = "   ".length();
      ints[5] = ((0x6e ^ 0x75) ^ (0xba ^ 0xa5));
    }
    private static boolean intsEqual(int int1, int int2) {
      return int1 == int2;
    }
    private static boolean isNonZero(int int1) {
      return int1 != 0;
    }
    private static boolean isZero(int int1) {
      return int1 == 0;
    }
    private static String decodeXor(String text, String key) {
      text = new String(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder sb = new StringBuilder();
      char[] keyChars = key.toCharArray();
      int keyIndex = ints[0];
      for (char c : text.toCharArray()) {
        sb.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
        keyIndex++;
      }
      return String.valueOf(sb);
    }
    private static void initStrings() {
      strings = new String[ints[5]];
      strings[ints[0]] = decodeXor("", "");
      strings[ints[2]] = decryptAes("", "");
      strings[ints[3]] = decryptAes("", "");
      strings[ints[4]] = decryptAes("", "");
    }
    private static String decryptAes(String encryptedMessage, String password) {
      try {
        SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), "");
        Cipher cipher = Cipher.getInstance("");
        cipher.init(ints[3], secretKey);
        return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedMessage.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
        e.printStackTrace();
      }
      return null;
    }
    private static boolean isNotNull(Object object) {
      return object != null;
    }
    private static boolean isNull(Object object) {
      return object == null;
    }
    static {
      initInts();
      initStrings();
    }
}
