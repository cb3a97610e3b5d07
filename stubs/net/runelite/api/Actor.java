// Stand-in for the host client's net.runelite.api.Actor: what NPCs and players share, set by the world.
package net.runelite.api;

import java.awt.Shape;
import java.util.HashSet;
import java.util.Set;
import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

@Getter
@Setter
public abstract class Actor implements Locatable
{
	private String name;
	private WorldPoint worldLocation;
	private int size = 1;
	private int animation = -1;
	private int animationFrame;
	private int poseAnimation = -1;
	private int graphic = -1;
	private final Set<Integer> spotAnims = new HashSet<>();
	private int healthRatio = -1;
	private int healthScale = -1;
	private int orientation;
	private Actor interacting;
	private String[] actions = new String[0];
	private boolean dead;
	private boolean moving;

	protected Actor(String name, WorldPoint worldLocation, String... actions)
	{
		this.name = name;
		this.worldLocation = worldLocation;
		this.actions = actions;
	}

	public LocalPoint getLocalLocation()
	{
		return LocalPoint.fromWorld(Static.getClient(), worldLocation);
	}

	public WorldArea getWorldArea()
	{
		return worldLocation.createWorldArea(size, size);
	}

	public boolean hasSpotAnim(int spotAnimId)
	{
		return graphic == spotAnimId || spotAnims.contains(spotAnimId);
	}

	public boolean isAnimating()
	{
		return animation != -1;
	}

	// top-down: the footprint's square on the canvas
	public Shape getConvexHull()
	{
		return Perspective.square(Static.getClient(), getLocalLocation(), size);
	}

	public boolean hasAction(String... actions)
	{
		return Client.hasAction(this.actions, actions);
	}

	public void interact(String... actions)
	{
		// Only records the click in the client's action record; Unethicalite's interact sends the
		// menu action to the game instead.
		Static.getClient().record(getClass().getSimpleName().toLowerCase(), toString(), Client.text(actions));
	}
}
