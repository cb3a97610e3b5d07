// Stand-in for the client's ItemManager: what the world knows of each item id (stats, price, tradability).
package net.runelite.client.game;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ItemManager
{
	private final Map<Integer, ItemStats> stats = new HashMap<>();
	private final Map<Integer, Integer> prices = new HashMap<>();
	private final Set<Integer> untradeable = new HashSet<>();

	/**
	 * allowNote is ignored here; RuneLite gives null for a noted item when allowNote is false.
	 */
	public ItemStats getItemStats(int itemId, boolean allowNote)
	{
		return stats.get(itemId);
	}

	public void setItemStats(int itemId, ItemStats itemStats)
	{
		stats.put(itemId, itemStats);
	}

	public int getItemPrice(int itemId)
	{
		return prices.getOrDefault(itemId, 0);
	}

	public void setItemPrice(int itemId, int price)
	{
		prices.put(itemId, price);
	}

	public boolean isTradable(int itemId)
	{
		return !untradeable.contains(itemId);
	}

	public void setTradable(int itemId, boolean tradable)
	{
		if (tradable)
		{
			untradeable.remove(itemId);
		}
		else
		{
			untradeable.add(itemId);
		}
	}
}
