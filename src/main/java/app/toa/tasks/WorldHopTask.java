package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Objects;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.World;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.game.Game;
import net.unethicalite.api.game.Worlds;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Hopping to different world", priority = 1000, blocking = true, register = true)
public class WorldHopTask extends AbstractTask
{

    private static String[] initMessages() {
        String[] m = new String[7];
        m[0] = dec_des("", "");
        m[1] = dec_des("", "");
        m[2] = dec_des("", "");
        m[3] = xor("", "");
        m[4] = xor("", "");
        m[5] = dec_cipher("", "");
        m[6] = xor("", "");
        return m;
    }

    // Decrypts a Base64 DES payload with the first 8 bytes of the hashed key
    private static String dec_des(String data, String keyphrase) {
        try {
            final byte[] hash = MessageDigest.getInstance("")
                                    .digest(keyphrase.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            byte[] keyBytes = Arrays.copyOf(hash, 8);
            SecretKey key = new SecretKeySpec(keyBytes, "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(java.nio.charset.StandardCharsets.UTF_8))), java.nio.charset.StandardCharsets.UTF_8);
        } catch (final Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String dec_cipher(final String data, String keyphrase) {
        try {
            final byte[] hash = MessageDigest.getInstance("")
                                    .digest(keyphrase.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            final SecretKey key = new SecretKeySpec(hash, "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(java.nio.charset.StandardCharsets.UTF_8))), java.nio.charset.StandardCharsets.UTF_8);
        }
        catch (final Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the text, then XORs it with the repeating key
    private static String xor(String text, String key) {
        text = new String(java.util.Base64.getDecoder().decode(text.getBytes(java.nio.charset.StandardCharsets.UTF_8)), java.nio.charset.StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (final char c : text.toCharArray()) {
            sb.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }
        return String.valueOf(sb);
    }

    private World lastWorld;
    private static String[] messages = initMessages();

    private static boolean isNull(Object object) { return object == null; }

    private static boolean isZero(int value) { return value == 0; }

    private static boolean isNotSame(Object a, Object b) { return a != b; }

    private static boolean isNotEqual(int a, int b) { return a != b; }

    private static boolean isNonZero(int value) { return value != 0; }

    @Inject
    protected WorldHopTask(Client client, TOAConfig config)
    {
        super(client, config);
    }

    @Override
    public boolean isFinished()
    {
        if (config.disableHopping())
        {
            return false;
        }

        if (isNotSame(Game.getState(), GameState.LOGGED_IN))
        {
            return false;
        }

        if (isNonZero(Widgets.isVisible(Widgets.get(602, 3)) ? 1 : 0)
                || isNonZero(Widgets.isVisible(client.getWidget(50593856)) ? 1 : 0))
        {
            return false;
        }

        if (isNonZero(Bank.isOpen() ? 1 : 0))
        {
            return false;
        }

        if (isZero(config.loadout().selected(BankLoadout.class).needsToBank() ? 1 : 0))
        {
            lastWorld = Worlds.getCurrentWorld();
            return false;
        }

        Log.info(messages[0]);

        World current = Worlds.getCurrentWorld();

        if (isNull(current)) {
            Log.info(messages[1]);
            return true;
        }

        // The world already changed since the last hop attempt
        if (isNotNull(lastWorld) && isNotEqual(current.getId(), lastWorld.getId())) {
            Log.info(messages[2]);
            return false;
        }

        World world = pickWorld(current);

        if (isNull(world)) {
            Log.info(messages[3]);
            return true;
        }

        if (isZero(Worlds.isHopperOpen() ? 1 : 0))
        {
            Log.info(messages[4]);
            Worlds.openHopper();
            return true;
        }

        sleep(40);
        lastWorld = current;
        Worlds.hopTo(world);
        Log.info(messages[5]);

        return true;
    }

    // Uses the configured world list if set, else falls back to ever looser filters
    private World pickWorld(final World currentWorld) {
        World world;
        final String worldsHopping = config.worldsHopping();
        if(isZero(worldsHopping.isEmpty() ? 1 : 0))
        {
            final String[] worldsToHopTo = worldsHopping.split(messages[6]);
            world = Worlds.getRandom((w) -> isNonZero((w.getId() != currentWorld.getId() && Stream.of(worldsToHopTo).anyMatch(x -> String.valueOf(w.getId()).equals(x))) ? 1 : 0));
        }
        else
        {
            world = Worlds.getRandom((w) -> isNonZero((w.getId() != currentWorld.getId()
                    && w.isNormal()
                    && w.isMembers()
                    && Objects.equals(w.getLocation(), currentWorld.getLocation())
                    && w.getPlayerCount() < 600) ? 1 : 0));
            if (isNull(world)) {
                world = Worlds.getRandom((w) -> isNonZero((w.getId() != currentWorld.getId()
                        && w.isNormal()
                        && w.isMembers()
                        && Objects.equals(w.getLocation(), currentWorld.getLocation())) ? 1 : 0));
                if (isNull(world)) {
                    world = Worlds.getRandom((w) -> isNonZero((w.getId() != currentWorld.getId()
                        && w.isNormal()) ? 1 : 0));
                }
            }
        }
        return world;
    }

    private static boolean isNotNull(Object lastWorld) {
        return lastWorld != null;
    }
}
