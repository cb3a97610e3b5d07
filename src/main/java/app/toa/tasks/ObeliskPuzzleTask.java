package app.toa.tasks;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.NpcChanged;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
		name = "Solving obelisk puzzle",
		register = true,
		priority = 5,
		blocking = true
)
public class ObeliskPuzzleTask extends AbstractWardenTask
{
	private static int[] constants;
	private static String[] strings;
	private static final int obeliskNpcId;
	private static final int activatedNpcId;

	private final List<WorldPoint> route = new ArrayList<>(ObeliskPuzzleTask.constants[0]);

	private final Set<WorldPoint> hazardTiles;
	private int stepIndex;
	private int rotationIndex;

	private static void initConstants()
	{
		constants = new int[24];
		constants[0] = 0x37 ^ 0x38 ^ (0xcb ^ 0xc2);
		constants[1] = (0x45 ^ 0xf ^ (0xd8 ^ 0xb9)) & (0xf4 ^ 0xb9 ^ (0x42 ^ 0x24) ^ -" ".length());
		constants[2] = " ".length();
		constants[3] = ~0x1201 & 0x3fb3;
		constants[4] = 0x74 ^ 0x7e;
		constants[5] = "  ".length();
		constants[6] = "   ".length();
		constants[7] = 0x47 ^ 0x43;
		constants[8] = 31 + 56 - 25 + 122 ^ 83 + 154 - 151 + 103;
		constants[9] = 0x14 ^ 0x4a ^ (0xd3 ^ 0x8a);
		constants[10] = ~0x420c & 0x6fbf;
		constants[11] = 0xd7 ^ 0xad ^ (0x30 ^ 0x42);
		constants[12] = 0xb6 ^ 0xbf;
		constants[13] = 0x6d ^ 0x58 ^ (0xb9 ^ 0x87);
		constants[14] = 27 + 86 - 26 + 119 ^ 11 + 91 - -51 + 41;
		constants[15] = 136 + 12 - 41 + 46 ^ 63 + 75 - 80 + 90;
		constants[16] = 0x49 ^ 0x47;
		constants[17] = 0xb0 ^ 0xbf;
		constants[18] = 0xa3 ^ 0xb3;
		constants[19] = 0xac ^ 0xbd;
		constants[20] = 0x7e ^ 0x6c;
		constants[21] = 0xf2 ^ 0x9a ^ (0x18 ^ 0x63);
		constants[22] = 0x14 ^ 0x55 ^ (0x38 ^ 0x6d);
		constants[23] = 9 ^ 0x1c;
	}

	private static void initStrings()
	{
		(strings = new String[ObeliskPuzzleTask.constants[23]])[ObeliskPuzzleTask.constants[1]] = ObeliskPuzzleTask.decryptCipher("", "");
		ObeliskPuzzleTask.strings[ObeliskPuzzleTask.constants[2]] = ObeliskPuzzleTask.decryptXor("", "");
		ObeliskPuzzleTask.strings[ObeliskPuzzleTask.constants[5]] = ObeliskPuzzleTask.decryptCipher("", "");
		ObeliskPuzzleTask.strings[ObeliskPuzzleTask.constants[6]] = ObeliskPuzzleTask.decryptDes("", "");
		ObeliskPuzzleTask.strings[ObeliskPuzzleTask.constants[7]] = ObeliskPuzzleTask.decryptDes("", "");
		ObeliskPuzzleTask.strings[ObeliskPuzzleTask.constants[8]] = ObeliskPuzzleTask.decryptCipher("", "");
		ObeliskPuzzleTask.strings[ObeliskPuzzleTask.constants[0]] = ObeliskPuzzleTask.decryptXor("", "");
		ObeliskPuzzleTask.strings[ObeliskPuzzleTask.constants[9]] = ObeliskPuzzleTask.decryptCipher("", "");
		ObeliskPuzzleTask.strings[ObeliskPuzzleTask.constants[11]] = ObeliskPuzzleTask.decryptXor("", "");
		ObeliskPuzzleTask.strings[ObeliskPuzzleTask.constants[12]] = ObeliskPuzzleTask.decryptCipher("", "");
		ObeliskPuzzleTask.strings[ObeliskPuzzleTask.constants[4]] = ObeliskPuzzleTask.decryptDes("", "");
		ObeliskPuzzleTask.strings[ObeliskPuzzleTask.constants[13]] = ObeliskPuzzleTask.decryptCipher("", "");
		ObeliskPuzzleTask.strings[ObeliskPuzzleTask.constants[14]] = ObeliskPuzzleTask.decryptDes("", "");
		ObeliskPuzzleTask.strings[ObeliskPuzzleTask.constants[15]] = ObeliskPuzzleTask.decryptCipher("", "");
		ObeliskPuzzleTask.strings[ObeliskPuzzleTask.constants[16]] = ObeliskPuzzleTask.decryptCipher("", "");
		ObeliskPuzzleTask.strings[ObeliskPuzzleTask.constants[17]] = ObeliskPuzzleTask.decryptCipher("", "");
		ObeliskPuzzleTask.strings[ObeliskPuzzleTask.constants[18]] = ObeliskPuzzleTask.decryptDes("", "");
		ObeliskPuzzleTask.strings[ObeliskPuzzleTask.constants[19]] = ObeliskPuzzleTask.decryptCipher("", "");
		ObeliskPuzzleTask.strings[ObeliskPuzzleTask.constants[20]] = ObeliskPuzzleTask.decryptCipher("", "");
		ObeliskPuzzleTask.strings[ObeliskPuzzleTask.constants[21]] = ObeliskPuzzleTask.decryptXor("", "");
		ObeliskPuzzleTask.strings[ObeliskPuzzleTask.constants[22]] = ObeliskPuzzleTask.decryptDes("", "");
	}

	@Override
	public int getRequiredX()
	{
		final NPC obelisk = NPCs.getNearest(ObeliskPuzzleTask.strings[ObeliskPuzzleTask.constants[5]]);
		if (isNotNull(obelisk))
		{
			return obelisk.getWorldLocation().getX();
		}
		return ObeliskPuzzleTask.constants[1];
	}

	@Override
	public boolean canStart()
	{
		return NPCs.getAll(ObeliskPuzzleTask.obeliskNpcId).stream().anyMatch(Reachable::isInteractable);
	}

	public List<WorldPoint> getRoute()
	{
		return this.route;
	}

	public int getStepIndex()
	{
		return this.stepIndex;
	}

	@Override
	public boolean shouldSkip()
	{
		return isNull(NPCs.getNearest(ObeliskPuzzleTask.obeliskNpcId));
	}

	@Override
	public boolean tryAlternative()
	{
		if (isNonZero(this.interactWithInventory() ? 1 : 0))
		{
			return ObeliskPuzzleTask.constants[2] != 0;
		}
		final WorldPoint playerTile = Players.getLocal().getWorldLocation();
		if (isNonZero(this.hazardTiles.contains(playerTile) ? 1 : 0))
		{
			Optional<WorldPoint> closestSafe;
			closestSafe = playerTile.createWorldArea(ObeliskPuzzleTask.constants[4]).toWorldPointList().stream().filter(point -> isZero(this.hazardTiles.contains(point) ? 1 : 0)).filter(Reachable::isWalkable).min(Comparator.comparingInt(point -> point.distanceTo(playerTile)));
			if (isNonZero(closestSafe.isPresent() ? 1 : 0))
			{
				Movement.setDestination(closestSafe.get());
				this.sleep(ObeliskPuzzleTask.constants[2]);
				this.hazardTiles.clear();
				return ObeliskPuzzleTask.constants[2] != 0;
			}
		}
		if (isGreaterThan(this.route.size(), this.stepIndex))
		{
			final WorldPoint stepPoint = this.route.get(this.stepIndex);
			final NPC stepObelisk = NPCs.getNearest(obelisk -> isEqual(obelisk.getId(), ObeliskPuzzleTask.obeliskNpcId) && isNonZero(obelisk.getWorldLocation().equals(stepPoint) ? 1 : 0));
			if (isNotNull(stepObelisk))
			{
				stepObelisk.interact(ObeliskPuzzleTask.strings[ObeliskPuzzleTask.constants[1]]);
				this.sleep(ObeliskPuzzleTask.constants[2]);
				return ObeliskPuzzleTask.constants[2] != 0;
			}
		}
		final List<NPC> obelisks = NPCs.getAll(obelisk -> isEqual(obelisk.getId(), ObeliskPuzzleTask.obeliskNpcId));
		if (obelisks.isEmpty())
		{
			return ObeliskPuzzleTask.constants[1] != 0;
		}
		// Cycle through the obelisks one per call
		final NPC nextObelisk = obelisks.get(this.rotationIndex++ % obelisks.size());
		if (isNotNull(nextObelisk))
		{
			nextObelisk.interact(ObeliskPuzzleTask.strings[ObeliskPuzzleTask.constants[2]]);
			this.sleep(ObeliskPuzzleTask.constants[2]);
			return ObeliskPuzzleTask.constants[2] != 0;
		}
		return ObeliskPuzzleTask.constants[1] != 0;
	}

	@Override
	public void reset()
	{
		this.stepIndex = ObeliskPuzzleTask.constants[1];
		this.route.clear();
		this.hazardTiles.clear();
		this.rotationIndex = ObeliskPuzzleTask.constants[1];
	}

	@Inject
	protected ObeliskPuzzleTask(final Client client, final ToaGearSwapper gearSwapper, final TOAConfig config, final MarkerDataSource markerDataSource)
	{
		super(client, gearSwapper, config, markerDataSource);
		this.hazardTiles = new HashSet<>();
		this.stepIndex = ObeliskPuzzleTask.constants[1];
		this.rotationIndex = ObeliskPuzzleTask.constants[1];
	}

	@Subscribe
	public void onGraphicsObjectCreated(final GraphicsObjectCreated event)
	{
		final WorldPoint loc = WorldPoint.fromLocal(this.client, event.getGraphicsObject().getLocation());
		this.hazardTiles.add(loc);
	}

	@Subscribe
	public void onNpcChanged(final NpcChanged event)
	{
		if (isEqual(event.getNpc().getId(), ObeliskPuzzleTask.activatedNpcId))
		{
			final NPC obelisk = event.getNpc();
			if (isZero(this.route.contains(obelisk.getWorldLocation()) ? 1 : 0))
			{
				this.route.add(obelisk.getWorldLocation());
			}
			++this.stepIndex;
		}
		else if (isEqual(event.getNpc().getId(), ObeliskPuzzleTask.obeliskNpcId))
		{
			this.stepIndex = ObeliskPuzzleTask.constants[1];
		}
	}

	@Override
	@Subscribe
	public void onChatMessage(final ChatMessage event)
	{
		if (isNonZero(event.getMessage().startsWith(ObeliskPuzzleTask.strings[ObeliskPuzzleTask.constants[11]]) ? 1 : 0))
		{
			this.stepIndex = ObeliskPuzzleTask.constants[1];
			this.route.clear();
		}
	}

	private boolean interactWithInventory()
	{
		if (isZero(this.isUsingMeleeWeapon() ? 1 : 0))
		{
			return ObeliskPuzzleTask.constants[1] != 0;
		}
		final Item focusOrb = Inventory.getFirst(item -> {
			if (isZero(item.hasAction(ObeliskPuzzleTask.strings[ObeliskPuzzleTask.constants[14]], ObeliskPuzzleTask.strings[ObeliskPuzzleTask.constants[15]], ObeliskPuzzleTask.strings[ObeliskPuzzleTask.constants[16]]) ? 1 : 0))
			{
				return ObeliskPuzzleTask.constants[1] != 0;
			}
			else
			{
				final String itemName = item.getName().toLowerCase();
				return !(isZero(itemName.contains(ObeliskPuzzleTask.strings[ObeliskPuzzleTask.constants[17]]) ? 1 : 0) && isZero(itemName.contains(ObeliskPuzzleTask.strings[ObeliskPuzzleTask.constants[18]]) ? 1 : 0) && isZero(itemName.contains(ObeliskPuzzleTask.strings[ObeliskPuzzleTask.constants[19]]) ? 1 : 0) && isZero(itemName.contains(ObeliskPuzzleTask.strings[ObeliskPuzzleTask.constants[20]]) ? 1 : 0) && isZero(itemName.contains(ObeliskPuzzleTask.strings[ObeliskPuzzleTask.constants[21]]) ? 1 : 0) && !isNonZero(itemName.contains(ObeliskPuzzleTask.strings[ObeliskPuzzleTask.constants[22]]) ? 1 : 0));
			}
		});
		if (isNotNull(focusOrb))
		{
			final Item shield = Equipment.fromSlot(EquipmentInventorySlot.SHIELD);
			if (isNotNull(shield) && isNonZero(Inventory.isFull() ? 1 : 0))
			{
				Item storageContainer = Inventory.getFirst(item -> item.hasAction(ObeliskPuzzleTask.strings[ObeliskPuzzleTask.constants[13]]));
				if (isNull(storageContainer))
				{
					storageContainer = Inventory.getFirst(item -> isNonZero(item.getName().contains(ObeliskPuzzleTask.strings[ObeliskPuzzleTask.constants[12]]) ? 1 : 0) && isNonZero(item.hasAction(ObeliskPuzzleTask.strings[ObeliskPuzzleTask.constants[4]]) ? 1 : 0));
				}
				if (isNull(storageContainer))
				{
					return ObeliskPuzzleTask.constants[1] != 0;
				}
				storageContainer.interact(ObeliskPuzzleTask.strings[ObeliskPuzzleTask.constants[6]]);
				return ObeliskPuzzleTask.constants[2] != 0;
			}
			else
			{
				focusOrb.interact(ObeliskPuzzleTask.strings[ObeliskPuzzleTask.constants[7]], ObeliskPuzzleTask.strings[ObeliskPuzzleTask.constants[8]], ObeliskPuzzleTask.strings[ObeliskPuzzleTask.constants[0]]);
				return ObeliskPuzzleTask.constants[2] != 0;
			}
		}
		return ObeliskPuzzleTask.constants[1] != 0;
	}

	private boolean isUsingMeleeWeapon()
	{
		final Item weapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);
		if (isNull(weapon))
		{
			return ObeliskPuzzleTask.constants[2] != 0;
		}
		if (isNonZero(weapon.getName().toLowerCase().contains(ObeliskPuzzleTask.strings[ObeliskPuzzleTask.constants[9]]) ? 1 : 0))
		{
			return ObeliskPuzzleTask.constants[2] != 0;
		}
		return isSameReference(WeaponMap.StyleMap.getOrDefault(weapon.getId(), WeaponStyle.MELEE), WeaponStyle.MELEE);
	}

	private static String decryptXor(String encryptedString, final String key)
	{
		encryptedString = new String(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder finalString = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int keyIndex = ObeliskPuzzleTask.constants[1];
		final char[] encryptedChars = encryptedString.toCharArray();
		final int length = encryptedChars.length;
		for (int i = ObeliskPuzzleTask.constants[1]; isLessThan(i, length); ++i)
		{
			final char charInEncryptedString = encryptedChars[i];
			finalString.append((char)(charInEncryptedString ^ keyChars[keyIndex % keyChars.length]));
			++keyIndex;
		}
		return String.valueOf(finalString);
	}

	private static String decryptDes(final String encryptedString, final String key)
	{
		try
		{
			final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), ObeliskPuzzleTask.constants[11]), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(ObeliskPuzzleTask.constants[5], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static boolean isGreaterThan(final int n, final int n2)
	{
		return n > n2;
	}

	private static boolean isNull(final Object o)
	{
		return o == null;
	}

	private static boolean isZero(final int n)
	{
		return n == 0;
	}

	private static boolean isSameReference(final Object o, final Object o2)
	{
		return o == o2;
	}

	private static boolean isEqual(final int n, final int n2)
	{
		return n == n2;
	}

	private static boolean isLessThan(final int n, final int n2)
	{
		return n < n2;
	}

	private static boolean isNonZero(final int n)
	{
		return n != 0;
	}

	private static boolean isNotNull(final Object o)
	{
		return o != null;
	}

	private static String decryptCipher(final String str, final String key)
	{
		try
		{
			final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(ObeliskPuzzleTask.constants[5], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	static
	{
		ObeliskPuzzleTask.initConstants();
		ObeliskPuzzleTask.initStrings();
		obeliskNpcId = ObeliskPuzzleTask.constants[3];
		activatedNpcId = ObeliskPuzzleTask.constants[10];
	}
}
