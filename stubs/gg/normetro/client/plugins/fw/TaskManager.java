// Stand-in for the client's task loop: runs the plugin's tasks once a game tick.
package gg.normetro.client.plugins.fw;

import gg.normetro.client.util.Log;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TaskManager
{
	private static volatile String running;

	private volatile List<Task> tasks = List.of();
	private String currentTask;
	long tick;

	// highest priority first; equal priorities keep the given order
	public void setTasks(List<? extends Task> list)
	{
		List<Task> sorted = new ArrayList<>(list);
		sorted.sort(Comparator.comparingInt((Task t) -> desc(t) == null ? 0 : desc(t).priority()).reversed());
		sorted.forEach(t -> t.manager = this);
		tasks = Collections.unmodifiableList(sorted);
	}

	public List<Task> getTasks()
	{
		return tasks;
	}

	// @TaskDesc name of the last task that acted
	public String getCurrentTask()
	{
		return currentTask;
	}

	// @TaskDesc name of the task whose run() is executing now, else null
	public static String running()
	{
		return running;
	}

	public void tick()
	{
		tick++;
		List<Task> list = tasks;
		for (Task task : list)
		{
			if (tasks != list)
			{
				return; // stopped or replaced by a task of this tick
			}
			if (task.wakeTick > tick)
			{
				continue;
			}
			String name = name(task);
			boolean acted;
			running = name;
			try
			{
				acted = task.run();
			}
			catch (Exception e)
			{
				Log.error("Task '" + name + "' failed", e);
				continue;
			}
			finally
			{
				running = null;
			}
			if (acted)
			{
				currentTask = name;
				if (task.isBlocking())
				{
					return;
				}
			}
		}
	}

	private static TaskDesc desc(Task task)
	{
		return task.getClass().getAnnotation(TaskDesc.class);
	}

	private static String name(Task task)
	{
		return desc(task) == null ? task.getClass().getSimpleName() : desc(task).name();
	}
}
