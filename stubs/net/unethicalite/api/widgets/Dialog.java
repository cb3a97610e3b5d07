// Stand-in for the host client's net.unethicalite.api.widgets.Dialog: the world's dialog closes at the next tick
// once continued or answered.
package net.unethicalite.api.widgets;

import java.util.Arrays;
import java.util.List;
import net.runelite.api.Client;
import net.unethicalite.client.Static;

public class Dialog
{
	public static boolean isOpen()
	{
		return canContinue() || isViewingOptions();
	}

	public static boolean canContinue()
	{
		return Static.getClient().isDialogContinue();
	}

	public static void continueSpace()
	{
		Client client = Static.getClient();
		client.record("dialog", "continue", "continueSpace");
		client.later(() -> client.setDialogContinue(false));
	}

	public static boolean isViewingOptions()
	{
		List<String> options = Static.getClient().getDialogOptions();
		return options != null && !options.isEmpty();
	}

	// 1-based
	public static boolean chooseOption(int index)
	{
		return choose(String.valueOf(index), index - 1);
	}

	public static boolean chooseOption(String... options)
	{
		List<String> shown = Static.getClient().getDialogOptions();
		int index = shown == null ? -1 : Arrays.stream(options).filter(shown::contains).map(shown::indexOf).findFirst().orElse(-1);
		return choose(Client.text(options), index);
	}

	private static boolean choose(String given, int index)
	{
		Client client = Static.getClient();
		List<String> shown = client.getDialogOptions();
		boolean valid = shown != null && index >= 0 && index < shown.size();
		client.record("dialog option", valid ? (index + 1) + " " + shown.get(index) : "none", given);
		if (valid)
		{
			client.later(() -> client.setDialogOptions((String[]) null));
		}
		return valid;
	}
}
