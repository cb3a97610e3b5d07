package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.concurrent.ExecutorService;

import net.runelite.api.events.MenuOptionClicked;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook;
import net.unethicalite.client.Static;

// On an Ancient spell cast at an NPC, swaps to the mage setup, then casts the same spell
@TaskDesc(name = "Casting spell", register = true)
public class CastSpellTask extends EquipmentSwitchTask
{
    @Inject
    public CastSpellTask( final TOAConfig config, final ExecutorService executor )
    {
        super( config, executor );
    }

    // plain attack clicks are EquipGearTask's
    @Override
    public int[] resolveIds( final String target )
    {
        return new int[0];
    }

    @Override
    public boolean canStart()
    {
        return Static.getClient().isInInstancedRegion();
    }

    @Override
    protected void handleAncientClick( final MenuOptionClicked click )
    {
        final int[] mageIds = getSelectedIds( config.mageGearAkkha() );
        if ( !canStart() || mageIds.length == 0 )
            return;

        for ( final SpellBook.Ancient spell : SpellBook.Ancient.values() )
        {
            if ( Magic.isSpellSelected( spell ) )
                setSpell( spell );
        }

        click.setConsumed( true );
        queueInteraction( mageIds, click.getMenuEntry() );
    }
}
