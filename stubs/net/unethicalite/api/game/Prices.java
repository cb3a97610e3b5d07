// Stand-in for the host client's net.unethicalite.api.game.Prices: item prices as the world's ItemManager has them.
package net.unethicalite.api.game;

import net.unethicalite.client.Static;

public class Prices
{
	public static int getItemPrice(int itemId)
	{
		return Static.getItemManager().getItemPrice(itemId);
	}
}
