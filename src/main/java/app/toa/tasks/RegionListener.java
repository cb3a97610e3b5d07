package app.toa.tasks;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

// A path of the raid, entered from the Nexus through its entrance object (ids recalled, not found in the code)
@Getter
@RequiredArgsConstructor
public enum RegionListener
{
	APMEKEN(45500),
	CRONDIS(45397),
	SCABARAS(45337),
	HET(45131);

	private final int objectId;
}
