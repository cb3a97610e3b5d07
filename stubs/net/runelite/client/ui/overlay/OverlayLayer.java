// Stand-in for RuneLite's OverlayLayer: the layer an overlay draws on.
package net.runelite.client.ui.overlay;

public enum OverlayLayer
{
	UNDER_WIDGETS
}
