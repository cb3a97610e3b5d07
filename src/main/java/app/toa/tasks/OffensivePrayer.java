package app.toa.tasks;

import lombok.RequiredArgsConstructor;

import net.runelite.api.Prayer;

// The offensive prayer chosen for a combat style in the config
@RequiredArgsConstructor
public enum OffensivePrayer
{
	ULTIMATE_STRENGTH(Prayer.ULTIMATE_STRENGTH),
	CHIVALRY(Prayer.CHIVALRY),
	PIETY(Prayer.PIETY),
	RIGOUR(Prayer.RIGOUR),
	AUGURY(Prayer.AUGURY);

	private final Prayer prayer;

	public Prayer getPrayer()
	{
		return prayer;
	}
}
