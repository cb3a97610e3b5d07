package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.concurrent.ExecutorService;

import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;

// On an attack click, swaps to the gear setup that the room's tasks fight in, then attacks
@TaskDesc(name = "Equipping gear", register = true)
public class EquipGearTask extends EquipmentSwitchTask
{
    private final ToaGearSwapper gearSwapper;

    @Inject
    public EquipGearTask( final TOAConfig config, final ExecutorService executor, final ToaGearSwapper gearSwapper )
    {
        super( config, executor );
        this.gearSwapper = gearSwapper;
    }

    @Override
    public int[] resolveIds( final String target )
    {
        return canStart() ? getSelectedIds( getRoomSetup() ) : new int[0];
    }

    @Override
    public boolean canStart()
    {
        return getRoomSetup() != null;
    }

    private ConfigStorageBox<EquipmentSetup> getRoomSetup()
    {
        if ( gearSwapper.isInMapRegion( 15188 ) )
            return config.babaAttackStyle();
        if ( gearSwapper.isInMapRegion( 15700 ) )
            return config.gearSwapZebak();
        if ( gearSwapper.isInMapRegion( 14164 ) )
            return config.kephriGearSwap();
        if ( gearSwapper.isInMapRegion( 15696 ) )
            return config.finalWardenGear();
        return null;
    }
}
