package app.toa.tasks;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;

import lombok.Getter;

import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;

// The boosting potion that suits a weapon's combat style
@Getter
public enum WeaponBoost
{
	SUPER_COMBAT("Super combat potion", Skill.ATTACK, Skill.STRENGTH, Skill.DEFENCE),
	RANGING("Ranging potion", Skill.RANGED),
	MAGIC("Magic potion", Skill.MAGIC);

	private final String itemName;
	private final Skill[] skills;

	WeaponBoost(String itemName, Skill... skills)
	{
		this.itemName = itemName;
		this.skills = skills;
	}

	// Levels the potion adds to the skill at the player's real level
	public int getBoost(Skill skill)
	{
		int level = Skills.getLevel(skill);
		switch (skill)
		{
			case ATTACK:
			case STRENGTH:
			case DEFENCE:
				return 5 + level * 15 / 100;
			case RANGED:
				return 4 + level / 10;
			case MAGIC:
				return 4;
			default:
				return 0;
		}
	}

	public static WeaponBoost[] forItem(Item weapon)
	{
		WeaponStyle style = weapon == null ? WeaponStyle.MELEE : WeaponMap.StyleMap.getOrDefault(weapon.getId(), WeaponStyle.MELEE);
		switch (style)
		{
			case RANGE:
				return new WeaponBoost[]{RANGING};
			case MAGIC:
				return new WeaponBoost[]{MAGIC};
			default:
				return new WeaponBoost[]{SUPER_COMBAT};
		}
	}
}
