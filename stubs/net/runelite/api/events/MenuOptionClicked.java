// Stand-in for the host client's net.runelite.api.events.MenuOptionClicked event.
package net.runelite.api.events;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;
import net.runelite.api.MenuEntry;

@Getter
@RequiredArgsConstructor
public class MenuOptionClicked
{
	private final MenuEntry menuEntry;
	private final String menuOption;
	private final String menuTarget;
	/**
	 * RuneLite's event also has consume(); here only setConsumed sets the flag.
	 */
	@Setter
	private boolean consumed;
}
