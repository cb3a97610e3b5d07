/*
 * Abstract base for combat-room tasks: it works out the room's phase from which NPCs are near and
 * picks tiles to move to that avoid hazard objects and a wave NPC. The static block fills the int
 * table `constants` first, then the string table `encodedStrings`, then copies ids out of
 * `constants`; string setup and every decoder read `constants`, so that order is required.
 * Subclasses supply isAttackPhase, which execute calls once the phase check passes. Tile choice
 * runs findNearestTile → findBestTileWith → findBestTile, each step adding a default path check or
 * ordering. Boolean results are written as `constants[4] != 0` (1, true) and `constants[2] != 0`
 * (0, false).
 */
package app.toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Projectile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Dialog;

public abstract class CombatTask extends BaseTask {
    /**
     * Null when built by the three-argument constructor, which makes execute skip the phase check
     * and go straight to isAttackPhase.
     */
    private final CombatStyle phase;
    /**
     * Ten slots (indexes 0 to 9), each filled once by initEncodedStrings; a slot holds null if its
     * decrypt helper failed.
     */
    private static String[] encodedStrings;
    /**
     * Entries serve as ids, as array indexes and as booleans, so editing one value can change
     * several unrelated uses; for example `constants[4]` (1) is both "true" and the minimum NPC
     * distance.
     */
    private static int[] constants;
    private static final int regionId, tileProjectileId, crystalNpcId, shrineNpcId, guardNpcId, areaProjectileId;
    protected static final int waveNpcId, juggernautNpcId;

    private static final int[] tileObjectIds;
    private static final int[] waveNpcIds;
    private static final int interactNpcId;


    static{
        // initConstants must run first, because initEncodedStrings sizes its array from
        // `constants[28]` (10) and every decoder reads `constants`.
        initConstants();  // Load constants
        initEncodedStrings(); // Initialize all decrypted strings

        regionId = constants[0];
        tileProjectileId = constants[15];
        crystalNpcId = constants[5];
        shrineNpcId = constants[18];
        guardNpcId = constants[16];
        interactNpcId = constants[3];
        juggernautNpcId = constants[14];
        areaProjectileId = constants[13];
        waveNpcId = constants[12];
        // The pair checked by canStart and searched by getNearestWaveNpc, as distinct from the
        // single waveNpcId used for phase detection.
        waveNpcIds = new int[]{constants[19], constants[20]};
        tileObjectIds = new int[]{constants[21], constants[22], constants[23], constants[24], constants[25], constants[26], constants[21], constants[27]};
    }

    protected CombatTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config, CombatStyle phase) {
        super(client, gearSwapper, config);
        this.phase = phase;
    }

    protected CombatTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
        this.phase = null;
    }


    @Override
    public ConfigStorageBox<EquipmentSetup> getEquipmentSetup() {
        return config.gearSwapZebak();
    }


    @Override
    public ConfigStorageBox<EquipmentSetup> getSpecialGearSetup() {
        return config.specGearZebak();
    }


    @Override
    public int getRegionId() {
        // Reads the table directly; it gives the same value as the regionId field.
        return constants[0];
    }


    @Override
    public boolean isActive() {
        // Active while a wave or juggernaut NPC is near, since ATTACK is only returned when
        // neither is found.
        return getCurrentPhase() != CombatStyle.ATTACK;
    }


    @Override
    public boolean execute()
    {
        // A task bound to a phase only acts while that phase is current
        if (getCurrentPhase() != phase && phase != null) return constants[2] != 0;

        return isAttackPhase();
    }

    @Override
    public boolean handleNpcInteraction()
    {
        // A true result from the base handling ends this call before any dialog or NPC work.
        if (super.handleNpcInteraction()) return constants[4] != 0;

        // Advances an open dialog by one step per call and returns true, so the caller must call
        // again to reach the NPC.
        if (Dialog.isOpen() && Dialog.canContinue())
        {
            Dialog.continueSpace();
            return constants[4] != 0;
        }

        NPC accessNpc = NPCs.getNearest(encodedStrings[2], encodedStrings[3]);
        if (accessNpc == null) return constants[2] != 0;

        // When the NPC can't be interacted with, the nearest named object is used instead, and
        // true is returned so that a later call retries the NPC.
        if (!Reachable.isInteractable(accessNpc))
        {
            TileObject portal = TileObjects.getNearest(encodedStrings[4]);
            if (portal == null) return constants[2] != 0;

            portal.interact(encodedStrings[5]);
            return constants[4] != 0;
        }

        // Runs only once the NPC is reachable, just before interacting with it.
        RoomState.reset();

        // Uses option `encodedStrings[7]` when the NPC lists action `encodedStrings[6]`, and
        // otherwise uses `encodedStrings[8]`.
        if (accessNpc.hasAction(encodedStrings[6]))
        {
            accessNpc.interact(encodedStrings[7]);
            return constants[4] != 0;
        }

        accessNpc.interact(encodedStrings[8]);
        return constants[4] != 0;
    }

    @Override
    public boolean interactWithNearestObject()
    {
        // Returns false when no object with that name is near; otherwise it interacts and returns
        // true.
        TileObject object = TileObjects.getNearest(encodedStrings[0]);

        if (object == null) return constants[2] != 0;

        object.interact(encodedStrings[1]);
        return constants[4] != 0;
    }

    /**
     * Decides the result of execute once the phase check allows the task to act.
     */
    public abstract boolean isAttackPhase();

    public WorldPoint findBestTile(
            WorldPoint from,
            WorldPoint preferredTile,
            Predicate<WorldPoint> tileValidator,
            Comparator<WorldPoint> tileComparator
    )
    {
        List<TileObject> hazards = getTileObjectsNearby();
        // The start tile widened by `constants[1]` (2) on each side gives a 5x5 block; from
        // (3200,3200) that is x and y 3198 to 3202, 25 candidates.
        WorldArea playerArea = from.toWorldArea().offset(constants[1]);

        // A preferred tile with no hazard object is returned as is, without checks for
        // walkability, NPC distance or path.
        if (!hasObjectAt(hazards, preferredTile))
        {
            return preferredTile;
        }

        // The wave NPC is only looked up when the preferred tile is blocked.
        WorldArea npcArea = getNearestWaveNpc().getWorldArea();

        // A candidate must have no hazard, differ from the start, be walkable, not be in melee
        // range, be more than 1 tile from the NPC, and have every step of its path pass the
        // validator. The lowest by the comparator wins; if none passes, the blocked preferred tile
        // is returned anyway.
        return playerArea.toWorldPointList().stream()
                .filter(tile -> !hasObjectAt(hazards, tile))
                .filter(tile -> !tile.equals(from))
                .filter(Reachable::isWalkable)
                .filter(tile -> !npcArea.isInMeleeDistance(tile))
                .filter(tile -> npcArea.distanceTo2D(tile) > constants[4])
                .filter(tile -> from.pathTo(client, tile).stream().allMatch(tileValidator))
                .min(tileComparator)
                .orElse(preferredTile);
    }

    public boolean hasObjectAt(List<TileObject> objects, WorldPoint tile) {
        // Matches on exact WorldPoint equality, so the plane must match as well as x and y.
        return objects.stream().anyMatch(object -> object.getWorldLocation().equals(tile));
    }


    public WorldPoint findBestTileWith(
            WorldPoint from,
            WorldPoint preferredTile,
            Predicate<WorldPoint> tileValidator
    )
    {
        // Orders survivors by distance to the preferred tile, so the candidate closest to it wins.
        return findBestTile(from,
                preferredTile,
                tileValidator,
                Comparator.comparingInt((WorldPoint tile) -> tile.distanceTo(preferredTile))
        );
    }


    public WorldPoint findNearestTile(WorldPoint from, WorldPoint preferredTile)
    {
        // The validator always returns true (`constants[4]` is 1), so the path check never rejects
        // a tile here.
        return findBestTileWith(from, preferredTile, tile -> constants[4] != 0);
    }


    public List<TileObject> getTileObjectsNearby()
    {
        return TileObjects.getAll(tileObjectIds);
    }


    public List<NPC> getNpcsNearby() {
        // Searches only the single waveNpcId, not the two ids in waveNpcIds.
        return NPCs.getAll(waveNpcId);
    }


    public List<Projectile> getProjectiles()
    {
        // The same two ids are held in areaProjectileId and tileProjectileId.
        return Projectiles.getAll(constants[13], constants[15]);
    }


    public List<WorldPoint> getProjectileLandingTiles()
    {
        List<WorldPoint> landingTiles = new ArrayList<>();
        for (Projectile projectile : getProjectiles())
        {

            LocalPoint target = projectile.getTarget();

            // A projectile with no target is skipped.
            if (target == null) continue;

            WorldPoint landingTile = WorldPoint.fromLocal(client, target);

            // This projectile hits the whole area around its target
            if (projectile.getId() == constants[13])
            {
                landingTiles.addAll(landingTile.toWorldArea().offset(constants[1]).toWorldPointList());
            }
            else
            {
                landingTiles.add(landingTile);
            }
        }

        return landingTiles;
    }


    public NPC getNearestWaveNpc()
    {
        // Returns the nearest NPC with either wave id; callers such as isSafeTile use the result
        // without a null check.
        return NPCs.getNearest(waveNpcIds);
    }


    public NPC getNearestTarget()
    {
        // Matches by id or by name, skipping dead NPCs
        return NPCs.getNearest(npc -> (npc.getId() == guardNpcId || npc.getName().equals(encodedStrings[9]))
                && !npc.isDead());
    }


    public CombatStyle getCurrentPhase()
    {
        // WAVE is checked before JUG, so WAVE wins if both NPCs are near.
        if (NPCs.getNearest(waveNpcId) != null) return CombatStyle.WAVE;
        if (NPCs.getNearest(juggernautNpcId) != null) return CombatStyle.JUG;

        return CombatStyle.ATTACK;
    }

    @Override
    public boolean isNpcInteractable()
    {
        // True when an NPC with either interactNpcId or crystalNpcId (`constants[3]`,
        // `constants[5]`) is near.
        return NPCs.getNearest(constants[3], constants[5]) != null;
    }

    @Override
    public boolean canStart()
    {
        // Starts only when getBossNpcId matches one of the two wave NPC ids.
        for (int id : waveNpcIds)
        {
            if (getBossNpcId() == id)
            {
                return constants[4] != 0;
            }
        }

        return constants[2] != 0;
    }


    public boolean isObjectAt(WorldPoint tile)
    {
        // Fetches the object list again on every call, unlike findBestTile, which fetches it once
        // and reuses it for all candidates.
        return getTileObjectsNearby().stream().anyMatch(object -> object.getWorldLocation().equals(tile));
    }

    public boolean isSafeTile(WorldPoint tile)
    {

        WorldArea npcArea = getNearestWaveNpc().getWorldArea();

        // Applies the same hazard, melee and distance tests as findBestTile, but without its
        // walkability or path checks.
        return !isObjectAt(tile) &&
                !npcArea.isInMeleeDistance(tile) &&
                npcArea.distanceTo2D(tile) > constants[4];
    }

    private static void initEncodedStrings() {
        // Each of the ten slots, reached through a table index (e.g. `constants[6]` is 3), is
        // filled by one of three decoders.
        encodedStrings = new String[constants[28]];

        encodedStrings[constants[2]] = decryptDes("", "");
        encodedStrings[constants[4]] = decodeXorBase64("", "");
        encodedStrings[constants[1]] = decodeXorBase64("", "");
        encodedStrings[constants[6]] = decodeXorBase64("", "");
        encodedStrings[constants[7]] = decryptDes("", "");
        encodedStrings[constants[8]] = decryptEmptyAlgorithm("", "");
        encodedStrings[constants[9]] = decryptDes("", "");
        encodedStrings[constants[10]] = decryptDes("", "");
        encodedStrings[constants[11]] = decryptEmptyAlgorithm("", "");
        encodedStrings[constants[17]] = decryptEmptyAlgorithm("", "");
    }

    private static void initConstants() {
        // 29 entries, addressed by position; inserting or removing one shifts every later index
        // that the fields and methods use.
        constants = new int[]{
                15700,
                2,
                0,
                11659,
                1,
                11689,
                3,
                4,
                5,
                6,
                7,
                8,
                11738,
                1555,
                11737,
                2194,
                11743,
                9,
                377,
                11730,
                11732,
                45570,
                45572,
                45573,
                45576,
                45575,
                45571,
                45574,
                10
        };
    }

    /**
     * Hashes the key text, keeps the first `constants[11]` (8) bytes as the DES key,
     * Base64-decodes the input, decrypts it and reads the result as UTF-8.
     */
    private static String decryptDes(String encryptedText, String key)
    {
        try
        {
            String hashAlgorithm = "";
            String encryptionAlgorithm = "DES";

            MessageDigest md = MessageDigest.getInstance(hashAlgorithm);
            byte[] digestedKey = md.digest(key.getBytes(StandardCharsets.UTF_8));
            byte[] truncatedKey = Arrays.copyOf(digestedKey, constants[11]);
            SecretKeySpec keySpec = new SecretKeySpec(truncatedKey, encryptionAlgorithm);

            Cipher cipher = Cipher.getInstance(encryptionAlgorithm);
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] encryptedBytes = Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            // Any failure is printed and null is returned, so the matching string slot ends up
            // null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Works like decryptDes, but uses the whole digest as the key and takes the cipher name from
     * encryptionAlgorithm.
     */
    private static String decryptEmptyAlgorithm(String encryptedText, String key)
    {
        try
        {
            String hashAlgorithm = "";
            String encryptionAlgorithm = "";

            MessageDigest md = MessageDigest.getInstance(hashAlgorithm);
            byte[] digestedKey = md.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec keySpec = new SecretKeySpec(digestedKey, encryptionAlgorithm);

            Cipher cipher = Cipher.getInstance(encryptionAlgorithm);
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] encryptedBytes = Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    private static String decodeXorBase64(String base64Text, String keyText)
    {
        // Base64-decodes the input to UTF-8 text; there is no try block, so invalid Base64 throws
        // straight out of the static initialiser.
        base64Text = new String(Base64.getDecoder().decode(base64Text
                .getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder resultBuilder = new StringBuilder();
        char[] keyChars = keyText.toCharArray();

        int keyIndex = constants[2];
        for (char encodedChar : base64Text.toCharArray())
        {
            // Cycles the key by index modulo its length; with a 3-character key, the fifth
            // character (index 4) is XORed with key character 1.
            char keyChar = keyChars[keyIndex % keyChars.length];
            char decodedChar = (char) (encodedChar ^ keyChar);
            resultBuilder.append(decodedChar);
            keyIndex++;
        }

        return String.valueOf(resultBuilder);
    }
}
