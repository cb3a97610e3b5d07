/*
 * Decides on each call whether to attack the nearest wave NPC, and if so sends the interaction and
 * returns true. A static block fills the action table and sets a fixed local point before any
 * instance runs. That point's world position is the reference for the range check.
 */
package app.toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Gear;

@TaskDesc(
		name = "Attacking Zebak",
		priority = 10
)
public class AttackZebakTask extends CombatTask {

	@Inject
	protected AttackZebakTask(
			Client client,
			ToaGearSwapper gearSwapper,
			TOAConfig config
	) {
		super(client, gearSwapper, config);
	}

	private static final Point zebakPoint;
	private static String[] strings;

	@Override
	public boolean isAttackPhase() {
		final NPC zebak = getNearestWaveNpc();

		if (zebak == null)
			return false;

		final Player local = Players.getLocal();
		boolean wearsSwapGear = Gear.isEquipped(Gear.matching(config.gearSwapZebak()));

		// A player who is already interacting while wearing the configured swap gear counts as
		// busy, so no new attack is sent.
		if (local.getInteracting() != null && wearsSwapGear) {
			return false;
		}

		final int distance = local.distanceTo(toWorldPoint(zebakPoint));

		// Skips only when all three hold: the NPC can't be attacked, the player is farther than
		// attack range from the fixed point, and the phase isn't ATTACK. If any one fails, the
		// attack goes ahead.
		if (!canAttack(zebak, true) && distance > getAttackRange() && getCurrentPhase() != CombatStyle.ATTACK)
			return false;

		zebak.interact(strings[0]);
		return true;
	}

	private static void initStrings() {
		strings = new String[1];
		strings[0] = decode("", "");
	}

	// Base64-decodes the input and XORs it with the repeating key.
	private static String decode(String input, final String key) {
		input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder result = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		final char[] charArray = input.toCharArray();
		// keyIndex advances with index and wraps through the modulo, so with a three-char key,
		// position 4 uses keyChars[1].
		for (int length = charArray.length, index = 0; index < length; ++keyIndex, ++index) {
			final char current = charArray[index];
			result.append((char) (current ^ keyChars[keyIndex % keyChars.length]));
		}
		return String.valueOf(result);
	}

	static {
		initStrings();
		zebakPoint = new Point(21, 32);
	}
}
