package app.toa.tasks;

public enum HazardType
{
	PILLARS,
	VENTS
}
