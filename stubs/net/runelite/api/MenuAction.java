// Stand-in for the host client's net.runelite.api.MenuAction (RuneLite menu opcodes).
package net.runelite.api;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum MenuAction
{
	GAME_OBJECT_FIRST_OPTION(3),
	WIDGET_TARGET_ON_NPC(8),
	NPC_FIRST_OPTION(9),
	NPC_SECOND_OPTION(10),
	NPC_THIRD_OPTION(11),
	NPC_FOURTH_OPTION(12),
	NPC_FIFTH_OPTION(13),
	WALK(23),
	CC_OP(57);

	private final int id;
}
