package app.toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.Task;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.MenuAction;
import net.runelite.api.MenuEntry;
import net.runelite.api.NPC;
import net.runelite.api.events.MenuOptionClicked;
import net.runelite.api.util.Text;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.Spell;
import net.unethicalite.api.magic.SpellBook;
import net.unethicalite.client.Static;

public abstract class EquipmentSwitchTask extends Task
{
    private final ExecutorService executor;
    protected final TOAConfig config;
    private boolean specToggled;
    private int targetIndex = -1;
    private Spell selectedSpell;
    private int lastClickCycle;
    
    public EquipmentSwitchTask( final TOAConfig config, final ExecutorService executor )
    {
        this.config = config;
        this.executor = executor;
    }
    
    @Override
    public boolean run()
    {
        return false;
    }
    
    public abstract int[] resolveIds( String target );
    
    public abstract boolean canStart();
    
    protected void handleAncientClick( final MenuOptionClicked click )
    {
    }
    
    public int[] selectEquipmentIds( final ConfigStorageBox<EquipmentSetup> meleeStorage,
            final ConfigStorageBox<EquipmentSetup> hybridStorage, final int expectedSpecEnergy )
    {
        final EquipmentSetup ommSetup = meleeStorage.selected( EquipmentSetup.class );
        // Fall back to the second setup when none is selected
        if ( isNull( ommSetup ) )
        {
            final EquipmentSetup abyssalSetup = hybridStorage.selected( EquipmentSetup.class );
            return abyssalSetup.getIds();
        }
        
        int requiredEnergy = expectedSpecEnergy;
        final int wearingOmniStat = Vars.getBit( 14361 );
        if ( isEqual( wearingOmniStat, 1 ) )
            requiredEnergy /= 2;
            
        if ( isAtLeast( Combat.getSpecEnergy(), requiredEnergy ) )
        {
            this.markSpecToggled();
            return ommSetup.getIds();
        }
        else
        {
            final EquipmentSetup abyssalSetup = hybridStorage.selected( EquipmentSetup.class );
            return abyssalSetup.getIds();
        }
    }
    
    @Subscribe
    public void onMenuOptionClicked( final MenuOptionClicked click )
    {
        final Client client = Static.getClient();
        final int cycle = client.getGameCycle();
        if ( isAtMost( cycle - lastClickCycle, 1 ) )
            return;
        
        lastClickCycle = cycle;
        
        final boolean isSpellOption = isNonZero( click.getMenuOption().contains( strings[4] ) ? 1 : 0 );
        if ( isSpellOption && isSame( SpellBook.getCurrent(), SpellBook.ANCIENT ) )
        {
            this.handleAncientClick( click );
            return;
        }
        
        if ( isZero( click.getMenuOption().contains( strings[5] ) ? 1 : 0 ) )
            return;
        
        for ( final SpellBook.Ancient ancient : SpellBook.Ancient.values() )
        {
            if ( isNonZero( Magic.isSpellSelected( ancient ) ? 1 : 0 ) )
                return;
        }
        
        if ( isNonZero( Combat.isSpecEnabled() ? 1 : 0 ) )
            return;
        
        final int[] targetIds = this.resolveIds(
                Text.removeTags( click.getMenuTarget() ).replaceAll( strings[6], strings[7] ).trim() );
        if ( isZero( targetIds.length ) )
            return;
        
        click.setConsumed( true );
        this.queueInteraction( targetIds, click.getMenuEntry() );
    }
    
    public void markSpecToggled()
    {
        specToggled = true;
    }
    
    public void targetNearestNpc( final int npcID )
    {
        final NPC npc = NPCs.getNearest( npcID );
        if ( isNull( npc ) )
            return;
        
        targetIndex = npc.getIndex();
    }
    
    public void setSpell( final Spell spell )
    {
        selectedSpell = spell;
    }
    
    public int[] getSelectedIds( final ConfigStorageBox<EquipmentSetup> equipmentStorage )
    {
        final EquipmentSetup selected = equipmentStorage.selected( EquipmentSetup.class );
        
        return ( isNotNull( selected ) ? selected.getIds() : new int[0] );
    }
    
    public void useInventoryItems( final int[] targetIds )
    {
        final List<Item> usableItems = Inventory.getAll( targetIds ).stream().filter( item -> {
            return item.hasAction( strings[8] , strings[9], strings[10]);
        } ).collect( Collectors.toList() );
        
        for ( final Item usable : usableItems )
        {
            usable.interact( strings[0], strings[1], strings[2] );
        }
    }
    
    public void queueInteraction( final int[] itemIds, final MenuEntry click )
    {
        executor.submit( () -> {
            final Client client = Static.getClient();
            this.useInventoryItems( itemIds );
            if ( isNonZero( specToggled ? 1 : 0 ) )
            {
                specToggled = false;
                if ( isZero( Combat.isSpecEnabled() ? 1 : 0 ) )
                    Combat.toggleSpec();
            }
            int clickType = click.getType().getId();
            if ( isNotNull( selectedSpell ) )
            {
                Magic.selectSpell( selectedSpell );
                clickType = MenuAction.WIDGET_TARGET_ON_NPC.getId();
                selectedSpell = null;
            }
            final int objIdx = isNotEqual( targetIndex, constants[12] ) ? targetIndex : click.getIdentifier();
            if ( ( ( !isAtLeast( clickType, 9 ) || isGreaterThan( clickType, 13 ) )
                    && isNotEqual( clickType, MenuAction.WIDGET_TARGET_ON_NPC.getId() ) ) )
                clickType = MenuAction.NPC_SECOND_OPTION.getId();
            
            client.interact( objIdx, clickType, click.getParam0(), click.getParam1() );
            targetIndex = -1;
        } );
    }
    
    private int[] parseIds( final String text )
    {
        return Stream.of( text.split( strings[3] ) ).mapToInt( Integer::parseInt ).toArray();
    }
    
    private static int[] constants;
    
    private static boolean isGreaterThan( final int n, final int n2 )
    {
        return n > n2;
    }
    
    private static boolean isSame( final Object o, final Object o2 )
    {
        return o == o2;
    }
    
    private static boolean isEqual( final int n, final int n2 )
    {
        return n == n2;
    }
    
    private static boolean isNonZero( final int n )
    {
        return n != 0;
    }
    
    private static boolean isNull( final Object v )
    {
        return v == null;
    }
    
    private static boolean isZero( final int n )
    {
        return n == 0;
    }
    
    private static boolean isNotEqual( final int n, final int n2 )
    {
        return n != n2;
    }
    
    private static boolean isNotNull( final Object v )
    {
        return v != null;
    }
    
    static
    {
        initConstants();
        initStrings();
    }
    
    private static boolean isAtLeast( final int n, final int n2 )
    {
        return n >= n2;
    }
    
    private static boolean isAtMost( final int n, final int n2 )
    {
        return n <= n2;
    }
    
    private static void initConstants()
    {
        constants = new int[15];
        constants[0] = "   ".length();
        constants[1] = ( 0xd9 ^ 0x88 ) & ~( 0xf7 ^ 0xa6 );
        constants[2] = " ".length();
        constants[3] = "  ".length();
        constants[4] = -( ~0x6008 & 0x63af ) & ( ~0x440 & 0x3fff );
        constants[5] = 0x9c ^ 0x93 ^ ( 0x6c ^ 0x67 );
        constants[6] = 0xa5 ^ 0xa0;
        constants[7] = 0x33 ^ 0x35;
        constants[8] = 0x77 ^ 0x70;
        constants[9] = 0xcc ^ 0x90 ^ ( 0x5a ^ 0xe );
        constants[10] = 0x6b ^ 0x7f ^ ( 0x73 ^ 0x6e );
        constants[11] = 0x41 ^ 0x4b;
        constants[12] = -" ".length();
        constants[13] = 0x78 ^ 0x75;
        constants[14] = 186 + 113 - 162 + 65 ^ 60 + 132 - 90 + 91;
    }
    
    private static void initStrings()
    {
        strings = new String[constants[14]];
        strings[constants[1]] = decryptDes( "", "" );
        strings[constants[2]] = decryptDes( "", "" );
        strings[constants[3]] = decryptDes( "", "" );
        strings[constants[0]] = decryptDes( "", "" );
        strings[constants[5]] = decryptDes( "", "" );
        strings[constants[6]] = decryptDes( "", "" );
        strings[constants[7]] = decryptCipher( "", "" );
        strings[constants[8]] = decryptDes( "", "" );
        strings[constants[9]] = decryptCipher( "", "" );
        strings[constants[10]] = decryptCipher( "", "" );
        strings[constants[11]] = decryptCipher( "", "" );
    }
    
    private static String decryptCipher( final String encoded, final String secret )
    {
        try
        {
            final MessageDigest digest = MessageDigest.getInstance( "" );
            final byte[] keyBytes = digest.digest( secret.getBytes( StandardCharsets.UTF_8 ) );
            final SecretKeySpec key = new SecretKeySpec( keyBytes, "" );
            final Cipher cipher = Cipher.getInstance( "" );
            cipher.init( constants[3], key );
            final byte[] decrypted = cipher
                    .doFinal( Base64.getDecoder().decode( encoded.getBytes( StandardCharsets.UTF_8 ) ) );
            return new String( decrypted, StandardCharsets.UTF_8 );
        }
        catch ( final Exception e )
        {
            e.printStackTrace();
            return null;
        }
    }
    
    private static String decryptDes( final String encoded, final String secret )
    {
        try
        {
            final MessageDigest digest = MessageDigest.getInstance( "" );
            final byte[] keyBytes = Arrays.copyOf( digest.digest( secret.getBytes( StandardCharsets.UTF_8 ) ),
                    constants[9] );
            final SecretKeySpec key = new SecretKeySpec( keyBytes, "DES" );
            final Cipher cipher = Cipher.getInstance( "DES" );
            cipher.init( constants[3], key );
            final byte[] decrypted = cipher
                    .doFinal( Base64.getDecoder().decode( encoded.getBytes( StandardCharsets.UTF_8 ) ) );
            return new String( decrypted, StandardCharsets.UTF_8 );
        }
        catch ( final Exception e )
        {
            e.printStackTrace();
            return null;
        }
    }
    
    private static String[] strings;
}
