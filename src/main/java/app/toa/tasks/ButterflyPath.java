package app.toa.tasks;

import java.util.List;

import lombok.Value;

import net.runelite.api.Point;

// Region points walked in a loop around Akkha; from the secondary points Akkha is attacked
@Value
public class ButterflyPath
{
	List<Point> points;
	List<Point> secondaryPoints;
}
