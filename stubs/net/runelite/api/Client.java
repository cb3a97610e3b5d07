// Stand-in for the host client's net.runelite.api.Client: the one game world the plugin reads and acts on.
package net.runelite.api;

import gg.normetro.client.plugins.fw.TaskManager;
import java.awt.Canvas;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;
import net.runelite.client.game.ItemManager;
import net.unethicalite.api.magic.Spell;
import net.unethicalite.api.widgets.Tab;

@Getter
@Setter
public class Client
{
	private Player localPlayer;
	private final List<NPC> npcs = new ArrayList<>();
	private final List<TileObject> tileObjects = new ArrayList<>();
	private final List<TileItem> tileItems = new ArrayList<>();
	private final Deque<GraphicsObject> graphicsObjects = new ArrayDeque<>();
	private final List<Projectile> projectiles = new ArrayList<>();
	private final Map<InventoryID, ItemContainer> itemContainers = new EnumMap<>(InventoryID.class);
	private final Map<Integer, Integer> varbits = new HashMap<>();
	private final Map<Integer, Integer> varps = new HashMap<>();
	@Getter(AccessLevel.NONE)
	private final Map<Skill, Integer> realLevels = new EnumMap<>(Skill.class);
	@Getter(AccessLevel.NONE)
	private final Map<Skill, Integer> boostedLevels = new EnumMap<>(Skill.class);
	private final Set<Prayer> activePrayers = EnumSet.noneOf(Prayer.class);
	private final Map<Integer, Widget> widgets = new HashMap<>();
	private final List<World> worlds = new ArrayList<>();
	private final Set<WorldPoint> blockedTiles = new HashSet<>();
	private final ItemManager itemManager = new ItemManager();
	private final Canvas canvas = new Canvas();
	private World currentWorld;
	private boolean worldHopperOpen;
	private boolean bankOpen;
	private boolean bankPinOpen;
	private Tab openTab;
	private boolean dialogContinue;
	private List<String> dialogOptions;
	private Spell selectedSpell;
	private WorldPoint destination;
	private int runEnergy = 100;
	private int[] mapRegions = new int[0];
	private boolean inInstancedRegion;
	private int plane;
	private Integer baseX;
	private Integer baseY;
	private int tickCount;
	private int gameCycle;
	private int keyboardIdleTicks;
	private int mouseIdleTicks;
	private GameState gameState = GameState.LOGGED_IN;
	private final List<String> actionRecord = Collections.synchronizedList(new ArrayList<>());
	private final List<String> actionTasks = Collections.synchronizedList(new ArrayList<>());
	@Getter(AccessLevel.NONE)
	private final List<Runnable> pending = new ArrayList<>();

	public Client()
	{
		canvas.setSize(765, 503);
	}

	// scene base: as set, else the 104x104 scene around the local player
	// the scene loads around the player, and loads again once the player comes within 16 tiles of its edge
	public int getBaseX()
	{
		int x = localPlayer.getWorldX();
		if (baseX == null || x < baseX + 16 || x >= baseX + 88)
		{
			baseX = ((x >> 3) - 6) << 3;
		}
		return baseX;
	}

	public int getBaseY()
	{
		int y = localPlayer.getWorldY();
		if (baseY == null || y < baseY + 16 || y >= baseY + 88)
		{
			baseY = ((y >> 3) - 6) << 3;
		}
		return baseY;
	}

	public boolean isBlocked(WorldPoint point)
	{
		return blockedTiles.contains(point);
	}

	public int getVarbitValue(int varbitId)
	{
		return varbits.getOrDefault(varbitId, 0);
	}

	public void setVarbit(int varbitId, int value)
	{
		varbits.put(varbitId, value);
	}

	public int getVarpValue(int varpId)
	{
		return varps.getOrDefault(varpId, 0);
	}

	public void setVarp(int varpId, int value)
	{
		varps.put(varpId, value);
	}

	public int getRealSkillLevel(Skill skill)
	{
		return realLevels.getOrDefault(skill, 1);
	}

	public int getBoostedSkillLevel(Skill skill)
	{
		return boostedLevels.getOrDefault(skill, getRealSkillLevel(skill));
	}

	public void setSkill(Skill skill, int real, int boosted)
	{
		realLevels.put(skill, real);
		boostedLevels.put(skill, boosted);
	}

	public boolean isPrayerActive(Prayer prayer)
	{
		return activePrayers.contains(prayer);
	}

	public void setPrayerActive(Prayer prayer, boolean active)
	{
		if (active)
		{
			activePrayers.add(prayer);
		}
		else
		{
			activePrayers.remove(prayer);
		}
	}

	public ItemContainer getItemContainer(InventoryID id)
	{
		return itemContainers.get(id);
	}

	// items by slot (null = empty slot); the inventory has 28 slots, the equipment 14
	public void setItems(InventoryID id, Item... items)
	{
		int size = id == InventoryID.INVENTORY ? 28 : id == InventoryID.EQUIPMENT ? 14 : 0;
		itemContainers.put(id, new ItemContainer(Arrays.copyOf(items, Math.max(size, items.length))));
	}

	// moves an inventory item into an equipment slot; what was worn there takes the item's inventory slot;
	// a two-handed item also puts the worn shield into an empty inventory slot
	public void equip(Item item, int slot, boolean twoHanded)
	{
		Item[] inventory = itemContainers.get(InventoryID.INVENTORY).slots;
		int index = Arrays.asList(inventory).indexOf(item);
		if (index < 0)
		{
			return;
		}
		if (getItemContainer(InventoryID.EQUIPMENT) == null)
		{
			setItems(InventoryID.EQUIPMENT);
		}
		Item[] equipment = itemContainers.get(InventoryID.EQUIPMENT).slots;
		inventory[index] = equipment[slot];
		equipment[slot] = item;
		int free = Arrays.asList(inventory).indexOf(null);
		if (twoHanded && free >= 0)
		{
			inventory[free] = equipment[EquipmentInventorySlot.SHIELD.getSlotIdx()];
			equipment[EquipmentInventorySlot.SHIELD.getSlotIdx()] = null;
		}
	}

	public Widget getWidget(int packedId)
	{
		return widgets.get(packedId);
	}

	public void setWidget(Widget widget)
	{
		widgets.put(widget.getId(), widget);
	}

	public void setDialogOptions(String... options)
	{
		dialogOptions = options == null ? null : Arrays.asList(options);
	}

	public Scene getScene()
	{
		// Builds a new Scene on every call, so one kept across ticks misses later changes, unlike
		// the client's live scene; objects outside the 104x104 window around getBaseX and getBaseY
		// are left out, and TileObjects that are neither GameObject nor GroundObject are dropped.
		Scene scene = new Scene();
		for (TileObject object : tileObjects)
		{
			WorldPoint p = object.getWorldLocation();
			int x = p.getX() - getBaseX();
			int y = p.getY() - getBaseY();
			if (x < 0 || y < 0 || x >= 104 || y >= 104)
			{
				continue;
			}
			Tile tile = scene.getTiles()[p.getPlane()][x][y];
			if (object instanceof GameObject)
			{
				tile.gameObjects.add((GameObject) object);
			}
			else if (object instanceof GroundObject)
			{
				tile.groundObject = (GroundObject) object;
			}
		}
		return scene;
	}

	// Unethicalite extension: fire a menu action
	public void interact(int identifier, int opcode, int param0, int param1)
	{
		// Sends nothing to the game: the opcode and params are only written to the action record.
		// On the next tick() the selected spell clears, and if the identifier equals an NPC index,
		// the local player starts interacting with that NPC.
		NPC npc = npcs.stream().filter(n -> n.getIndex() == identifier).findFirst().orElse(null);
		record("menu", identifier + (npc != null ? " " + npc : ""), "opcode " + opcode + " " + param0 + " " + param1);
		later(() -> selectedSpell = null);
		if (npc != null)
		{
			later(() -> localPlayer.setInteracting(npc));
		}
	}

	// one line of the action record: tick N  <what>  <target>  <action>, tagged with the running task
	public void record(String what, String target, String action)
	{
		synchronized (actionRecord)
		{
			actionRecord.add("tick " + tickCount + "  " + what + "  " + target + "  " + action);
			actionTasks.add(TaskManager.running());
		}
	}

	// action texts as the plugin gave them, null included
	public static String text(String... actions)
	{
		return actions == null ? "null" : Arrays.stream(actions).map(String::valueOf).collect(Collectors.joining(", "));
	}

	public static boolean hasAction(String[] actions, String... wanted)
	{
		return actions != null && wanted != null && Arrays.stream(wanted).anyMatch(w -> w != null && Arrays.asList(actions).contains(w));
	}

	// a change the world makes at the next tick
	public void later(Runnable change)
	{
		synchronized (pending)
		{
			pending.add(change);
		}
	}

	public void tick()
	{
		List<Runnable> changes;
		synchronized (pending)
		{
			changes = new ArrayList<>(pending);
			pending.clear();
		}
		// Only the stub has this method: each call is one game tick of 30 client cycles. Changes
		// queued by later() before the call run after the counters move, and changes queued while
		// they run wait for the next tick().
		tickCount++;
		gameCycle += 30;
		projectiles.removeIf(p -> p.getEndCycle() < gameCycle); // landed at the last tick
		changes.forEach(Runnable::run);
	}
}
