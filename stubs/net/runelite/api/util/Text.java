// Stand-in for the host client's net.runelite.api.util.Text.
package net.runelite.api.util;

public class Text
{
	public static String removeTags(String s)
	{
		return s.replaceAll("<[^>]*>", "");
	}
}
