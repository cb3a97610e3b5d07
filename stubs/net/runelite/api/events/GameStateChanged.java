// Stand-in for the host client's net.runelite.api.events.GameStateChanged event.
package net.runelite.api.events;

import lombok.Value;
import net.runelite.api.GameState;

@Value
public class GameStateChanged
{
	GameState gameState;
}
