// Stand-in for the host client's net.runelite.api.NPC.
package net.runelite.api;

import java.util.concurrent.atomic.AtomicInteger;
import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

@Getter
@Setter
public class NPC extends Actor
{
	private static final AtomicInteger NEXT_INDEX = new AtomicInteger();

	private int id;
	/**
	 * Indexes come from one counter shared by all stub NPCs, not the game's slots.
	 */
	private int index = NEXT_INDEX.getAndIncrement();

	public NPC(int id, String name, WorldPoint worldLocation, int size, String... actions)
	{
		super(name, worldLocation, actions);
		this.id = id;
		setSize(size);
	}

	// the player interacts with a clicked NPC from the next tick
	@Override
	public void interact(String... actions)
	{
		super.interact(actions);
		Client client = Static.getClient();
		client.later(() -> client.getLocalPlayer().setInteracting(this));
	}

	@Override
	public String toString()
	{
		return id + " " + getName();
	}
}
