// Stand-in for the client's logger: SLF4J-style {} formatting to stdout.
package gg.normetro.client.util;

public final class Log
{
	private Log()
	{
	}

	public static void info(String message)
	{
		System.out.println("[INFO] " + message);
	}

	public static void info(String format, Object... args)
	{
		info(format(format, args));
	}

	public static void error(String message, Throwable error)
	{
		System.out.println("[ERROR] " + message + ": " + error);
		error.printStackTrace();
	}

	private static String format(String format, Object... args)
	{
		String text = String.valueOf(format);
		StringBuilder out = new StringBuilder();
		int from = 0;
		int at;
		for (int i = 0; args != null && i < args.length && (at = text.indexOf("{}", from)) >= 0; i++)
		{
			out.append(text, from, at).append(args[i]);
			from = at + 2;
		}
		return out.append(text.substring(from)).toString();
	}
}
