// Stand-in for the host client's Item (Unethicalite's item with its actions and interaction helpers).
package net.runelite.api;

import java.util.Arrays;
import java.util.function.Predicate;
import lombok.Getter;
import net.unethicalite.client.Static;

@Getter
public class Item
{
	private final int id;
	private final String name;
	private final int quantity;
	private final String[] actions;

	public Item(int id, String name, int quantity, String... actions)
	{
		this.id = id;
		this.name = name;
		this.quantity = quantity;
		this.actions = actions;
	}

	public boolean hasAction(String... actions)
	{
		return Client.hasAction(this.actions, actions);
	}

	public boolean hasAction(Predicate<String> filter)
	{
		return Arrays.stream(actions).anyMatch(filter);
	}

	public boolean isTradable()
	{
		return Static.getItemManager().isTradable(id);
	}

	public void interact(String... actions)
	{
		// Only records the click; Unethicalite's Item sends the inventory menu action instead.
		Static.getClient().record("item", toString(), Client.text(actions));
	}

	public void useOn(Item other)
	{
		Static.getClient().record("use", this + " -> " + other, "useOn");
	}

	public void useOn(NPC npc)
	{
		Static.getClient().record("use", this + " -> " + npc, "useOn");
	}

	public void useOn(TileObject object)
	{
		Static.getClient().record("use", this + " -> " + object, "useOn");
	}

	@Override
	public String toString()
	{
		return id + " " + name;
	}
}
