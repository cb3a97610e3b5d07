// Stand-in for the host client's net.runelite.api.events.SoundEffectPlayed event.
package net.runelite.api.events;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public class SoundEffectPlayed
{
	private final int soundId;
	private boolean consumed;

	public void consume()
	{
		consumed = true;
	}
}
