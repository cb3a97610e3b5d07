/*
 * Holds a boulder push plan: two boulder NPCs, a reference point, a diagonal flag and a
 * needsAttack flag. getPushDestination derives the tile one step beyond the second boulder.
 * Equality and hashing compare all five fields by value, reading their boolean results and hash
 * seeds from a static int table filled at class load.
 */
package app.toa.tasks;

import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;

public final class BoulderSolution {
	/**
	 * Index 0 and 1 act as true and false, 2 is the multiplier 59, 3 and 4 code a true or false
	 * flag, and 5 codes a null field.
	 */
	private static int[] constants;
	final NPC firstBoulder;
	final NPC secondBoulder;
	private final boolean diagonal;
	final WorldPoint towards;
	final boolean needsAttack;

	public BoulderSolution(NPC firstBoulder, NPC secondBoulder, WorldPoint towards, boolean diagonal, boolean needsAttack) {
		this.firstBoulder = firstBoulder;
		this.secondBoulder = secondBoulder;
		this.towards = towards;
		this.diagonal = diagonal;
		this.needsAttack = needsAttack;
	}

	public NPC getSecondBoulder() {
		return secondBoulder;
	}

	public NPC getFirstBoulder() {
		return firstBoulder;
	}

	public WorldPoint getTowards() {
		return towards;
	}

	public boolean isDiagonal() {
		return diagonal;
	}

	public boolean needsAttack() {
		return needsAttack;
	}

	public WorldPoint getPushDestination() {
		// Diagonal pushes step away from towards on both axes, one tile at most per axis. For
		// example, a second boulder at (10,10) with towards at (12,8) gives steps -1 and +1, so
		// (9,11).
		if (isNonZero(isDiagonal() ? 1 : 0)) {
			return secondBoulder.getWorldLocation()
					.dx(((int) Math.signum(secondBoulder.getWorldX() - towards.getWorldX())))
					.dy((int) Math.signum(secondBoulder.getWorldY() - towards.getWorldY()));
		}

		// Steps along Y when the boulders sit on different rows and the second isn't on towards'
		// row. For example, first at (10,8) and second at (10,10) give (10,11).
		if (isNotEqual(secondBoulder.getWorldY(), firstBoulder.getWorldY()) && !isEqual(secondBoulder.getWorldY(), towards.getWorldY())) {
			return secondBoulder.getWorldLocation().dy((int) Math.signum(secondBoulder.getWorldY() - firstBoulder.getWorldY()));
		}

		// Otherwise the push steps along X away from the first boulder. If both boulders also
		// share X, the step is zero and the second boulder's own tile is returned.
		return secondBoulder.getWorldLocation().dx((int) Math.signum(secondBoulder.getWorldX() - firstBoulder.getWorldX()));
	}

	@Override
	public boolean equals(Object o) {
		if (isSame(o, this))
			return constants[0] != 0;
		// A null argument fails instanceof, so it compares unequal.
		if (isZero(o instanceof BoulderSolution ? 1 : 0))
			return constants[1] != 0;
		final BoulderSolution other = (BoulderSolution) o;
		if (isNotEqual(isDiagonal() ? 1 : 0, other.isDiagonal() ? 1 : 0))
			return constants[1] != 0;
		if (isNotEqual(needsAttack() ? 1 : 0, other.needsAttack() ? 1 : 0))
			return constants[1] != 0;
		// Each reference field is compared null-safely: two nulls match, a single null doesn't,
		// and otherwise the field's own equals decides.
		final NPC thisBoulder = this.getFirstBoulder();
		final NPC otherBoulder = other.getFirstBoulder();
		if (isNull(thisBoulder)) {
			if (isNotNull(otherBoulder))
				return constants[1] != 0;
		} else if (isZero(thisBoulder.equals(otherBoulder) ? 1 : 0)) {
			return constants[1] != 0;
		}
		final NPC thisSecondBoulder = this.getSecondBoulder();
		final NPC otherSecondBoulder = other.getSecondBoulder();
		if (isNull(thisSecondBoulder)) {
			if (isNotNull(otherSecondBoulder))
				return constants[1] != 0;
		} else if (isZero(thisSecondBoulder.equals(otherSecondBoulder) ? 1 : 0)) {
			return constants[1] != 0;
		}
		final WorldPoint thisTowards = this.getTowards();
		final WorldPoint otherTowards = other.getTowards();
		if (isNull(thisTowards)) {
			if (isNotNull(otherTowards))
				return constants[1] != 0;
		} else if (isZero(thisTowards.equals(otherTowards) ? 1 : 0)) {
			return constants[1] != 0;
		}
		return constants[0] != 0;
	}

	@Override
	public int hashCode() {
		final int prime = constants[2];
		// With diagonal true and needsAttack false, this gives 59*1+79=138, then 138*59+97=8239,
		// before the object fields are folded in.
		final int diagonalHash = prime * constants[0] + (isNonZero(isDiagonal() ? 1 : 0) ? constants[3] : constants[4]);
		final int attackHash = diagonalHash * constants[2] + (isNonZero(needsAttack() ? 1 : 0) ? constants[3] : constants[4]);
		final NPC boulderValue = this.getFirstBoulder();
		final int boulderHash = attackHash * constants[2] + (isNull(boulderValue) ? constants[5] : boulderValue.hashCode());
		final NPC secondBoulderValue = this.getSecondBoulder();
		final int secondBoulderHash = boulderHash * constants[2] + (isNull(secondBoulderValue) ? constants[5] : secondBoulderValue.hashCode());
		final WorldPoint towardsValue = this.getTowards();
		return secondBoulderHash * constants[2] + (isNull(towardsValue) ? constants[5] : towardsValue.hashCode());
	}

	@Override
	public String toString() {
		return "ClearBoulder.BoulderSolution(boulder=" + this.getFirstBoulder() + ", secondBoulder=" + this.getSecondBoulder() + ", towards=" + this.getTowards() + ", diagonal=" + this.isDiagonal() + ", needsAttack=" + this.needsAttack() + ")";
	}

	private static boolean isEqual(final int first, final int second) {
		return first == second;
	}

	private static boolean isZero(final int value) {
		return value == 0;
	}

	private static boolean isNotNull(final Object object) {
		return object != null;
	}

	private static boolean isSame(final Object first, final Object second) {
		return first == second;
	}

	private static boolean isNotEqual(final int first, final int second) {
		return first != second;
	}

	private static boolean isNull(final Object object) {
		return object == null;
	}

	private static boolean isNonZero(final int value) {
		return value != 0;
	}

	static {
		// Static initialization fills the table, so it is ready before any equals or hashCode
		// call.
		constants = new int[6];
		constants[3] = 79;
		constants[4] = 97;
		constants[5] = 43;
		constants[2] = 59;
		constants[0] = 1;
		constants[1] = 0;
	}
}
