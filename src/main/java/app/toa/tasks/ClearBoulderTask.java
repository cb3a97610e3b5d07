package app.toa.tasks;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;

import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;

@TaskDesc(name = "Clearing boulder", priority = 150, blocking = true)
public class ClearBoulderTask extends CombatTask {

    private final static int firstBlockerId = 11736;
    private final static int secondBlockerId = 11745;
    private final static int blockerReach = 3;

    private final static int boulderId = 11735;
    private final static int searchRadius = 7;

    // Decoded once at class load
    private static String[] strings;

    static {
        strings = new String[3];
        strings[0] = decodeCipher("", "");
        strings[1] = decodeDes("", "");
        strings[2] = decodeXor("", "");
    }

    private final SquireAutoTOA autoToa;

    private BoulderSolution target;

    @Inject
    protected ClearBoulderTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config, SquireAutoTOA autoToa) {
        super(client, gearSwapper, config);
        this.autoToa = autoToa;
    }

    @Override
    public boolean isAttackPhase() {
        var boulders = NPCs.getAll(11737);
        if (boulders.isEmpty()) {
            target = null;
            return false;
        }

        if (!getProjectiles().isEmpty()) {
            return false;
        }

        autoToa.setTicks(40);

        NPC pathPreventingBoulder = boulders.stream()
                .filter(boulder -> getAdjacentPoints(boulder).stream().anyMatch(tile -> !isObjectAt(tile)))
                .findFirst()
                .orElse(null);

        WorldPoint playerLoc = Players.getLocal().getWorldLocation();
        if (nonNull(pathPreventingBoulder)) {
            WorldPoint freeTile = pathPreventingBoulder.getWorldLocation().dx(1);
            for(WorldPoint adjacent : getAdjacentPoints(pathPreventingBoulder)) {
                if (!isObjectAt(adjacent)) {
                    freeTile = adjacent;
                }
            }

            if (playerLoc.equals(freeTile)){
                autoToa.reset();
                return false;
            }
            moveTo(freeTile, this::isSafeTile);
            return true;
        }

        var blocker = NPCs.getNearest(npc -> npc.getId() == firstBlockerId || npc.getId() == secondBlockerId);
        if (nonNull(blocker)) {
            if (nonNull(target) && !target.needsAttack) {
                WorldPoint pushDestination = target.getPushDestination();
                var objects = getTileObjectsNearby();
                WorldPoint destLocation = pushDestination.createWorldArea(2).toWorldPointList().stream()
                        .filter(tile -> !hasObjectAt(objects, tile))
                        .min(Comparator.comparingInt(tile -> tile.distanceTo(pushDestination)))
                        .orElse(null);

                WorldArea waveNpcArea = getNearestWaveNpc().getWorldArea();
                moveTo(destLocation, tile -> !hasObjectAt(objects, tile) &&
                        !waveNpcArea.isInMeleeDistance(tile) &&
                        waveNpcArea.distanceTo2D(tile) > 1);
                return true;
            } else {
                NPC boulder = boulders.stream()
                        .min(Comparator.comparingDouble(candidate -> candidate.distanceTo(blocker)))
                        .orElse(null);

                if (isNull(boulder)) {
                    return isNull(getNearestTarget());
                }

                for (WorldPoint adjacent : getAdjacentPoints(boulder)) {
                    if (blocker.distanceTo(adjacent) <= blockerReach && (isNull(target) || target.needsAttack)) {
                        prepareInteraction();
                        blocker.interact(strings[0]);
                        return true;
                    }
                }
            }
            return true;
        }

        if (isNull(target)) {
            target = findTarget(searchRadius);
            return true;
        }

        NPC secondBoulder = target.getSecondBoulder();
        if (isNull(secondBoulder)) {
            return false;
        }

        NPC firstBoulder = target.getFirstBoulder();
        if (isNull(firstBoulder)) {
            return false;
        }

        WorldPoint destination = target.getPushDestination();
        if (playerLoc.equals(destination)) {
            if (secondBoulder.getWorldLocation().distanceTo(target.getTowards()) <= 1 && target.needsAttack) {
                secondBoulder.interact(strings[1]);
            } else {
                secondBoulder.interact(strings[2]);
            }
        } else {
            moveTo(destination, this::isSafeTile);
        }

        return true;
    }

    @Override
    public void reset() {
        autoToa.reset();
        target = null;
    }

    private List<WorldPoint> getAdjacentPoints(NPC boulder) {
        WorldPoint pos = boulder.getWorldLocation();
        return List.of(pos.dx(1), pos.dx(2), pos.dx(3));
    }

    private List<WorldPoint> getSurroundingPoints(NPC boulder) {
        WorldPoint pos = boulder.getWorldLocation();
        WorldPoint north = pos.getWorldLocation().dy(1);
        WorldPoint south = pos.getWorldLocation().dy(-1);
        return List.of(
                pos.dx(1),
                pos.dx(2),
                pos.dx(3),
                pos.dx(4),

                north.dx(1),
                north.dx(2),
                north.dx(3),
                north.dx(4),

                south.dx(1),
                south.dx(2),
                south.dx(3),
                south.dx(4)
        );
    }

    private BoulderSolution findTarget(int maxDistance) {
        List<NPC> boulders = NPCs.getAll(11737);
        if (boulders.isEmpty()) return null;

        List<BoulderSolution> possibleSolutions = new ArrayList<>();
        Players.getLocal();
        List<NPC> largerBoulders = NPCs.getAll(boulderId);

        for (NPC boulder : boulders) {
            for (WorldPoint adjacent : getAdjacentPoints(boulder)) {
                if (!isObjectAt(adjacent)) {
                    // Single boulder by itself
                    possibleSolutions.add(new BoulderSolution(boulder, null, boulder.getWorldLocation(), false, false));
                }
            }

            NPC largerBoulder = largerBoulders.stream()
                    .filter(candidate -> candidate.getWorldLocation().distanceTo(boulder) <= maxDistance)
                    .filter(candidate -> candidate.getWorldY() == boulder.getWorldY() || candidate.getWorldX() == boulder.getWorldX())
                    .min(Comparator.comparingInt(candidate -> candidate.distanceTo(Players.getLocal())))
                    .orElse(null);
            if (nonNull(largerBoulder)){
                BoulderSolution simulatedSolution = new BoulderSolution(boulder, largerBoulder, boulder.getWorldLocation(), false, false);
                if (isObjectAt(simulatedSolution.getPushDestination())) {
                    continue;
                }

                possibleSolutions.add(simulatedSolution);
            }
        }

        for (NPC boulder : boulders) {
            NPC largerBoulder = largerBoulders.stream()
                    .filter(candidate -> candidate.getWorldLocation().distanceTo(boulder) <= maxDistance)
                    .filter(candidate -> Math.abs(candidate.getWorldX() - boulder.getWorldX()) == Math.abs(candidate.getWorldY() - boulder.getWorldY()))
                    .min(Comparator.comparingInt(candidate -> candidate.distanceTo(Players.getLocal())))
                    .orElse(null);
            if (nonNull(largerBoulder)){
                BoulderSolution simulatedSolution = new BoulderSolution(boulder, largerBoulder, boulder.getWorldLocation(), true, false);
                if (isObjectAt(simulatedSolution.getPushDestination())) {
                    continue;
                }
                possibleSolutions.add(simulatedSolution);
            }
        }
        for (NPC boulder : boulders) {
            for (WorldPoint point : getSurroundingPoints(boulder)) {
                NPC secondBoulder = largerBoulders.stream()
                        .filter(candidate -> candidate.getWorldLocation().distanceTo(point) <= maxDistance)
                        .filter(candidate -> candidate.getWorldX() == point.getWorldX() || candidate.getWorldY() == point.getWorldY())
                        .min(Comparator.comparingInt(candidate -> candidate.distanceTo(Players.getLocal())))
                        .orElse(null);
                if (nonNull(secondBoulder)) {
                    BoulderSolution simulatedSolution = new BoulderSolution(boulder, secondBoulder, point, false, true);
                    if (isObjectAt(simulatedSolution.getPushDestination())) {
                        continue;
                    }
                    possibleSolutions.add(simulatedSolution);
                }
            }
        }

        WorldPoint playerLocation = Players.getLocal().getWorldLocation();
        return possibleSolutions.stream()
                .filter(solution -> !solution.needsAttack || !(solution.towards.distanceTo(solution.secondBoulder) < 2))
                .min(Comparator.comparingInt(solution -> solution.towards.distanceTo(playerLocation) + solution.secondBoulder.getWorldLocation().distanceTo(solution.firstBoulder))).orElse(null);
    }

    private static String decodeCipher(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decodeDes(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(decoded);
    }
}
