package app.toa.tasks;

// Phase of the Zebak fight
public enum CombatStyle
{
	ATTACK,
	WAVE,
	JUG
}
