// Stand-in for the client's task base class: one step the TaskManager runs each game tick.
package gg.normetro.client.plugins.fw;

public abstract class Task
{
	TaskManager manager;
	long wakeTick;

	// true when the task acted this tick
	public abstract boolean run();

	// skip this task for the next `ticks` game ticks
	public void sleep(int ticks)
	{
		wakeTick = (manager == null ? 0 : manager.tick) + ticks + 1;
	}

	public boolean isBlocking()
	{
		TaskDesc desc = getClass().getAnnotation(TaskDesc.class);
		return desc != null && desc.blocking();
	}
}
