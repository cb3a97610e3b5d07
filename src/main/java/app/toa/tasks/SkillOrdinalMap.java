package app.toa.tasks;

import net.runelite.api.Skill;

class SkillOrdinalMap
{
	static final int[] $SwitchMap$net$runelite$api$Skill = new int[Skill.values().length];

	static
	{
		try
		{
			$SwitchMap$net$runelite$api$Skill[Skill.ATTACK.ordinal()] = 1;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$net$runelite$api$Skill[Skill.STRENGTH.ordinal()] = 2;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$net$runelite$api$Skill[Skill.DEFENCE.ordinal()] = 3;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$net$runelite$api$Skill[Skill.RANGED.ordinal()] = 4;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$net$runelite$api$Skill[Skill.MAGIC.ordinal()] = 5;
		}
		catch (NoSuchFieldError e)
		{
		}
	}
}
