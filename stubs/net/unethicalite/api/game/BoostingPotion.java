// Stand-in for the host client's net.unethicalite.api.game.BoostingPotion.
package net.unethicalite.api.game;

import lombok.RequiredArgsConstructor;
import net.runelite.api.Skill;

@RequiredArgsConstructor
public enum BoostingPotion
{
	RANGING_POTION(Skill.RANGED, 4, 10);

	private final Skill skill;
	private final int flat;
	private final int percent;

	public int getBoostAmount(Skill skill)
	{
		return skill == this.skill ? flat + Skills.getLevel(skill) * percent / 100 : 0;
	}
}
