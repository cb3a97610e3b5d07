// Stand-in for the host client's net.runelite.api.Prayer (the prayers the plugin uses, in prayer-book order).
package net.runelite.api;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import net.runelite.api.widgets.WidgetInfo;

@Getter
@RequiredArgsConstructor
public enum Prayer
{
	/**
	 * Lists only some prayers, unlike RuneLite's Prayer, so values() and ordinal() differ.
	 */
	BURST_OF_STRENGTH(WidgetInfo.PRAYER_BURST_OF_STRENGTH),
	SUPERHUMAN_STRENGTH(WidgetInfo.PRAYER_SUPERHUMAN_STRENGTH),
	RAPID_HEAL(WidgetInfo.PRAYER_RAPID_HEAL),
	PROTECT_ITEM(WidgetInfo.PRAYER_PROTECT_ITEM),
	ULTIMATE_STRENGTH(WidgetInfo.PRAYER_ULTIMATE_STRENGTH),
	PROTECT_FROM_MAGIC(WidgetInfo.PRAYER_PROTECT_FROM_MAGIC),
	PROTECT_FROM_MISSILES(WidgetInfo.PRAYER_PROTECT_FROM_MISSILES),
	PROTECT_FROM_MELEE(WidgetInfo.PRAYER_PROTECT_FROM_MELEE),
	EAGLE_EYE(WidgetInfo.PRAYER_EAGLE_EYE),
	RIGOUR(WidgetInfo.PRAYER_RIGOUR),
	CHIVALRY(WidgetInfo.PRAYER_CHIVALRY),
	PIETY(WidgetInfo.PRAYER_PIETY),
	AUGURY(WidgetInfo.PRAYER_AUGURY);

	private final WidgetInfo widgetInfo;
}
