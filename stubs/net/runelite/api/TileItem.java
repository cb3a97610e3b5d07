// Stand-in for the host client's net.runelite.api.TileItem: an item lying on the ground.
package net.runelite.api;

import lombok.Getter;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

@Getter
public class TileItem implements Locatable
{
	private final int id;
	private final String name;
	private final int quantity;
	private final WorldPoint worldLocation;

	public TileItem(int id, String name, int quantity, WorldPoint worldLocation)
	{
		this.id = id;
		this.name = name;
		this.quantity = quantity;
		this.worldLocation = worldLocation;
	}

	public boolean isTradable()
	{
		return Static.getItemManager().isTradable(id);
	}

	public void interact(String... actions)
	{
		// Only records the click; Unethicalite sends the ground-item menu action instead.
		Static.getClient().record("ground item", id + " " + name, Client.text(actions));
	}
}
