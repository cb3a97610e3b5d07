// Stand-in for the client's config holder of one selected saved entry (gear setup, bank loadout).
package net.runelite.client.config;

public class ConfigStorageBox<T>
{
	private final T selected;

	// null: nothing selected
	public ConfigStorageBox(T selected)
	{
		this.selected = selected;
	}

	public <V> V selected(Class<V> type)
	{
		return type.isInstance(selected) ? type.cast(selected) : null;
	}
}
