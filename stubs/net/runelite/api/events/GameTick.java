// Stand-in for the host client's net.runelite.api.events.GameTick event (posted once a game tick).
package net.runelite.api.events;

public class GameTick
{
}
