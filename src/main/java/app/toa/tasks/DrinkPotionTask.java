package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;

@TaskDesc( name = "Drinking potion", priority = 200 )
public class DrinkPotionTask extends ToaBaseTask {
    private final SupplyManager supplyManager;
    private final SquireAutoTOA plugin;

    @Inject
    protected DrinkPotionTask(Client client, SupplyManager supplyManager, SquireAutoTOA plugin){
        super(client);

        this.supplyManager = supplyManager;
        this.plugin = plugin;
    }
    private static final int[] constants = new int[]{0, 14344, " ".length(), 8, "  ".length()};
        private static final String[] strings = new String[]{decrypt("", "")};
        
        @Override
        public boolean run(){
            if (this.plugin.isRunning()) {
                return false;
            }
            if (!isInTOA()) {
                return false;
            }
            if (Vars.getBit(constants[1]) > constants[0]) {
                return false;
            }
            if (!this.supplyManager.isReadyToAct()) {
                return false;
            }
            WeaponBoost[] weaponBoosts = WeaponBoost.forItem(Equipment.fromSlot(EquipmentInventorySlot.WEAPON));
            int length = weaponBoosts.length;
            int i = constants[0];
            while (i < length) {
                WeaponBoost weaponBoost = weaponBoosts[i];
                Skill[] skills = weaponBoost.getSkills();
                for (int skillCount = skills.length, j = constants[0]; j < skillCount; ++j) {
                    Skill skill = skills[j];
                    int adjustment = (int)(0.5 * weaponBoost.getBoost(skill));
                    // drink once the boost has dropped to half of what the potion gives
                    if (Skills.getLevel(skill) + adjustment >= Skills.getBoostedLevel(skill)) {
                        final Item potion = Inventory.getFirst(item -> item.getName().startsWith(weaponBoost.getItemName()));
                        if (isNull(potion)) {
                            continue;
                        }
                        potion.interact(DrinkPotionTask.strings[constants[0]]);
                        this.supplyManager.updateActionTick();
                        return "  ".length() != 0;
                    }
                }
                ++i;
            }
            return constants[0] != 0;
        }
        
        private static String decrypt(String data, String key) {
            try {
                SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[3]), "DES");
                Cipher cipher = Cipher.getInstance("DES");
                cipher.init(constants[4], secretKey);
                return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
            }
            catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        }
        
        private static boolean isNull(final Object value) {
            return value == null;
        }
}
