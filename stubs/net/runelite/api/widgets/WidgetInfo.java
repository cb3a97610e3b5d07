// Stand-in for the host client's net.runelite.api.widgets.WidgetInfo (prayer-book and combat-option widgets).
package net.runelite.api.widgets;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum WidgetInfo
{
	/**
	 * Lists only prayer and combat-option widgets; RuneLite's WidgetInfo holds many more.
	 */
	PRAYER_BURST_OF_STRENGTH(541, 10),
	PRAYER_SUPERHUMAN_STRENGTH(541, 13),
	PRAYER_RAPID_HEAL(541, 16),
	PRAYER_PROTECT_ITEM(541, 17),
	PRAYER_ULTIMATE_STRENGTH(541, 19),
	PRAYER_PROTECT_FROM_MAGIC(541, 21),
	PRAYER_PROTECT_FROM_MISSILES(541, 22),
	PRAYER_PROTECT_FROM_MELEE(541, 23),
	PRAYER_EAGLE_EYE(541, 31),
	PRAYER_RIGOUR(541, 33),
	PRAYER_CHIVALRY(541, 34),
	PRAYER_PIETY(541, 35),
	PRAYER_AUGURY(541, 36),

	COMBAT_STYLE_ONE(593, 4),
	COMBAT_STYLE_TWO(593, 8),
	COMBAT_STYLE_THREE(593, 12),
	COMBAT_STYLE_FOUR(593, 16),
	COMBAT_SPELLS(593, 20);

	private final int groupId;
	private final int childId;

	public int getId()
	{
		return groupId << 16 | childId;
	}
}
