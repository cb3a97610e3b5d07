package app.toa.tasks;

public enum PrayerMode
{
	NONE,
	FLICK
}
