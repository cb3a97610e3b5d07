// Stand-in for RuneLite's OverlayPriority: an overlay's draw priority.
package net.runelite.client.ui.overlay;

public enum OverlayPriority
{
	LOW, HIGH
}
