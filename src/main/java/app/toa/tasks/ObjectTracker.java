package app.toa.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.GameState;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.TileObjects;

/**
 * Keeps the tracker's state from game events: the set of watched objects, a first-in-first-out
 * queue of AreaTarget entries, the latest tracked object, the target NPC, NPCs with id 11708, and
 * a pause flag set from chat.
 */
@Singleton
public class ObjectTracker {

    private static final int watchedObjectId = 45455;
    private final Queue<AreaTarget> pending = new LinkedList<>();
    private int lastSpawnTick;
    private final Set<TileObject> tileObjects = new HashSet<>();

    // ----- Tracked Object ----- //
    private GameObject trackedObject;
    public static final int trackedObjectId = 45468;

    // ----- Tracked NPC ----- //
    private NPC targetNpc;
    private final List<NPC> npcs = new ArrayList<>();

    private boolean paused;

    // ----- Clients ----- //
    @Inject
    private Client client;

    private int lastClearTick;

    private static String[] strings;
    private static int[] constants;


    @Subscribe
    public void onNpcSpawned(NpcSpawned spawned) {

        if (spawned.getNpc().getId() == 11790 || spawned.getNpc().getId() == 11791 || spawned.getNpc().getId() == 11792)
        {
            targetNpc = spawned.getNpc();
            // A new target NPC starts with an empty queue.
            pending.clear();
        }

        if (spawned.getNpc().getId() == 11708)
            npcs.add(spawned.getNpc());

    }

    @Subscribe
    public void onGraphicsObjectCreated(GraphicsObjectCreated created) {

        final GraphicsObject graphicsObject = created.getGraphicsObject();
        WorldPoint.fromLocal(client, graphicsObject.getLocation());
        final int tickCount = client.getTickCount();
        final int graphicsId = created.getGraphicsObject().getId();

        if (graphicsId != 2259 && graphicsId != 2258 && graphicsId != 2257 && graphicsId != 2256)
            return;

        // Drop the oldest pending target unless one was dropped or queued within the last tick
        if (tickCount - lastClearTick > 1 && tickCount - lastSpawnTick > 1)
        {
            // Example: a target is queued at tick 10. Graphics at ticks 10 and 11 are ignored, and
            // tick 12 removes the head of the queue. The next removal can come no earlier than
            // tick 14.
            lastClearTick = tickCount;

            if (!pending.isEmpty())
                pending.remove();
        }
    }

    @Subscribe
    public void onGameObjectSpawned(GameObjectSpawned spawned) {

        final GameObject object = spawned.getGameObject();

        if (object.getId() == watchedObjectId)
            tileObjects.add(object);

        final AreaTarget target = AreaTarget.fromObjectId(object.getId());

        if (target != null)
        {
            pending.add(target);
            // Only spawns that map to an AreaTarget move lastSpawnTick.
            lastSpawnTick = client.getTickCount();
        }

        if (object.getId() == trackedObjectId)
            trackedObject = object;
    }

    @Subscribe
    public void onGameObjectDespawned(GameObjectDespawned despawned) {

        final GameObject gameObject = despawned.getGameObject();

        if (gameObject.getId() == watchedObjectId)
            tileObjects.remove(gameObject);

        if (gameObject.getId() == trackedObjectId)
            trackedObject = null;
    }

    @Subscribe
    public void onNpcDespawned(NpcDespawned despawned) {

        if (despawned.getNpc().getId() == 11708)
            npcs.remove(despawned.getNpc());

    }

    public void reload() {
        // This replaces the set with the objects currently found.
        tileObjects.clear();
        tileObjects.addAll(TileObjects.getAll(watchedObjectId));
        pending.clear();
    }

    /**
     * This returns the live set, so callers see later changes and can modify it.
     */
    public Set<TileObject> getTileObjects() {
        return tileObjects;
    }

    @Subscribe
    public void onGameStateChanged(GameStateChanged changed) {

        // Every LOADING state rescans the watched objects and drops all pending targets.
        if (changed.getGameState() == GameState.LOADING)
            reload();
    }

    public Queue<AreaTarget> getPending() {
        return pending;
    }

    public NPC getTargetNpc() {
        return targetNpc;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Subscribe
    public void onChatMessage(ChatMessage message) {

        final String msg = message.getMessage();

        // Only the first matching string is acted on. strings[0] sets paused to true (constants[0]
        // is 1) and strings[1] sets it to false (constants[1] is 0).
        if (msg.contains(strings[0]))
            paused = constants[0] != 0;

        else if (msg.contains(strings[1]))
            paused = constants[1] != 0;

        else if (msg.contains(strings[2]))
            pending.clear();
    }

    public List<NPC> getNpcs() {
        return npcs;
    }

    /**
     * The key's UTF-8 bytes are hashed with MD5, and the first constants[14] = 140 ^ 132 = 8 bytes
     * become the DES key. On any failure this prints the stack trace and returns null.
     */
    private static String decryptString(String string, String key) {
        try
        {
            final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            final byte[] keyDigest = messageDigest.digest(key.getBytes(StandardCharsets.UTF_8));
            final byte[] keyBytes = Arrays.copyOf(keyDigest, constants[14]);
            final SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            // constants[12] is 2, which is Cipher.DECRYPT_MODE.
            cipher.init(constants[12], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    static {
        // Constants must be filled first, because initStrings and decryptString both index into
        // the constants array.
        initConstants();
        initStrings();
    }

    private static void initStrings() {
        // This gives three slots. The indices used below work out to constants[1] = 0x27 & ~0x27 =
        // 0, constants[0] = 1 and constants[12] = 2.
        strings = new String[constants[13]];
        strings[constants[1]] = decryptString("niIjVXHA1rDMblLj6o2qmsrJcxuuzl79", "FbIKl");
        strings[constants[0]] = decryptString("S7T7x2IFZuO3+blWB3q3ub+xAALjbOet", "TfJrB");
        strings[constants[12]] = decryptString("TwGmBcBdUYMceYgtzcm06g==", "YKkIK");
    }

    private static void initConstants() {
        constants = new int[15];
        constants[0] = " ".length();
        constants[1] = (0x1c ^ 0x3b) & ~(0x89 ^ 0xae);
        constants[2] = -(~0x1058 & 0x5c79) & (~0x50 & 0xfdff);
        constants[3] = -(~0x5990 & 0x7fb9) & (~4 & 0x2eff);
        constants[4] = ~0x2009 & 0x28db;
        constants[5] = -(~0xdf0 & 0x6ff5) & (~0x42a & 0x6eff);
        constants[6] = -(~0xa92 & 0x5b93) & (~0x2003 & 0x79d3);
        constants[7] = ~0x4000 & 0xf19c;
        constants[8] = ~0x4111 & 0x6f1f;
        constants[9] = ~0x41d0 & 0x6fdf;
        constants[10] = -(~0x6603 & 0x76ef) & (~4 & 0x3eff);
        constants[11] = -(0x7d ^ 0x3f) & (~0x5002 & 0x7dff);
        constants[12] = "  ".length();
        constants[13] = "   ".length();
        constants[14] = 98 + 39 - 39 + 42 ^ 98 + 74 - 59 + 19;
    }
}
