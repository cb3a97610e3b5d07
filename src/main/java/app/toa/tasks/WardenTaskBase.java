package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;

public abstract class WardenTaskBase extends BaseTask {

	private static int[] numbers;
	static {
		initNumbers();
		initNpcActions();

		regionId = numbers[0];
		otherRegionId = numbers[1];
	}

	private static String[] npcActions;
	private static void initNpcActions() {
		npcActions = new String[numbers[13]];

		npcActions[numbers[7]] = decodeXorString("", "");
		npcActions[numbers[2]] = decodeXorString("", "");
		npcActions[numbers[11]] = decodeXorString("", "");
	}
	private static void initNumbers() {
		numbers = new int[19];
		numbers[0] = (~9 & 0x3B59);
		numbers[1] = (-(~0x3FC2 & 0x7FEE) & (~0x480 & 0x7DFB));
		numbers[2] = (" ".length());
		numbers[3] = (~0x4006 & 0x6DF7);
		numbers[4] = (~0x1005 & 0x3DF7);
		numbers[5] = (-(~0x898 & 0x589D) & (~0x208 & 0x7FFF));
		numbers[6] = (~0x1009 & 0x3DFD);
		numbers[7] = (false ? 1 : 0);
		numbers[8] = (120 + 122 - 79 + 16 ^ 118 + 0 - 43 + 106);
		numbers[9] = (-(~0x1C0 & 0x43D3) & (~0 & 0x6FFB));
		numbers[10] = (-(~0x61 & 0x1273) & (~4 & 0x3FFF));
		numbers[11] = ("  ".length());
		numbers[12] = (~0x4214 & 0x6FFF);
		numbers[13] = ("   ".length());
		numbers[14] = (~0x1201 & 0x3FED);
		numbers[15] = (0x78 ^ 0x7C);
		numbers[16] = (~0x1212 & 0x3FFF);
		numbers[17] = (0xA8 ^ 0xAD);
		numbers[18] = (-(~0x5966 & 0x5B77) & (~0x5000 & 0x7FFE));
	}

	private static final int regionId;
	private static final int otherRegionId;

	@Inject
	protected WardenTaskBase(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
		super(client, gearSwapper, config);
	}

	@Override
	public int getRegionId() {
		return regionId;
	}

	@Override
	public boolean isNpcInteractable() {
		if (WardenTaskBase.isNonZero(regionTracker.isInRegion(WardenTaskBase.numbers[1]) ? 1 : 0)) {
			return WardenTaskBase.numbers[2] != 0;
		}
		final int phase = getBossNpcId();
		if (isNotEqual(phase, WardenTaskBase.numbers[3]) && isNotEqual(phase, WardenTaskBase.numbers[4])
				&& isNotEqual(phase, WardenTaskBase.numbers[5])
				&& !isEqual(phase, WardenTaskBase.numbers[6])) {
			return (WardenTaskBase.numbers[7] & 1) != 0;
		}

		return (WardenTaskBase.numbers[2] & 1) != 0;
	}

	@Override
	public boolean canStart() {
		if (isNull(NPCs
				.getNearest(WardenTaskBase.npcActions[WardenTaskBase.numbers[7]]))
				&& !isNotNull(this.findWarden())) {
			return (WardenTaskBase.numbers[7] & 1) != 0;
		} else {
			return (WardenTaskBase.numbers[2] & 1) != 0;
		}
	}

	@Override
	public boolean isAttackReady() {
		if (isNull(NPCs.getNearest(npc -> {
			if (WardenTaskBase.isNonZero(npc
					.getName()
					.contains(WardenTaskBase.npcActions[WardenTaskBase.numbers[2]]) ? 1 : 0)
					&& WardenTaskBase.isNonZero(npc
					.hasAction(WardenTaskBase.npcActions[WardenTaskBase.numbers[11]]) ? 1
					: 0)) {
				return (WardenTaskBase.numbers[2] & 1) != 0;
			}

			return (WardenTaskBase.numbers[7] & 1) != 0;
		}))) {
			return (WardenTaskBase.numbers[2] & 1) != 0;
		}
		return (WardenTaskBase.numbers[7] & 1) != 0;
	}

	public NPC findWarden() {
		return NPCs.getNearest(
				new int[] { WardenTaskBase.numbers[9], WardenTaskBase.numbers[10],
						WardenTaskBase.numbers[12], WardenTaskBase.numbers[14],
						WardenTaskBase.numbers[16], WardenTaskBase.numbers[18] });
	}

	@Override
	public boolean isActive() {
		return WardenTaskBase.numbers[7] != 0;
	}

	// Decodes a Base64 string whose characters are XOR-ed with the given key.
	private static String decodeXorString(final String encoded, final String key) {
		final String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int keyIndex = WardenTaskBase.numbers[7];
		for (final char c : decoded.toCharArray()) {
			sb.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(sb);
	}

	private static boolean isNull(final Object o) {
		return o == null;
	}

	private static boolean isNotEqual(final int n, final int n2) {
		return n != n2;
	}

	private static boolean isNotNull(final Object o) {
		return o != null;
	}

	private static boolean isEqual(final int n, final int n2) {
		return n == n2;
	}

	private static boolean isNonZero(final int n) {
		return n != 0;
	}

}
