// Stand-in for the client's Squire entry point: stops the running plugin.
package gg.normetro.client;

import gg.normetro.client.plugins.SquirePlugin;

public final class Squire
{
	private Squire()
	{
	}

	public static void stop()
	{
		SquirePlugin plugin = SquirePlugin.getCurrent();
		if (plugin != null)
		{
			plugin.forceStop();
		}
	}
}
