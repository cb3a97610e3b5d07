// Stand-in for the host client's net.unethicalite.api.magic.SpellBook; the active book is varbit 4070.
package net.unethicalite.api.magic;

import net.unethicalite.api.game.Vars;

public enum SpellBook
{
	STANDARD,
	ANCIENT,
	LUNAR,
	NECROMANCY;

	public enum Ancient implements Spell
	{
		SMOKE_RUSH, SHADOW_RUSH, BLOOD_RUSH, ICE_RUSH,
		SMOKE_BURST, SHADOW_BURST, BLOOD_BURST, ICE_BURST,
		SMOKE_BLITZ, SHADOW_BLITZ, BLOOD_BLITZ, ICE_BLITZ,
		SMOKE_BARRAGE, SHADOW_BARRAGE, BLOOD_BARRAGE, ICE_BARRAGE
	}

	public static SpellBook getCurrent()
	{
		int book = Vars.getBit(4070);
		return book >= 0 && book < values().length ? values()[book] : null;
	}
}
