package app.toa.tasks;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Actor;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.events.AnimationChanged;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

@TaskDesc(name = "Handling babboon prayers", priority = Integer.MAX_VALUE, register = true)
public class BabboonPrayerHandler extends AbstractPrayerTask {
        private final Map<Integer, List<BabboonAttack>> attacksByTick = new HashMap<>();
        private static final int tickDelay;
        private static final int meleeAttackAnimation;
        private static String[] npcNames;
        private static final int tickLimit;

        private static int[] constants9;

    @Override
    public PrayerMode getFlickMode() {
        return PrayerMode.FLICK;
    }

    private static boolean isZero4(int value) {
        return value == 0;
    }

    static {
        initConstants14();
        initNames();
        tickDelay = constants9[13];
        meleeAttackAnimation = constants9[6];
        tickLimit = constants9[14];
    }


    @Override
    public boolean isPrayerNeeded() {
        return NPCs.getNearest(npc -> npc.getName().contains(npcNames[constants9[8]]) && !npc.isDead()) != null;
    }

    private static void initNames() {
        npcNames = new String[constants9[15]];
        npcNames[constants9[3]] = decodeXor("", "");
        npcNames[constants9[1]] = decrypt("", "");
        npcNames[constants9[0]] = decrypt("", "");
        npcNames[constants9[7]] = decryptDes7("", "");
        npcNames[constants9[8]] = decrypt("", "");
        npcNames[constants9[9]] = decryptDes7("", "");
        npcNames[constants9[10]] = decodeXor("", "");
        npcNames[constants9[11]] = decrypt("", "");
        npcNames[constants9[12]] = decryptDes7("", "");
    }

    @Override
    public boolean isActive() {
        return constants9[1] != 0;
    }

    @Override
    public List<Prayer> getPrayersToActivate() {
        int rangedCount = NPCs.getAll(npc -> npc.getName().equals(npcNames[constants9[12]]) && !npc.isDead()).size();
        int magicCount = NPCs.getAll(npc -> npc.getName().equals(npcNames[constants9[11]]) && !npc.isDead()).size();
        Prayer pray = Prayer.PROTECT_FROM_MELEE;
        if (magicCount > rangedCount)
            pray = Prayer.PROTECT_FROM_MAGIC;
        else if (rangedCount > magicCount)
            pray = Prayer.PROTECT_FROM_MISSILES;
        else {
            NPC cracker = NPCs.getNearest(npc ->
                    (npc.getName().equals(npcNames[constants9[9]]) || npc.getName().equals(npcNames[constants9[10]])) &&
                            !npc.isDead());
            if (cracker != null && cracker.distanceTo(Players.getLocal()) < constants9[0])
                pray = Prayer.PROTECT_FROM_MELEE;
            else if (magicCount > 0)
                pray = Prayer.PROTECT_FROM_MAGIC;
        }

        // An attack recorded for the next tick overrides the count-based choice
        Prayer queued = this.getPrayerForTick(Static.getClient().getTickCount() + constants9[1]);
        if (queued != null)
            pray = queued;
        if (pray != null)
            return List.of(this.getCombatPrayer(), pray);
        return List.of(this.getCombatPrayer());
    }

    @Subscribe
    public void onAnimationChanged(AnimationChanged event) {
        Actor actor = event.getActor();
        if (actor instanceof Player)
            return;
        NPC npc = (NPC) actor;
        if (npc.getAnimation() == constants9[4] && npc.getName().equals(npcNames[constants9[3]]))
            this.addAttack(npc, Prayer.PROTECT_FROM_MAGIC);
        else if (npc.getAnimation() == constants9[5] && npc.getName().equals(npcNames[constants9[1]]))
            this.addAttack(npc, Prayer.PROTECT_FROM_MISSILES);
        else if (npc.getAnimation() == constants9[6] &&
                (npc.getName().equals(npcNames[constants9[0]]) || npc.getName().equals(npcNames[constants9[7]])))
            this.addAttack(npc, Prayer.PROTECT_FROM_MELEE);
    }

    private Prayer getPrayerForTick(int tick) {

        Collection<BabboonAttack> attacks = this.attacksByTick.get(tick);
        if (attacks == null || attacks.isEmpty())
            return null;

        Prayer pickedStyle = null;

        int magic = constants9[3];
        int range = constants9[3];
        int melee = constants9[3];
        for (BabboonAttack attack : attacks) {
            if (attack.getBaboon() == null)
                continue;
            if (attack.getBaboon().isDead())
                continue;
            if (attack.getStyle() == Prayer.PROTECT_FROM_MELEE && pickedStyle == null) {
                melee++;
                pickedStyle = Prayer.PROTECT_FROM_MELEE;
            }
            if (attack.getStyle() == Prayer.PROTECT_FROM_MAGIC) {
                if (pickedStyle != Prayer.PROTECT_FROM_MELEE || pickedStyle == null) {
                    magic += 2;
                    pickedStyle = Prayer.PROTECT_FROM_MAGIC;
                }
            }
            if (attack.getStyle() == Prayer.PROTECT_FROM_MISSILES) {
                range += 2;
                pickedStyle =  Prayer.PROTECT_FROM_MISSILES;
            }
        }
        if (pickedStyle == null)
            return null;
        if (magic >= range && magic >= melee)
            return Prayer.PROTECT_FROM_MAGIC;
        else if(melee >= range)
            return Prayer.PROTECT_FROM_MELEE;
        return Prayer.PROTECT_FROM_MISSILES;

    }

    private static boolean isSame(Object left, Object right) {
        return left == right;
    }


    @Inject
    public BabboonPrayerHandler(SquireAutoTOA plugin, TOAConfig config) {
        super(plugin, config);
    }

    private static void initConstants14() {
        constants9 = new int[16];
        constants9[0] = 2;
        constants9[1] = 1;
        constants9[2] = 15186;
        constants9[3] = 0;
        constants9[4] = 9746;
        constants9[5] = 9745;
        constants9[6] = 9742;
        constants9[7] = 3;
        constants9[8] = 4;
        constants9[9] = 5;
        constants9[10] = 6;
        constants9[11] = 7;
        constants9[12] = 8;
        constants9[13] = 2247;
        constants9[14] = 2242;
        constants9[15] = 9;
    }

    private static boolean isLess2(int left, int right) {
        return left < right;
    }

    private static String decrypt(String strToDecrypt, String secret) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), ""
            );
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants9[0], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(strToDecrypt.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    private void addAttack(Actor baboon, Prayer style) {
        int tick = Static.getClient().getTickCount() + constants9[8];
        BabboonAttack attack = new BabboonAttack(baboon, style);
        if (!attacksByTick.containsKey(tick)) {
            List<BabboonAttack> attacks = new ArrayList<>();
            attacks.add(attack);
            attacksByTick.put(tick, attacks);
            return;
        }

        List<BabboonAttack> atks = attacksByTick.get(tick);
        atks.add(attack);
        attacksByTick.put(tick, atks);
    }


    private static boolean isGreaterOrEqual(int left, int right) {
        return left >= right;
    }


    private static boolean isNotSame(Object left, Object right) {
        return left != right;
    }

    private static boolean isEqual3(int left, int right) {
        return left == right;
    }
    private static boolean isGreater3(int left, int right) {
        return left > right;
    }
    private static boolean isPositive(int value) {
        return value > 0;
    }

    private static String decodeXor(String aPrivate, String s) {
        aPrivate = new String(Base64.getDecoder().decode(aPrivate.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] dchars = s.toCharArray();
        int j = constants9[3];


        char[] chars = aPrivate.toCharArray();
        int length = chars.length;
        for (int index = constants9[3]; isLess2(index, length); index++) {
            char c = chars[index];
            decoded.append((char) (c ^ dchars[j % dchars.length]));
            j++;
        }
        return String.valueOf(decoded);
    }

    private static boolean isNotNull10(Object value) {
        return value != null;
    }

    @Override
    public int getRegionId() {
        return constants9[2];
    }

    private static String decryptDes7(String strToDecrypt, String secret) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), constants9[12]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants9[0], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(strToDecrypt.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
