package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;

@TaskDesc(name = "Entering next path", priority = 20, blocking = true)
public class EnterNextPathTask extends ToaBaseTask
{
    private final ListenerHolder roomTracker;
    private final TOAConfig toaConfig;
    
    @Override
    public boolean run() {
        if ( isZero( hasMapRegion( 14160 ) ? 1 : 0 ) )
            return false;
        
        final RegionListener[] rooms = new RegionListener[4];
        rooms[0] = toaConfig.firstRoom();
        rooms[1] = toaConfig.secondRoom();
        rooms[2] = toaConfig.thirdRoom();
        rooms[3] = toaConfig.fourthRoom();
        
        for ( final RegionListener room : rooms )
        {
            final TileObject obj = TileObjects.getNearest( room.getObjectId() );
            if ( !isNull( obj ) )
            {
                obj.interact( strings[0] );
                return true;
            }
            else
            {
                roomTracker.addListener( room );
            }
        }
        final TileObject pathDoor = TileObjects.getNearest( strings[1] );
        if ( isNotNull( pathDoor ) )
        {
            pathDoor.interact( strings[2] );
            return true;
        }
        
        return false;
    }
    
    @Inject
    protected EnterNextPathTask( final Client client, final ListenerHolder roomTracker, final TOAConfig toaConfig )
    {
        super( client );
        this.roomTracker = roomTracker;
        this.toaConfig = toaConfig;
    }
    
    private static int[] constants;
    
    private static final int targetObjectId;
    
    static
    {
        initConstants();
        initStrings();
        targetObjectId = constants[0];
    }
    
    private static String xorDecode( String encoded, final String key )
    {
        encoded = new String( Base64.getDecoder().decode( encoded.getBytes( StandardCharsets.UTF_8 ) ),
                StandardCharsets.UTF_8 );
        final StringBuilder sb = new StringBuilder();
        int keyIdx = constants[1];
        final char[] keyChars = key.toCharArray();
        for ( char c : encoded.toCharArray() )
        {
            sb.append( (char) ( c ^ keyChars[keyIdx % keyChars.length] ) );
            keyIdx++;
            
        }
        return String.valueOf( sb );
    }
    
    private static String decryptCipher( final String encoded, final String secret )
    {
        try
        {
            final MessageDigest digest = MessageDigest.getInstance( "" );
            final byte[] keyBytes = digest.digest( secret.getBytes( StandardCharsets.UTF_8 ) );
            final SecretKeySpec key = new SecretKeySpec( keyBytes, "" );
            final Cipher cipher = Cipher.getInstance( "" );
            cipher.init( constants[4], key );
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
            // DES requires 8-byte keys
            final byte[] keyBytes = Arrays.copyOf( digest.digest( secret.getBytes( StandardCharsets.UTF_8 ) ),
                    constants[6] );
            final SecretKeySpec key = new SecretKeySpec( keyBytes, "DES" );
            final Cipher cipher = Cipher.getInstance( "DES" );
            cipher.init( constants[4], key );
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
    
    private static boolean isNull( final Object v )
    {
        return v == null;
    }
    
    private static void initConstants()
    {
        constants = new int[7];
        constants[0] = -( ~0x1411 & 0x5c17 ) & ( ~0xa8 & 0x7ffd );
        constants[1] = ( 0x2a ^ 0x45 ^ ( 0x20 ^ 0x58 ) ) & ( 0xe6 ^ 0xb5 ^ ( 0xf8 ^ 0xbc ) ^ -" ".length() );
        constants[2] = 0x2a ^ 0x2e;
        constants[3] = " ".length();
        constants[4] = "  ".length();
        constants[5] = "   ".length();
        constants[6] = 0xfe ^ 0x80 ^ ( 0xdf ^ 0xa9 );
    }
    
    private static boolean isZero( final int n )
    {
        return n == 0;
    }
    
    private static String[] strings;
    
    private static boolean isNotNull( final Object v )
    {
        return v != null;
    }
    
    private static void initStrings()
    {
        strings = new String[constants[5]];
        strings[constants[1]] = xorDecode( "", "" );
        strings[constants[3]] = decryptCipher( "", "" );
        strings[constants[4]] = decryptDes( "", "" );
    }
    
}
