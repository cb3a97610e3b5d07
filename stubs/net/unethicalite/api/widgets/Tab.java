// Stand-in for the host client's net.unethicalite.api.widgets.Tab: the side-panel tabs (no open tab: null).
package net.unethicalite.api.widgets;

public enum Tab
{
	INVENTORY
}
