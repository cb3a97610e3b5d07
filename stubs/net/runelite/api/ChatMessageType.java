// Stand-in for the host client's net.runelite.api.ChatMessageType.
package net.runelite.api;

public enum ChatMessageType
{
	GAMEMESSAGE,
	PUBLICCHAT,
	PRIVATECHAT,
	SPAM
}
