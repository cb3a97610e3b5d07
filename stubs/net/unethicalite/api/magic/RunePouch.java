// Stand-in for the host client's net.unethicalite.api.magic.RunePouch; each slot's amount is a game varbit.
package net.unethicalite.api.magic;

import lombok.RequiredArgsConstructor;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;

public class RunePouch
{
	@RequiredArgsConstructor
	public enum RuneSlot
	{
		FIRST(1624),
		SECOND(1625),
		THIRD(1626),
		FOURTH(14286);

		private final int amountVarbit;

		public int getQuantity()
		{
			return Vars.getBit(amountVarbit);
		}
	}

	public static boolean hasPouch()
	{
		return Inventory.contains(i -> i.getName().toLowerCase().endsWith("rune pouch"));
	}
}
