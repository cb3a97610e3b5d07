package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.Client;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc( name = "Drinking Ambrosia", priority = 105 )
public class DrinkAmbrosiaTask extends ToaBaseTask{
    private final SupplyManager supplyManager;
    private final SquireAutoTOA plugin;

    @Inject
    protected DrinkAmbrosiaTask(Client client, SupplyManager supplyManager, SquireAutoTOA plugin){
        super(client);

        this.supplyManager = supplyManager;
        this.plugin = plugin;
    }
    private static final int[] constants = new int[] {0x0, 20, 45, 50, 0x1};
    private static final String[] strings = new String[] { decode2("", "")};

    // Base64-decodes the data and XORs it with the repeating key
    private static String decode2(String data, String key) {
		data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder output = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = constants[0];
		char[] chars = data.toCharArray();
		final int length = chars.length;
		int i = constants[0];
		while (i < length) {
			char c = chars[i];
			output.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
			i++;
		}
		return String.valueOf(output);
	}
        
    @Override
    public boolean run(){
        if(plugin.isRunning()){
            return false;
        }
        if(!isOutsideLayout()){
            return false;} 

        if(!supplyManager.isReadyToAct()){
            return false;} 

        // lower health threshold while nectar is still carried
        var baseThreshold = constants[2];
        if(Inventory.contains(item -> SupplyType.NECTAR.matches(item.getId()))){
            baseThreshold = constants[1];}

        var hpRestoredThreshold = baseThreshold;

        if(hasNearbyNpc()){
            hpRestoredThreshold = constants[3];}

        if(Combat.getCurrentHealth() > hpRestoredThreshold){
            return false;}

        var ambrosia = Inventory.getFirst(item -> SupplyType.AMBROSIA.matches(item.getId()));

        if (ambrosia == null){
            return false;}
        
        ambrosia.interact(strings[constants[0]]);

        supplyManager.updateActionTick();

        return true;
    }
}
