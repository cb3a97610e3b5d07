// Stand-in for the host client's net.unethicalite.api.game.Combat, read off the game's skills and varps.
package net.unethicalite.api.game;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import net.runelite.api.Client;
import net.runelite.api.Skill;
import net.runelite.api.widgets.WidgetInfo;
import net.unethicalite.client.Static;

public class Combat
{
	private static final int VARP_ATTACK_STYLE = 43;
	private static final int VARP_POISON = 102;
	private static final int VARP_SPEC_ENERGY = 300;
	private static final int VARP_SPEC_ENABLED = 301;

	@Getter
	@RequiredArgsConstructor
	public enum AttackStyle
	{
		FIRST(WidgetInfo.COMBAT_STYLE_ONE),
		SECOND(WidgetInfo.COMBAT_STYLE_TWO),
		THIRD(WidgetInfo.COMBAT_STYLE_THREE),
		FOURTH(WidgetInfo.COMBAT_STYLE_FOUR),
		SPELLS(WidgetInfo.COMBAT_SPELLS);

		private final WidgetInfo widgetInfo;
	}

	public static int getCurrentHealth()
	{
		return Skills.getBoostedLevel(Skill.HITPOINTS);
	}

	public static int getMissingHealth()
	{
		return Skills.getLevel(Skill.HITPOINTS) - getCurrentHealth();
	}

	public static int getSpecEnergy()
	{
		return Vars.getVarp(VARP_SPEC_ENERGY) / 10;
	}

	public static boolean isSpecEnabled()
	{
		return Vars.getVarp(VARP_SPEC_ENABLED) == 1;
	}

	public static void toggleSpec()
	{
		Client client = Static.getClient();
		client.record("spec", "special attack", "toggleSpec");
		client.later(() -> client.setVarp(VARP_SPEC_ENABLED, isSpecEnabled() ? 0 : 1));
	}

	public static boolean isPoisoned()
	{
		return Vars.getVarp(VARP_POISON) > 0;
	}

	public static boolean isVenomed()
	{
		return Vars.getVarp(VARP_POISON) >= 1000000;
	}

	public static AttackStyle getAttackStyle()
	{
		AttackStyle[] styles = AttackStyle.values();
		return styles[Math.min(Math.max(Vars.getVarp(VARP_ATTACK_STYLE), 0), styles.length - 1)];
	}
}
