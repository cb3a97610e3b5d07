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
    private final SupplyManager playerActions;
    private final SquireAutoTOA autoToa2;

    @Inject
    protected DrinkAmbrosiaTask(Client client, SupplyManager playerActions, SquireAutoTOA autoToa2){
        super(client);

        this.playerActions = playerActions;
        this.autoToa2 = autoToa2;
    }
    private static final int[] constants = new int[] {0x0, 20, 45, 50, 0x1};
    private static final String[] strings = new String[] { decode2("", "")};

    // Base64-decodes the data and XORs it with the repeating key
    private static String decode2(String data, String key) {
		data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder output = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = constants[0];
		char[] d = data.toCharArray();
		final int length = d.length;
		int i = constants[0];
		while (i < length) {
			char c = d[i];
			output.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
			i++;
		}
		return String.valueOf(output);
	}
        
    @Override
    public boolean run(){
        if(autoToa2.isRunning()){
            return false;
        }
        if(!isOutsideLayout()){
            return false;} 

        if(!playerActions.isReadyToAct()){
            return false;} 

        // lower health threshold while nectar is still carried
        var baseThreshold = constants[2];
        if(Inventory.contains(i -> SupplyType.NECTAR.matches(i.getId()))){
            baseThreshold = constants[1];}

        var hpRestoredThreshold = baseThreshold;

        if(hasNearbyNpc()){
            hpRestoredThreshold = constants[3];}

        if(Combat.getCurrentHealth() > hpRestoredThreshold){
            return false;}

        var ambrosia = Inventory.getFirst(i -> SupplyType.AMBROSIA.matches(i.getId()));

        if (ambrosia == null){
            return false;}
        
        ambrosia.interact(strings[constants[0]]);

        playerActions.updateActionTick();

        return true;
    }
}
