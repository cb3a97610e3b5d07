// Stand-in for the host client's net.runelite.api.events.GraphicsObjectCreated event.
package net.runelite.api.events;

import lombok.Value;
import net.runelite.api.GraphicsObject;

@Value
public class GraphicsObjectCreated
{
	GraphicsObject graphicsObject;
}
