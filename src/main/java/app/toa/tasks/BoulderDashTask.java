package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.StatChanged;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.BoostingPotion;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.client.Static;

@TaskDesc(
        name = "Doing boulder dash",
        priority = 100,
        blocking = true,
        register = true
)
public class BoulderDashTask extends ToaSquireTask
{
	private static final int BOULDER_ANIMATION = 0x2615;
	private static final int BOULDER_NPC_ID = 0x2e07;

	static String decrypt(String str, String key) {
        try {
            byte[] keyBytes = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));

            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            byte[] encryptedBytes = Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(encryptedBytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String xorDecode(String str, String key) {
        str = new String(java.util.Base64.getDecoder().decode(str.getBytes(java.nio.charset.StandardCharsets.UTF_8)), java.nio.charset.StandardCharsets.UTF_8);

        StringBuilder decryptedText = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;

        for (char currentChar : str.toCharArray()) {
            decryptedText.append((char) (currentChar ^ keyChars[keyIndex++ % keyChars.length]));
        }

        return String.valueOf(decryptedText);
    }
	/**
	 * Scene points used as walk targets, converted with toWorldPoint.
	 */
	private static final Point[] DESTINATION_POINTS = new Point[]{
			new Point(0x1c, 0x20),
			new Point(0x1e, 0x20),
			new Point(0x20, 0x22),
			new Point(0x20, 0x20),
			new Point(0x20, 0x1e),
			new Point(0x28, 0x1d),
			new Point(0x28, 0x23)
	};

	private static final int[] BOULDER_NPC_IDS = new int[]{
			0x2e06,
			0x2e07
	};

	private final Set<NPC> ignoredNpcs = new HashSet<>();

	private NPC currentTarget;

	private final Set<NPC> hitNpcs = new HashSet<>();

	private int retreatTicks = 0;

	private boolean pathBlocked = false;

	private int lastState = 0;

	private int lastAnimationTick = 0;

	@Inject
	protected BoulderDashTask(
			Client client,
			ToaGearSwapper gearSwapper,
			TOAConfig config,
			SquireAutoTOA plugin)
	{
		super(client, gearSwapper, config);

		this.autoToa = plugin;
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getEquipmentSetup()
	{
		return config.babaBoulderAttackStyle();
	}

	@Subscribe
	public void onAnimationChanged(final AnimationChanged animationChanged)
	{
		if (animationChanged.getActor() == getNearestNpc()
				&& animationChanged.getActor().getAnimation() == BOULDER_ANIMATION)
		{
			lastAnimationTick = Static.getClient().getTickCount();
		}
	}

	@Subscribe
	public void onStatChanged(StatChanged statChanged)
	{
		if (currentTarget != null)
		{
			hitNpcs.add(currentTarget);
		}
	}

	@Override
	public boolean checkCompletion()
	{
		final NPC nearestNpc = getNearestNpc();

		if (nearestNpc == null)
		{
			reset();
			return false;
		}

		drinkRangingPotion();

		if (retreatTicks > 0)
		{
			retreatTicks -= 1;

			if (currentTarget == null
					|| currentTarget.distanceTo(Players.getLocal()) < 4)
			{
				return true;
			}
		}

		if ((lastState == 2 && getProgressTier() == 3)
				|| (lastState == 1 && getProgressTier() == 2))
		{
			pathBlocked = true;
		}

		WorldPoint playerLocation = Players.getLocal().getWorldLocation();
		lastState = getProgressTier();

		if (pathBlocked && (nearestNpc.getId() != 0x2e04))
		{
			if (!Movement.isRunEnabled())
			{
				Movement.toggleRun();
			}

			WorldPoint destinationPoint = toWorldPoint(new Point(0x16, 0x1d));
			WorldPoint destinationPoint2 = toWorldPoint(new Point(0x16, 0x23));
			final WorldPoint currentLocation = Players.getLocal().getWorldLocation();
			if (destinationPoint.distanceTo2DHypotenuse(currentLocation)
					> destinationPoint2.distanceTo2DHypotenuse(currentLocation))
			{
				destinationPoint = destinationPoint2;
			}

			Movement.setDestination(destinationPoint);
			return true;
		}
		else if (Players.getLocal().getGraphic() == 0xf5)
		{
			pathBlocked = true;
		}

		if (!pathBlocked)
		{
			// Path needs to be blocked to continue
			return false;
		}

		if (nearestNpc.getWorldArea().getX() <= playerLocation.getWorldX() && config.redX())
		{
			// With red X on, step east until the player is past DESTINATION_POINTS[5]
			if (toWorldPoint(DESTINATION_POINTS[0x5]).getWorldX() >= playerLocation.getWorldX())
			{
				Movement.setDestination(playerLocation.dx(1));
				return true;
			}

			pathBlocked = false;
			return false;
		}

		prepareInteraction();

		if (!Movement.isRunEnabled())
		{
			Movement.toggleRun();
		}

		List<NPC> nearbyBoulders = findNearbyBoulders();

		WorldPoint startPoint = toWorldPoint(DESTINATION_POINTS[0x0]);
		if (startPoint.getWorldX() > playerLocation.getWorldX())
		{
			Movement.setDestination(startPoint);
			return true;
		}

		List<WorldPoint> clearPoints = List.of(
				toWorldPoint(DESTINATION_POINTS[0x3]),
				toWorldPoint(DESTINATION_POINTS[0x2]),
				toWorldPoint(DESTINATION_POINTS[0x4])
		);

		List<WorldPoint> noRedXClearPoints = List.of(
				toWorldPoint(DESTINATION_POINTS[0x5]),
				toWorldPoint(DESTINATION_POINTS[0x6])
		);

		final int boulderCount = NPCs.getAll(BOULDER_NPC_IDS).size();
		if (nearbyBoulders.isEmpty())
		{
			WorldPoint destinationPoint = toWorldPoint(DESTINATION_POINTS[0x1]);

			if (boulderCount == 8 || (currentTarget != null && currentTarget.getWorldArea().contains(playerLocation)
					&& boulderCount > 5))
			{
				destinationPoint = noRedXClearPoints.stream()
						.min(Comparator.comparingDouble(point -> point.distanceTo2DHypotenuse(playerLocation)))
						.orElse(null);
			}

			if (destinationPoint.getWorldX() > playerLocation.getWorldX())
			{
				Movement.setDestination(destinationPoint);
			}
			return true;
		}

		NPC nearestBoulder = nearbyBoulders.stream()
				.filter((npc) -> npc.getId() == BOULDER_NPC_ID && (!npc.isDead()))
				.filter((npc -> !ignoredNpcs.contains(npc)))
				.filter((npc) -> npc != currentTarget)
				.findFirst()
				.orElse(null);

		if (nearestBoulder == null)
		{
			WorldPoint clearPoint1 = toWorldPoint(DESTINATION_POINTS[0x3]);
			WorldPoint clearPoint2 = toWorldPoint(DESTINATION_POINTS[0x2]);
			WorldPoint clearPoint3 = toWorldPoint(DESTINATION_POINTS[0x4]);

			if (currentTarget == null)
			{
				return false;
			}

			WorldArea boulderArea = currentTarget.getWorldArea();
			WorldPoint closestBoulderPoint = Stream.of(clearPoint1, clearPoint2, clearPoint3)
					.min(Comparator.comparingDouble(point -> point.distanceTo2DHypotenuse(boulderArea.getCenter())))
					.orElse(null);

			if (clearPoints.stream().allMatch(point -> point.getWorldX() <= playerLocation.getWorldX()))
			{
				if (clearPoints.contains(playerLocation))
				{
					// Player stands on one of the clear points: step one tile east
					closestBoulderPoint = playerLocation.dx(1);
				}
				else if (boulderArea.contains(playerLocation) && boulderCount > 5)
				{
					// Player is inside the last target's area: go to the nearest of the two fallback points
					closestBoulderPoint = noRedXClearPoints.stream()
							.min(Comparator.comparingDouble(point -> point.distanceTo2DHypotenuse(playerLocation)))
							.orElse(null);
				}
				else if (Math.abs(boulderArea.getCenter().getWorldY() - playerLocation.getWorldY()) > 1)
				{
					// Target is more than one row away: move two tiles east onto its row
					closestBoulderPoint = new WorldPoint(
							playerLocation.getWorldX() + 2, boulderArea.getCenter().getWorldY(), client.getPlane());
				}
				else
				{
					// With five or fewer boulders left, stay put
					if (boulderCount <= 5)
					{
						return true;
					}
					closestBoulderPoint = boulderArea.getCenter();
				}
			}

			Movement.setDestination(closestBoulderPoint);
			return true;
		}

		nearestBoulder.interact(decrypt("", ""));

		if (Equipment.contains(item -> item.getName().contains(decrypt("", ""))))
		{
			retreatTicks = 1;
		}

		currentTarget = nearestBoulder;
		return true;
	}

	@Override
	public boolean isActive()
	{
		return true;
	}

	@Override
	public void reset()
	{
		currentTarget = null;
		ignoredNpcs.clear();
		hitNpcs.clear();
		pathBlocked = false;
		retreatTicks = 0;
	}

	private List<NPC> findNearbyBoulders()
	{
		List<NPC> boulders = NPCs.getAll(BOULDER_NPC_IDS);

		final int baseX = Players.getLocal().getWorldX();
		int targetX = baseX;

		// Take the first boulder east of the player with no other boulder between them
		for (NPC boulder : boulders)
		{
			if (boulder.getWorldLocation().getX() < targetX)
			{
				continue;
			}

			List<NPC> blockingBoulders = NPCs.getAll(other -> other.getId() == boulder.getId()
					&& other.getWorldLocation().getX() != boulder.getWorldLocation().getX()
					&& other.getWorldArea().getX() + other.getWorldArea().getWidth() < boulder.getWorldLocation().getX()
					&& other.getWorldArea().getX() >= baseX
			);
			if (!blockingBoulders.isEmpty())
			{
				continue;
			}

			targetX = boulder.getWorldLocation().getX();
			break;
		}

		final int target = targetX;
		return boulders.stream()
				.filter((npc) -> npc.getWorldLocation().getX() == target)
				.collect(Collectors.toList());
	}

	private void drinkRangingPotion()
	{
		final Item potion = Inventory.getFirst(item -> item.getName().toLowerCase().contains(decrypt("", "")));
		if (potion == null)
		{
			return;
		}

		final int potionBoost = BoostingPotion.RANGING_POTION.getBoostAmount(Skill.RANGED);
		if (Skills.getBoostedLevel(Skill.RANGED) <= Skills.getLevel(Skill.RANGED) + potionBoost - 0x3)
		{
			potion.interact(xorDecode("", ""));
		}
	}
}
