package app.toa.tasks;

import gg.normetro.autotoa.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.TileObject;
import net.runelite.api.coords.Direction;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Dialog;

public abstract class RoomTask extends BaseTask {
    // Lookup tables filled by the static initialiser
    private static int[] intConstants;
    private static String[] stringConstants;

    protected static final int dungObjectId;
    protected static final int[] npcIds;
    protected static final int spotAnimId;
    protected static final int regionId;
    private static final int graphicsIdA;
    private static final int graphicsIdB;
    private static final int graphicsIdC;
    private static final int graphicsIdD;
    private static final List<Point> safeSpots;
    protected static boolean swarming;
    protected static final List<Point> searchPoints;

    private final TaskCategory mode;

    static {
        initConstants();
        initStrings();
        dungObjectId = intConstants[10];
        graphicsIdA = intConstants[14];
        graphicsIdB = intConstants[12];
        graphicsIdC = intConstants[13];
        regionId = intConstants[0];
        graphicsIdD = intConstants[15];
        spotAnimId = intConstants[11];
        Point[] points = new Point[intConstants[16]];
        points[intConstants[2]] = new Point(intConstants[17], intConstants[18]);
        points[intConstants[3]] = new Point(intConstants[17], intConstants[19]);
        points[intConstants[1]] = new Point(intConstants[20], intConstants[19]);
        points[intConstants[4]] = new Point(intConstants[21], intConstants[19]);
        points[intConstants[5]] = new Point(intConstants[17], intConstants[22]);
        points[intConstants[6]] = new Point(intConstants[20], intConstants[22]);
        points[intConstants[7]] = new Point(intConstants[21], intConstants[22]);
        points[intConstants[8]] = new Point(intConstants[17], intConstants[21]);
        points[intConstants[9]] = new Point(intConstants[20], intConstants[21]);
        points[intConstants[23]] = new Point(intConstants[21], intConstants[21]);
        points[intConstants[24]] = new Point(intConstants[17], intConstants[20]);
        points[intConstants[25]] = new Point(intConstants[20], intConstants[20]);
        points[intConstants[26]] = new Point(intConstants[21], intConstants[20]);
        points[intConstants[27]] = new Point(intConstants[28], intConstants[29]);
        points[intConstants[30]] = new Point(intConstants[31], intConstants[29]);
        points[intConstants[32]] = new Point(intConstants[31], intConstants[17]);
        points[intConstants[33]] = new Point(intConstants[31], intConstants[20]);
        points[intConstants[34]] = new Point(intConstants[35], intConstants[29]);
        points[intConstants[36]] = new Point(intConstants[35], intConstants[17]);
        points[intConstants[37]] = new Point(intConstants[35], intConstants[20]);
        points[intConstants[38]] = new Point(intConstants[39], intConstants[29]);
        points[intConstants[40]] = new Point(intConstants[39], intConstants[17]);
        points[intConstants[41]] = new Point(intConstants[39], intConstants[20]);
        points[intConstants[42]] = new Point(intConstants[43], intConstants[29]);
        points[intConstants[44]] = new Point(intConstants[43], intConstants[17]);
        points[intConstants[43]] = new Point(intConstants[43], intConstants[20]);
        points[intConstants[39]] = new Point(intConstants[42], intConstants[45]);
        points[intConstants[35]] = new Point(intConstants[42], intConstants[28]);
        points[intConstants[31]] = new Point(intConstants[44], intConstants[28]);
        points[intConstants[28]] = new Point(intConstants[43], intConstants[28]);
        points[intConstants[45]] = new Point(intConstants[42], intConstants[31]);
        points[intConstants[46]] = new Point(intConstants[44], intConstants[31]);
        points[intConstants[47]] = new Point(intConstants[43], intConstants[31]);
        points[intConstants[48]] = new Point(intConstants[42], intConstants[35]);
        points[intConstants[18]] = new Point(intConstants[44], intConstants[35]);
        points[intConstants[19]] = new Point(intConstants[43], intConstants[35]);
        points[intConstants[22]] = new Point(intConstants[42], intConstants[39]);
        points[intConstants[21]] = new Point(intConstants[44], intConstants[39]);
        points[intConstants[20]] = new Point(intConstants[43], intConstants[39]);
        points[intConstants[17]] = new Point(intConstants[48], intConstants[44]);
        points[intConstants[29]] = new Point(intConstants[18], intConstants[44]);
        points[intConstants[49]] = new Point(intConstants[18], intConstants[43]);
        points[intConstants[50]] = new Point(intConstants[18], intConstants[39]);
        points[intConstants[51]] = new Point(intConstants[19], intConstants[44]);
        points[intConstants[52]] = new Point(intConstants[19], intConstants[43]);
        points[intConstants[53]] = new Point(intConstants[19], intConstants[39]);
        points[intConstants[54]] = new Point(intConstants[22], intConstants[44]);
        points[intConstants[55]] = new Point(intConstants[22], intConstants[43]);
        points[intConstants[56]] = new Point(intConstants[22], intConstants[39]);
        points[intConstants[57]] = new Point(intConstants[21], intConstants[44]);
        points[intConstants[58]] = new Point(intConstants[21], intConstants[43]);
        points[intConstants[59]] = new Point(intConstants[21], intConstants[39]);
        searchPoints = List.of(points);
        int[] ids = new int[intConstants[4]];
        ids[intConstants[2]] = intConstants[60];
        ids[intConstants[3]] = intConstants[61];
        ids[intConstants[1]] = intConstants[62];
        npcIds = ids;
        safeSpots = List.of(new Point(intConstants[18], intConstants[18]), new Point(intConstants[28], intConstants[19]), new Point(intConstants[31], intConstants[45]), new Point(intConstants[48], intConstants[28]));
    }

    protected RoomTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
        this(client, gearSwapper, config, null);
    }

    protected RoomTask(Client client, ToaGearSwapper toaGearSwapper, TOAConfig config, TaskCategory taskCategory) {
        super(client, toaGearSwapper, config);
        this.mode = taskCategory;
    }

    @Override
    public int getRegionId() {
        return intConstants[0];
    }

    protected List<WorldPoint> getSafeSpots() {
        return safeSpots.stream().map(this::toWorldPoint).collect(Collectors.toList());
    }

    private static String decryptWithHashedKey(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[1], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    protected WorldPoint findReachableTile() {
        // First pass: walkable tiles holding the tracked object; second pass: walkable tiles without it
        for (Point point : searchPoints) {
            WorldPoint worldPoint = this.toWorldPoint(point);
            if (!TileObjects.getAll(object -> object.getWorldLocation().equals(worldPoint) && intEquals(object.getId(), dungObjectId)).isEmpty()) {
                WorldPoint target = this.toWorldPoint(point);
                if (Reachable.isWalkable(target)) {
                    return target;
                }
            }
        }
        for (Point point : searchPoints) {
            WorldPoint worldPoint = this.toWorldPoint(point);
            if (!TileObjects.getAll(object -> object.getWorldLocation().equals(worldPoint) && intEquals(object.getId(), dungObjectId)).isEmpty() || !Reachable.isWalkable(worldPoint)) continue;
            return worldPoint;
        }
        return Players.getLocal().getWorldLocation();
    }

    @Override
    public boolean interactWithNearestObject() {
        TileObject tileObject = TileObjects.getNearest(stringConstants[intConstants[1]]);
        if (nonNull(tileObject) && !isZero(Reachable.isInteractable(tileObject) ? intConstants[3] : intConstants[2])) {
            tileObject.interact(stringConstants[intConstants[4]]);
            return intConstants[3] != 0;
        }
        return intConstants[2] != 0;
    }

    public Direction getFacingDirection() {
        WorldPoint playerLocation = Players.getLocal().getWorldLocation();
        WorldPoint npcLocation = this.getNearestNpc().getWorldLocation();
        int playerX = playerLocation.getWorldX();
        int playerY = playerLocation.getWorldY();
        int npcX = npcLocation.getWorldX();
        int npcY = npcLocation.getWorldY();
        if (isLessThan(playerX, npcX)) {}
        return null;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getEquipmentSetup() {
        return config.kephriGearSwap();
    }

    public List<TileObject> getTileObjects() {
        return TileObjects.getAll(dungObjectId);
    }

    private static boolean intEquals(int i, int i2) {
        return i == i2;
    }

    private static boolean refNotEquals(Object object, Object object2) {
        return object != object2;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    public NPC getNearestNpc() {
        return NPCs.getNearest(npcIds);
    }

    public static boolean isSwarming() {
        return swarming;
    }

    public static void setSwarming(boolean swarming) {
        RoomTask.swarming = swarming;
    }

    private static boolean nonNull(Object object) {
        return object != null;
    }

    private static boolean isAtMost(int value, int limit) {
        return value <= limit;
    }

    private static boolean isLessThan(int value, int limit) {
        return value < limit;
    }

    public TaskCategory getMode() {
        NPC npc = this.getNearestNpc();
        if (nonNull(npc) && !intEquals(npc.getId(), npcIds[intConstants[3]])) {
            return TaskCategory.ATTACK;
        }
        swarming = intConstants[2] != 0;
        return TaskCategory.SWARM;
    }

    @Override
    public boolean execute() {
        if (refNotEquals(this.mode, this.getMode()) && nonNull(this.mode)) {
            return intConstants[2] != 0;
        }
        return this.isTaskComplete();
    }

    protected abstract boolean isTaskComplete();

    private static boolean toBool(int n) {
        return n != 0;
    }

    private static String decodeXorBase64(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[2];
        for (char c : encoded.toCharArray()) {
            stringBuilder.append((char)(c ^ keyChars[keyIndex++ % keyChars.length]));
        }
        return String.valueOf(stringBuilder);
    }

    public boolean hasSpotAnimation() {
        return this.client.getLocalPlayer().hasSpotAnim(spotAnimId);
    }

    @Override
    public boolean canStart() {
        return this.isNpcNearby(npcIds);
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    protected Set<WorldPoint> getGraphicsTiles() {
        HashSet tiles = new HashSet();
        for (GraphicsObject graphicsObject : this.client.getGraphicsObjects()) {
            if (intNotEquals(graphicsObject.getId(), graphicsIdA) && intNotEquals(graphicsObject.getId(), graphicsIdB) && intNotEquals(graphicsObject.getId(), graphicsIdC) && intNotEquals(graphicsObject.getId(), graphicsIdD)) continue;
            LocalPoint localPoint = graphicsObject.getLocation();
            if (isNull(localPoint)) continue;
            tiles.add(WorldPoint.fromLocal(this.client, localPoint));
        }
        return tiles;
    }

    private static boolean intNotEquals(int i, int i2) {
        return i != i2;
    }

    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[9]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[1], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static void initConstants() {
        intConstants = new int[63];
        RoomTask.intConstants[0] = 14164;
        RoomTask.intConstants[1] = 2;
        RoomTask.intConstants[2] = 0;
        RoomTask.intConstants[3] = 1;
        RoomTask.intConstants[4] = 3;
        RoomTask.intConstants[5] = 4;
        RoomTask.intConstants[6] = 5;
        RoomTask.intConstants[7] = 6;
        RoomTask.intConstants[8] = 7;
        RoomTask.intConstants[9] = 8;
        RoomTask.intConstants[10] = 45504;
        RoomTask.intConstants[11] = 2146;
        RoomTask.intConstants[12] = 1447;
        RoomTask.intConstants[13] = 1446;
        RoomTask.intConstants[14] = 2111;
        RoomTask.intConstants[15] = 2112;
        RoomTask.intConstants[16] = 52;
        RoomTask.intConstants[17] = 39;
        RoomTask.intConstants[18] = 34;
        RoomTask.intConstants[19] = 35;
        RoomTask.intConstants[20] = 38;
        RoomTask.intConstants[21] = 37;
        RoomTask.intConstants[22] = 36;
        RoomTask.intConstants[23] = 9;
        RoomTask.intConstants[24] = 10;
        RoomTask.intConstants[25] = 11;
        RoomTask.intConstants[26] = 12;
        RoomTask.intConstants[27] = 13;
        RoomTask.intConstants[28] = 29;
        RoomTask.intConstants[29] = 40;
        RoomTask.intConstants[30] = 14;
        RoomTask.intConstants[31] = 28;
        RoomTask.intConstants[32] = 15;
        RoomTask.intConstants[33] = 16;
        RoomTask.intConstants[34] = 17;
        RoomTask.intConstants[35] = 27;
        RoomTask.intConstants[36] = 18;
        RoomTask.intConstants[37] = 19;
        RoomTask.intConstants[38] = 20;
        RoomTask.intConstants[39] = 26;
        RoomTask.intConstants[40] = 21;
        RoomTask.intConstants[41] = 22;
        RoomTask.intConstants[42] = 23;
        RoomTask.intConstants[43] = 25;
        RoomTask.intConstants[44] = 24;
        RoomTask.intConstants[45] = 30;
        RoomTask.intConstants[46] = 31;
        RoomTask.intConstants[47] = 32;
        RoomTask.intConstants[48] = 33;
        RoomTask.intConstants[49] = 41;
        RoomTask.intConstants[50] = 42;
        RoomTask.intConstants[51] = 43;
        RoomTask.intConstants[52] = 44;
        RoomTask.intConstants[53] = 45;
        RoomTask.intConstants[54] = 46;
        RoomTask.intConstants[55] = 47;
        RoomTask.intConstants[56] = 48;
        RoomTask.intConstants[57] = 49;
        RoomTask.intConstants[58] = 50;
        RoomTask.intConstants[59] = 51;
        RoomTask.intConstants[60] = 11719;
        RoomTask.intConstants[61] = 11720;
        RoomTask.intConstants[62] = 11721;
    }

    private static void initStrings() {
        stringConstants = new String[intConstants[23]];
        RoomTask.stringConstants[intConstants[2]] = RoomTask.decodeXorBase64("", "");
        RoomTask.stringConstants[intConstants[3]] = RoomTask.decodeXorBase64("", "");
        RoomTask.stringConstants[intConstants[1]] = RoomTask.decryptWithHashedKey("", "");
        RoomTask.stringConstants[intConstants[4]] = RoomTask.decodeXorBase64("", "");
        RoomTask.stringConstants[intConstants[5]] = RoomTask.decodeXorBase64("", "");
        RoomTask.stringConstants[intConstants[6]] = RoomTask.decryptDes("", "");
        RoomTask.stringConstants[intConstants[7]] = RoomTask.decryptDes("", "");
        RoomTask.stringConstants[intConstants[8]] = RoomTask.decryptWithHashedKey("", "");
        RoomTask.stringConstants[intConstants[9]] = RoomTask.decodeXorBase64("", "");
    }

    public boolean isMovingToDestination() {
        WorldPoint destination = Movement.getDestination();
        Player player = Players.getLocal();
        int maxDistance = toBool(Movement.isRunEnabled() ? 1 : 0) ? intConstants[1] : intConstants[3];
        return toBool((!nonNull(destination) || isAtMost(destination.distanceTo2D(player.getWorldLocation()), maxDistance)) ? 1 : 0) ? intConstants[3] != 0 : intConstants[2] != 0;
    }

    @Override
    public boolean handleNpcInteraction() {
        if (toBool(super.handleNpcInteraction() ? 1 : 0)) {
            return intConstants[3] != 0;
        }
        if (toBool(Dialog.isOpen() ? 1 : 0) && toBool(Dialog.canContinue() ? 1 : 0)) {
            Dialog.continueSpace();
            return intConstants[3] != 0;
        }
        NPC npc = NPCs.getNearest(stringConstants[intConstants[5]], stringConstants[intConstants[6]]);
        if (isNull(npc)) {
            return intConstants[2] != 0;
        }
        if (toBool(npc.hasAction(stringConstants[intConstants[7]]) ? 1 : 0)) {
            npc.interact(stringConstants[intConstants[8]]);
            return intConstants[3] != 0;
        }
        npc.interact(stringConstants[intConstants[9]]);
        return intConstants[3] != 0;
    }

    @Override
    public boolean isNpcInteractable() {
        NPC npc = NPCs.getNearest(stringConstants[intConstants[2]], stringConstants[intConstants[3]]);
        return toBool((nonNull(npc) && toBool(Reachable.isInteractable(npc) ? 1 : 0)) ? 1 : 0) ? intConstants[3] != 0 : intConstants[2] != 0;
    }
}
