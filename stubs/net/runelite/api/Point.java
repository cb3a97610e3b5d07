// Stand-in for the host client's net.runelite.api.Point (immutable 2-D point).
package net.runelite.api;

import lombok.Value;

@Value
public class Point
{
	int x;
	int y;
}
