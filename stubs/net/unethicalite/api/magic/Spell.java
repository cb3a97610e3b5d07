// Stand-in for the host client's net.unethicalite.api.magic.Spell.
package net.unethicalite.api.magic;

public interface Spell
{
}
