package app.toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import gg.normetro.client.Launcher;
import java.util.Set;
import java.util.function.Predicate;
import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.Test;

class PathfindingRulesTest
{
	private static final WorldPoint P = new WorldPoint(3931, 5409, 0), T = P.dx(4);

	private static Launcher start() throws Exception
	{
		Launcher l = Launcher.load("player 3931 5409\nregions 15700\ninstanced true");
		l.start();
		return l;
	}

	// where moveTo sends the player now (null: nowhere)
	private static WorldPoint step(Launcher l, Predicate<WorldPoint> allowed)
	{
		l.world.setDestination(null);
		l.injector.getInstance(MoveToCenterTask.class).moveTo(T, allowed);
		return l.world.getDestination();
	}

	// only the start, the target and the row two tiles north are accepted: the way bends round the rejected straight line
	@Test
	void aStarStepsAlongAcceptedTilesAroundBlockedOnesUpToTwoTilesAtATime() throws Exception
	{
		Launcher l = start();
		Predicate<WorldPoint> row = p -> p.equals(P) || p.equals(T) || p.getY() == P.getY() + 2 && p.getX() >= P.getX() && p.getX() <= T.getX();
		assertEquals(P.dx(2).dy(2), step(l, row));
		l.add("blocked 3933 5411");
		assertEquals(P.dx(1).dy(2), step(l, row));
	}

	@Test
	void moveToHeadsStraightForTheTargetWithoutAPathAndNotAtAllToABlockedOne() throws Exception
	{
		Launcher l = start();
		assertEquals(T, step(l, p -> !p.equals(P)));
		assertEquals(T, step(l, Set.of(P, T)::contains));
		l.add("blocked 3935 5409");
		assertNull(step(l, p -> true));
	}
}
