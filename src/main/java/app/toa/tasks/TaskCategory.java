package app.toa.tasks;

// Phase of the Kephri fight
public enum TaskCategory
{
	ATTACK,
	SWARM
}
