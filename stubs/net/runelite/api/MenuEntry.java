// Stand-in for the host client's net.runelite.api.MenuEntry.
package net.runelite.api;

import lombok.Value;

@Value
public class MenuEntry
{
	MenuAction type;
	int identifier;
	int param0;
	int param1;
}
