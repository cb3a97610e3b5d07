// Stand-in for the client's Squire plugin base: starts and stops the plugin's task loop.
package gg.normetro.client.plugins;

import com.google.inject.Inject;
import com.google.inject.Injector;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.plugins.fw.TaskManager;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.Plugin;

public abstract class SquirePlugin extends Plugin
{
	private static volatile SquirePlugin current;

	@Inject
	private Injector injector;

	@Inject
	private EventBus eventBus;

	private boolean looping;
	@Getter
	private final TaskManager manager = new TaskManager();
	@Getter
	private Instant started = Instant.now();
	@Getter
	private boolean paintDisabled;
	@Getter
	private boolean gearSwapDisabled;
	@Getter
	private String debugInfo;
	@Getter
	private int debugState;
	@Getter
	private String debugDetail;

	protected abstract Class<?>[] tasks();

	protected void onStart()
	{
	}

	protected void onStop()
	{
	}

	public static SquirePlugin getCurrent()
	{
		return current;
	}

	public void start()
	{
		List<Task> list = new ArrayList<>();
		for (Class<?> type : tasks())
		{
			Object instance = injector.getInstance(type);
			if (instance instanceof Task)
			{
				list.add((Task) instance);
			}
		}
		manager.setTasks(list);
		for (Task task : list)
		{
			if (registers(task))
			{
				eventBus.register(task);
			}
		}
		eventBus.register(this);
		started = Instant.now();
		looping = true;
		current = this;
		onStart();
	}

	public void stop()
	{
		if (!looping)
		{
			return;
		}
		looping = false;
		if (current == this)
		{
			current = null;
		}
		for (Task task : manager.getTasks())
		{
			if (registers(task))
			{
				eventBus.unregister(task);
			}
		}
		manager.setTasks(List.of());
		eventBus.unregister(this);
		onStop();
	}

	public void forceStop()
	{
		stop();
	}

	public void setState(int state)
	{
		debugState = state;
	}

	private static boolean registers(Task task)
	{
		TaskDesc desc = task.getClass().getAnnotation(TaskDesc.class);
		return desc != null && desc.register();
	}
}
