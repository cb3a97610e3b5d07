package app.toa.tasks;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc( name = "Drinking brew", priority = 100 )
public class DrinkBrewTask extends ToaBaseTask {

    private final SupplyManager supplyManager;
    private final SquireAutoTOA plugin;

    @Inject
    protected DrinkBrewTask(Client client, SupplyManager supplyManager, SquireAutoTOA plugin){
        super(client);

        this.supplyManager = supplyManager;
        this.plugin = plugin;
    }
    private static final int[] constants = new int[]{0x0, 0x1, 27291, 70, 40, 80, "  ".length()};
    private static final String[] strings = new String[]{decrypt("", ""), decode3("", "")};
        
    @Override
    public boolean run(){
        if (this.plugin.isRunning()) {
            return false;
        }

        Item brew = Inventory.getFirst(item -> SupplyType.NECTAR.matches(item.getId()) || item.getName().contains(strings[constants[1]]));

        if (brew == null) return false;

        if (!isOutsideLayout() && Inventory.getFirst(new int[]{constants[2]}) != null && Combat.getSpecEnergy() > constants[3] && Combat.getCurrentHealth() > constants[4]) return false;

        boolean shouldDrink = hasNearbyNpc() && Combat.getCurrentHealth() < constants[5] || supplyManager.shouldUseSupply();
        if (supplyManager.isReadyToAct() && shouldDrink) {
            brew.interact(strings[constants[0]]);
            supplyManager.updateActionTick();
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    private static String decrypt(String strToDecrypt, String secret) {
        try {
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[6], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(strToDecrypt.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
            
    // Base64-decodes the data and XORs it with the repeating key
    private static String decode3(String data, String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder output = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[0];
        char[] chars = data.toCharArray();
        int length = chars.length;
        int i = constants[0];
        while (i < length) {
            char c = chars[i];
            output.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++i;
        }
        return String.valueOf(output);
    }
}
