// Stand-in for RuneLite's plugin base: a Guice module, so a plugin's @Provides methods take effect.
package net.runelite.client.plugins;

import com.google.inject.Binder;
import com.google.inject.Module;

public abstract class Plugin implements Module
{
	@Override
	public void configure(Binder binder)
	{
	}
}
