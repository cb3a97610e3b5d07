// Stand-in for the host client's net.runelite.api.InventoryID (the game's container ids).
package net.runelite.api;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum InventoryID
{
	INVENTORY(93),
	EQUIPMENT(94),
	BANK(95),
	TOA_REWARD_CHEST(811);

	private final int id;
}
