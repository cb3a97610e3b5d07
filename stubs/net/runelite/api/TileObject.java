// Stand-in for the host client's net.runelite.api.TileObject (with the Unethicalite name/actions/interact).
package net.runelite.api;

import lombok.Getter;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

@Getter
public class TileObject implements Locatable
{
	private final int id;
	private final String name;
	private final WorldPoint worldLocation;
	private final String[] actions;

	public TileObject(int id, String name, WorldPoint worldLocation, String... actions)
	{
		this.id = id;
		this.name = name;
		this.worldLocation = worldLocation;
		this.actions = actions;
	}

	public LocalPoint getLocalLocation()
	{
		return LocalPoint.fromWorld(Static.getClient(), worldLocation);
	}

	public boolean hasAction(String... actions)
	{
		return Client.hasAction(this.actions, actions);
	}

	public void interact(String... actions)
	{
		// Only records the click; Unethicalite's TileObject sends the object's menu action
		// instead.
		Static.getClient().record("object", toString(), Client.text(actions));
	}

	@Override
	public String toString()
	{
		return id + " " + name;
	}
}
