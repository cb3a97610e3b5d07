package app.toa.tasks;

import net.runelite.api.Skill;

class SkillOrdinalMap
{
	static final int[] CASE_BY_SKILL_ORDINAL = new int[Skill.values().length];

	static
	{
		try
		{
			CASE_BY_SKILL_ORDINAL[Skill.ATTACK.ordinal()] = 1;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			CASE_BY_SKILL_ORDINAL[Skill.STRENGTH.ordinal()] = 2;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			CASE_BY_SKILL_ORDINAL[Skill.DEFENCE.ordinal()] = 3;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			CASE_BY_SKILL_ORDINAL[Skill.RANGED.ordinal()] = 4;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			CASE_BY_SKILL_ORDINAL[Skill.MAGIC.ordinal()] = 5;
		}
		catch (NoSuchFieldError e)
		{
		}
	}
}
