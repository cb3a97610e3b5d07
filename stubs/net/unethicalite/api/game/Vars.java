// Stand-in for the host client's net.unethicalite.api.game.Vars: the world's varbits and varps.
package net.unethicalite.api.game;

import net.unethicalite.client.Static;

public class Vars
{
	public static int getBit(int varbitId)
	{
		return Static.getClient().getVarbitValue(varbitId);
	}

	public static int getVarp(int varpId)
	{
		return Static.getClient().getVarpValue(varpId);
	}
}
