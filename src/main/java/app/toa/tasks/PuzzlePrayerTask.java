package app.toa.tasks;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.List;

import javax.inject.Inject;

import net.runelite.api.Prayer;

@TaskDesc(name = "Puzzle Prayer Handler", priority = 100)
public class PuzzlePrayerTask extends AbstractPrayerTask {
	@Override
	public boolean isActive() {
		return ints[1] != 0;
	}

	private static int[] ints;

	@Inject
	public PuzzlePrayerTask(SquireAutoTOA toa, TOAConfig config) {
		super(toa, config);
	}

	@Override
	public PrayerMode getFlickMode() {
		return PrayerMode.FLICK;
	}

	@Override
	public int getRegionId() {
		return ints[0];
	}

	@Override
	public boolean isPrayerNeeded() {
		return ints[1] != 0;
	}

	@Override
	public List<Prayer> getPrayersToActivate() {
		return List.of(Prayer.PROTECT_FROM_MISSILES);
	}

	private static void initInts() {
		ints = new int[0x91 ^ 0x93];
		ints[1] = " ".length();
		ints[0] = 14162;
	}

	static {
		initInts();
	}
}
