package app.toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.TileObject;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Dialog;

/**
 * Base class for the Baba tasks: shared NPC ids, equipment setups and interactions.
 */
public abstract class ToaSquireTask extends BaseTask
{
    private static String[] strings;

    protected static final Point originClickPoint;
    protected static final Point secondClickPoint;
    protected static final Point thirdClickPoint;
    protected static final Point fourthClickPoint;
    protected static final Point fifthClickPoint;
    protected static final Point sixthClickPoint;
    protected static final Point seventhClickPoint;

    protected static final int babaNpcId = 11780;
    private static final int[] babaNpcIds = {11778, 12127, 11780, 11779};

    private static final int regionId = 15188;

    protected ToaSquireTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config)
    {
        super(client, gearSwapper, config);
    }

    public abstract boolean checkCompletion();

    public int getProgressTier()
    {
        int current = Vars.getBit(6099);
        int total = Vars.getBit(6100);
        double progressPercentage = ((double) current / total) * 100.0;

        if (progressPercentage > 66.0)
        {
            return 1;
        }
        else if (progressPercentage > 33.0)
        {
            return 2;
        }
        return 3;
    }

    @Override
    public boolean interactWithNearestObject()
    {
        TileObject tileObject = TileObjects.getNearest(strings[2]);
        if (tileObject == null)
        {
            return false;
        }

        prepareInteraction();
        tileObject.interact(strings[3]);
        return true;
    }

    @Override
    public boolean handleNpcInteraction()
    {
        if (super.handleNpcInteraction())
        {
            return true;
        }

        if (Dialog.isOpen() && Dialog.canContinue())
        {
            Dialog.continueSpace();
            return true;
        }

        NPC npc = NPCs.getNearest(strings[4], strings[5]);
        if (npc == null)
        {
            return false;
        }

        if (npc.hasAction(strings[6]))
        {
            npc.interact(strings[7]);
            return true;
        }

        npc.interact(strings[8]);
        return true;
    }

    @Override
    public boolean execute()
    {
        return checkCompletion();
    }

    @Override
    public int getRegionId()
    {
        return regionId;
    }

    @Override
    public boolean canStart()
    {
        return isNpcNearby(babaNpcIds);
    }

    @Override
    public boolean isNpcInteractable()
    {
        NPC npc = NPCs.getNearest(strings[0], strings[1]);
        return npc != null && Reachable.isInteractable(npc);
    }

    protected NPC getNearestNpc()
    {
        return NPCs.getNearest(babaNpcIds);
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getEquipmentSetup()
    {
        return config.babaAttackStyle();
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getSpecialGearSetup()
    {
        return config.babaSpecialStyle();
    }

    private static void initStrings()
    {
        strings = new String[9];
        strings[0] = decryptWithDigestKey("", "");
        strings[1] = decryptWithDigestKey("", "");
        strings[2] = decryptDes("", "");
        strings[3] = decryptWithDigestKey("", "");
        strings[4] = xorDecode("", "");
        strings[5] = decryptDes("", "");
        strings[6] = xorDecode("", "");
        strings[7] = xorDecode("", "");
        strings[8] = xorDecode("", "");
    }

    private static String xorDecode(String data, String keyText)
    {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = keyText.toCharArray();
        int index = 0;

        for (char ch : data.toCharArray())
        {
            builder.append((char) (ch ^ keyChars[index % keyChars.length]));
            index++;
        }

        return builder + "";
    }

    private static String decryptWithDigestKey(String data, String keyText)
    {
        try
        {
            byte[] key = (MessageDigest.getInstance("")).digest(keyText.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec keySpec = new SecretKeySpec(key, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);

            byte[] decodedBytes = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(decodedBytes);
            String result = new String(decryptedBytes, StandardCharsets.UTF_8);
            return result;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    private static String decryptDes(String data, String keyText)
    {
        try
        {
            byte[] key = MessageDigest.getInstance("").digest(keyText.getBytes(StandardCharsets.UTF_8));
            byte[] keyBytes = new byte[15 - 7];
            System.arraycopy(key, 0, keyBytes, 0, Math.min(key.length, keyBytes.length));
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);

            byte[] decodedBytes = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(decodedBytes);

            String result = new String(decryptedBytes, StandardCharsets.UTF_8);
            return result;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    static
    {
        initStrings();

        originClickPoint = new Point(22, 39);
        secondClickPoint = new Point(23, 39);
        thirdClickPoint = new Point(42, 39);
        fourthClickPoint = new Point(42, 35);
        fifthClickPoint = new Point(41, 39);
        sixthClickPoint = new Point(22, 38);
        seventhClickPoint = new Point(33, 37);
    }
}
