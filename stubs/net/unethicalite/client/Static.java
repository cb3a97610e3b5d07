// Stand-in for the host client's net.unethicalite.client.Static: where the plugin finds the one world.
package net.unethicalite.client;

import net.runelite.api.Client;
import net.runelite.client.game.ItemManager;

public class Static
{
	private static volatile Client client;

	public static Client getClient()
	{
		return client;
	}

	public static void setClient(Client client)
	{
		Static.client = client;
	}

	public static ItemManager getItemManager()
	{
		return client.getItemManager();
	}
}
