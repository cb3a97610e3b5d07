// Stand-in for the host client's net.unethicalite.api.magic.Magic.
package net.unethicalite.api.magic;

import net.runelite.api.Client;
import net.unethicalite.client.Static;

public class Magic
{
	public static SpellBook getCurrentSpellBook()
	{
		return SpellBook.getCurrent();
	}

	public static boolean isSpellSelected(Spell spell)
	{
		return Static.getClient().getSelectedSpell() == spell;
	}

	public static void selectSpell(Spell spell)
	{
		Client client = Static.getClient();
		client.record("spell", String.valueOf(spell), "selectSpell");
		client.later(() -> client.setSelectedSpell(spell));
	}
}
