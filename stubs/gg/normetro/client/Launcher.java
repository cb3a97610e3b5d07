// Stand-in for the client's start: fills the stand-in world from a scenario, loads the plugin, runs its game ticks.
package gg.normetro.client;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;
import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.client.util.Log;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import javax.imageio.ImageIO;
import net.runelite.api.Actor;
import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.GameState;
import net.runelite.api.GraphicsObject;
import net.runelite.api.GroundObject;
import net.runelite.api.Hitsplat;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.runelite.api.ItemContainer;
import net.runelite.api.MenuAction;
import net.runelite.api.MenuEntry;
import net.runelite.api.NPC;
import net.runelite.api.NPCComposition;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.World;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ActorDeath;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.GroundObjectDespawned;
import net.runelite.api.events.GroundObjectSpawned;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.api.events.MenuOptionClicked;
import net.runelite.api.events.NpcChanged;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.api.events.SoundEffectPlayed;
import net.runelite.api.events.StatChanged;
import net.runelite.api.events.WidgetLoaded;
import net.runelite.api.widgets.Widget;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.game.ItemEquipmentStats;
import net.runelite.client.game.ItemStack;
import net.runelite.client.game.ItemStats;
import net.runelite.client.plugins.loottracker.LootReceived;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.unethicalite.api.widgets.Tab;
import net.unethicalite.client.Static;

public class Launcher
{
	public static final String PLUGIN = "gg.normetro.autotoa.SquireAutoTOA";

	/**
	 * world is built directly from a concrete class here, whereas RuneLite's Client is an
	 * interface supplied by the game client, so everything it reports comes only from scenario
	 * lines.
	 */
	public final Client world = new Client();
	public final EventBus eventBus = new EventBus();
	public final ConfigManager configManager = new ConfigManager();
	public final OverlayManager overlayManager = new OverlayManager();
	// scenario names of the world's things; "me" is the local player
	public final Map<String, Object> handles = new HashMap<>();
	public int ticks = 10;
	public int tick;
	public SquirePlugin plugin;
	public Injector injector;
	private final Map<Integer, List<List<String>>> script = new TreeMap<>();
	private final List<String> report = new ArrayList<>();
	private int reported;

	// usage: Launcher <scenario file> [--png out.png]
	public static void main(String[] args) throws Exception
	{
		List<String> rest = new ArrayList<>(Arrays.asList(args));
		int png = rest.indexOf("--png");
		String image = png < 0 ? null : rest.remove(png + 1);
		rest.remove("--png");
		if (rest.size() != 1)
		{
			System.err.println("usage: Launcher <scenario file> [--png out.png]");
			System.exit(2);
		}
		Launcher launcher = load(Files.readString(Path.of(rest.get(0))));
		launcher.start();
		System.out.println("started " + launcher.plugin.getClass().getSimpleName() + ": " + launcher.plugin.getManager().getTasks().size()
			+ " tasks, " + launcher.overlayManager.getOverlays().size() + " overlays");
		launcher.run(launcher.ticks);
		if (image != null)
		{
			ImageIO.write(launcher.draw(), "png", new File(image));
			System.out.println("drew " + launcher.overlayManager.getOverlays().size() + " overlays onto " + image);
		}
		launcher.stop();
		System.out.println("stopped: " + launcher.overlayManager.getOverlays().size() + " overlays left");
		System.exit(0);
	}

	public static Launcher load(String scenario)
	{
		Launcher launcher = new Launcher();
		scenario.lines().forEach(launcher::add);
		return launcher;
	}

	// files a scenario line at its tick ("@N " in front, else 0: before the start); a reached tick's line applies at once
	public void add(String line)
	{
		List<String> words = words(line);
		int at = !words.isEmpty() && words.get(0).startsWith("@") ? Integer.parseInt(words.remove(0).substring(1)) : 0;
		if (words.isEmpty())
		{
			return;
		}
		if (at > tick)
		{
			script.computeIfAbsent(at, t -> new ArrayList<>()).add(words);
			return;
		}
		apply(words);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public void start() throws ReflectiveOperationException
	{
		Static.setClient(world);
		Class type = Class.forName(PLUGIN);
		plugin = (SquirePlugin) type.getDeclaredConstructor().newInstance();
		injector = Guice.createInjector(binder ->
		{
			binder.bind(type).toInstance(plugin);
			binder.bind(Client.class).toInstance(world);
			binder.bind(EventBus.class).toInstance(eventBus);
			binder.bind(ConfigManager.class).toInstance(configManager);
			binder.bind(OverlayManager.class).toInstance(overlayManager);
		}, plugin);
		plugin.start();
	}

	public void run(int count)
	{
		for (int i = 0; i < count; i++)
		{
			tick().forEach(System.out::println);
		}
	}

	// one game tick: the world's queued changes, this tick's scenario lines and their events, a GameTick, the tasks;
	// returns the current task, then each sound effect and recorded action (with its task) since the last tick
	public List<String> tick()
	{
		tick++;
		world.tick();
		script.getOrDefault(tick, List.of()).forEach(this::apply);
		eventBus.post(new GameTick());
		plugin.getManager().tick();
		List<String> record = world.getActionRecord();
		synchronized (record)
		{
			for (; reported < record.size(); reported++)
			{
				String task = world.getActionTasks().get(reported);
				report.add("  [" + (task == null ? "-" : task) + "] " + record.get(reported));
			}
		}
		report.add(0, "tick " + tick + "  current task: " + plugin.getManager().getCurrentTask());
		List<String> lines = new ArrayList<>(report);
		report.clear();
		return lines;
	}

	public void stop()
	{
		plugin.stop();
	}

	// every added overlay drawn onto a dark canvas the size of the client's; panels stack down the left
	public BufferedImage draw()
	{
		int width = world.getCanvas().getWidth();
		int height = world.getCanvas().getHeight();
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setColor(new Color(24, 24, 28));
		graphics.fillRect(0, 0, width, height);
		int y = 10;
		for (Overlay overlay : overlayManager.getOverlays())
		{
			boolean panel = overlay.getPosition() == OverlayPosition.TOP_LEFT;
			Graphics2D g = (Graphics2D) graphics.create();
			g.translate(panel ? 10 : 0, panel ? y : 0);
			try
			{
				Dimension size = overlay.render(g);
				y += panel && size != null ? size.height + 6 : 0;
			}
			catch (RuntimeException e)
			{
				Log.error(overlay.getClass().getSimpleName() + " failed to render", e);
			}
			g.dispose();
		}
		graphics.dispose();
		return image;
	}

	private void apply(List<String> words)
	{
		try
		{
			change(words);
		}
		catch (RuntimeException e)
		{
			throw new IllegalArgumentException("scenario line '" + String.join(" ", words) + "' at tick " + tick + ": " + e, e);
		}
	}

	private void change(List<String> w)
	{
		switch (w.get(0))
		{
			case "ticks" -> ticks = num(w, 1);
			case "player" ->
			{
				Player player = new Player(opt(w, "name", "Player"), point(w, 1));
				world.setLocalPlayer(put("me", player));
				actor(player, w);
			}
			case "regions" -> world.setMapRegions(w.subList(1, w.size()).stream().mapToInt(Integer::parseInt).toArray());
			case "instanced" -> world.setInInstancedRegion(Boolean.parseBoolean(w.get(1)));
			case "plane" -> world.setPlane(num(w, 1));
			case "npc" ->
			{
				NPC npc = put(w.get(1), new NPC(num(w, 2), w.get(3), point(w, 4), Integer.parseInt(opt(w, "size", "1")), actions(w)));
				actor(npc, w);
				world.getNpcs().add(npc);
				eventBus.post(new NpcSpawned(npc));
			}
			case "gameobject" ->
			{
				String[] size = opt(w, "size", "1x1").split("x");
				GameObject object = put(w.get(1), new GameObject(num(w, 2), w.get(3), point(w, 4), Integer.parseInt(size[0]),
					Integer.parseInt(size[1]), Integer.parseInt(opt(w, "orientation", "0")), actions(w)));
				world.getTileObjects().add(object);
				eventBus.post(new GameObjectSpawned(object));
			}
			case "groundobject" ->
			{
				GroundObject object = put(w.get(1), new GroundObject(num(w, 2), w.get(3), point(w, 4), actions(w)));
				world.getTileObjects().add(object);
				eventBus.post(new GroundObjectSpawned(object));
			}
			case "object" -> world.getTileObjects().add(put(w.get(1), new TileObject(num(w, 2), w.get(3), point(w, 4), actions(w))));
			case "grounditem" -> world.getTileItems().add(put(w.get(1),
				new TileItem(num(w, 2), w.get(3), Integer.parseInt(opt(w, "qty", "1")), point(w, 4))));
			case "graphic" ->
			{
				GraphicsObject graphic = put(w.get(1), new GraphicsObject(num(w, 2), LocalPoint.fromWorld(world, point(w, 3))));
				graphic.setFrame(Integer.parseInt(opt(w, "frame", "0")));
				world.getGraphicsObjects().add(graphic);
				eventBus.post(new GraphicsObjectCreated(graphic));
			}
			case "projectile" ->
			{
				Projectile projectile = put(w.get(1), new Projectile(num(w, 2), LocalPoint.fromWorld(world, point(w, 3)),
					(Actor) handles.get(opt(w, "interacting", "")), world.getGameCycle() + 30 * Integer.parseInt(opt(w, "ticks", "2"))));
				world.getProjectiles().add(projectile);
				eventBus.post(new ProjectileSpawned(projectile));
			}
			case "item" ->
			{
				InventoryID container = InventoryID.valueOf(w.get(1).toUpperCase());
				setItem(container, num(w, 2), new Item(num(w, 3), w.get(4), Integer.parseInt(opt(w, "qty", "1")), actions(w)));
			}
			case "iteminfo" ->
			{
				int id = num(w, 1);
				if (!opt(w, "slot", "").isEmpty())
				{
					world.getItemManager().setItemStats(id, new ItemStats(new ItemEquipmentStats(Integer.parseInt(opt(w, "slot", "")),
						Boolean.parseBoolean(opt(w, "twohanded", "false")))));
				}
				world.getItemManager().setItemPrice(id, Integer.parseInt(opt(w, "price", "0")));
				world.getItemManager().setTradable(id, Boolean.parseBoolean(opt(w, "tradeable", "true")));
				if (!opt(w, "style", "").isEmpty())
				{
					WeaponMap.StyleMap.put(id, WeaponStyle.valueOf(opt(w, "style", "")));
				}
			}
			case "varbit" -> world.setVarbit(num(w, 1), num(w, 2));
			case "varp" -> world.setVarp(num(w, 1), num(w, 2));
			case "skill" ->
			{
				Skill skill = Skill.valueOf(w.get(1).toUpperCase());
				world.setSkill(skill, num(w, 2), w.size() > 3 ? num(w, 3) : num(w, 2));
				eventBus.post(new StatChanged(skill));
			}
			case "prayer" -> world.setPrayerActive(Prayer.valueOf(w.get(1).toUpperCase()), !w.contains("off"));
			case "runenergy" -> world.setRunEnergy(num(w, 1));
			case "specenergy" -> world.setVarp(300, num(w, 1) * 10);
			case "idle" ->
			{
				world.setKeyboardIdleTicks(num(w, 1));
				world.setMouseIdleTicks(num(w, 2));
			}
			case "widget" ->
			{
				String[] id = w.get(1).split(":");
				Widget widget = new Widget(id.length == 2 ? Integer.parseInt(id[0]) << 16 | Integer.parseInt(id[1]) : Integer.parseInt(id[0]), actions(w));
				widget.setHidden(Boolean.parseBoolean(opt(w, "hidden", "false")));
				String items = opt(w, "items", "");
				widget.setChildren(items.isEmpty() ? null : stacks(Arrays.asList(items.split(",")), 0).stream().map(item ->
				{
					Widget child = new Widget(widget.getId());
					child.setItemId(item.getId());
					child.setItemQuantity(item.getQuantity());
					return child;
				}).toArray(Widget[]::new));
				world.setWidget(widget);
			}
			case "world" ->
			{
				World entry = new World(num(w, 1), Integer.parseInt(opt(w, "location", "0")), Integer.parseInt(opt(w, "players", "0")),
					Boolean.parseBoolean(opt(w, "members", "true")), Boolean.parseBoolean(opt(w, "normal", "true")));
				world.getWorlds().add(entry);
				if (w.contains("current"))
				{
					world.setCurrentWorld(entry);
				}
			}
			case "blocked" -> world.getBlockedTiles().add(point(w, 1));
			case "dialog" ->
			{
				world.setDialogContinue(w.get(1).equals("continue"));
				world.setDialogOptions(w.get(1).equals("options") ? w.subList(2, w.size()).toArray(String[]::new) : null);
			}
			case "bank" -> world.setBankOpen(w.get(1).equals("open"));
			case "bankpin" -> world.setBankPinOpen(w.get(1).equals("open"));
			case "worldhopper" -> world.setWorldHopperOpen(w.get(1).equals("open"));
			case "tab" -> world.setOpenTab(w.get(1).equals("none") ? null : Tab.valueOf(w.get(1).toUpperCase()));
			case "gamestate" ->
			{
				world.setGameState(GameState.valueOf(w.get(1).toUpperCase()));
				eventBus.post(new GameStateChanged(world.getGameState()));
			}
			case "config" -> configManager.set(w.get(1), w.get(2));
			case "gear" -> configManager.set(w.get(1), new ConfigStorageBox<>(new EquipmentSetup(w.subList(2, w.size()).stream().mapToInt(Integer::parseInt).toArray())));
			case "loadout" -> configManager.set("loadout", new ConfigStorageBox<>(new BankLoadout(stacks(w, 1).toArray(ItemStack[]::new))));
			case "move" -> ((Actor) get(w.get(1))).setWorldLocation(point(w, 2));
			case "interacting" -> ((Actor) get(w.get(1))).setInteracting((Actor) handles.get(w.get(2)));
			case "animate" ->
			{
				Object thing = get(w.get(1));
				if (thing instanceof GraphicsObject)
				{
					((GraphicsObject) thing).setFrame(Integer.parseInt(opt(w, "frame", "0")));
					return;
				}
				actor((Actor) thing, w);
				eventBus.post(new AnimationChanged((Actor) thing));
			}
			case "remove" -> remove(get(w.get(1)));
			case "change" ->
			{
				NPC npc = (NPC) get(w.get(1));
				NPCComposition old = new NPCComposition(npc.getId());
				npc.setId(num(w, 2));
				eventBus.post(new NpcChanged(npc, old));
			}
			case "hitsplat" -> eventBus.post(new HitsplatApplied((Actor) get(w.get(1)), new Hitsplat(num(w, 2), w.contains("mine"))));
			case "death" ->
			{
				Actor actor = (Actor) get(w.get(1));
				actor.setDead(true);
				eventBus.post(new ActorDeath(actor));
			}
			case "chat" -> eventBus.post(new ChatMessage(ChatMessageType.valueOf(w.get(1).toUpperCase()), w.get(2)));
			case "menu" -> eventBus.post(new MenuOptionClicked(new MenuEntry(MenuAction.valueOf(w.get(3)), num(w, 4), num(w, 5), num(w, 6)), w.get(1), w.get(2)));
			case "loot" -> eventBus.post(new LootReceived(w.get(1), stacks(w, 2)));
			case "sound" ->
			{
				SoundEffectPlayed sound = new SoundEffectPlayed(num(w, 1));
				eventBus.post(sound);
				report.add("  sound " + sound.getSoundId() + (sound.isConsumed() ? " consumed" : " played"));
			}
			case "widgetloaded" -> eventBus.post(new WidgetLoaded(num(w, 1)));
			default -> throw new IllegalArgumentException("unknown line kind " + w.get(0));
		}
	}

	// an actor's state from options: anim, frame, pose, graphic, orientation, health=RATIO/SCALE, moving
	private static void actor(Actor actor, List<String> w)
	{
		actor.setAnimation(Integer.parseInt(opt(w, "anim", String.valueOf(actor.getAnimation()))));
		actor.setAnimationFrame(Integer.parseInt(opt(w, "frame", String.valueOf(actor.getAnimationFrame()))));
		actor.setPoseAnimation(Integer.parseInt(opt(w, "pose", String.valueOf(actor.getPoseAnimation()))));
		actor.setGraphic(Integer.parseInt(opt(w, "graphic", String.valueOf(actor.getGraphic()))));
		actor.setOrientation(Integer.parseInt(opt(w, "orientation", String.valueOf(actor.getOrientation()))));
		actor.setMoving(Boolean.parseBoolean(opt(w, "moving", String.valueOf(actor.isMoving()))));
		String[] health = opt(w, "health", actor.getHealthRatio() + "/" + actor.getHealthScale()).split("/");
		actor.setHealthRatio(Integer.parseInt(health[0]));
		actor.setHealthScale(Integer.parseInt(health[1]));
	}

	private void remove(Object thing)
	{
		world.getNpcs().remove(thing);
		world.getTileObjects().remove(thing);
		world.getTileItems().remove(thing);
		world.getGraphicsObjects().remove(thing);
		world.getProjectiles().remove(thing);
		if (thing instanceof NPC)
		{
			eventBus.post(new NpcDespawned((NPC) thing));
		}
		else if (thing instanceof GameObject)
		{
			eventBus.post(new GameObjectDespawned((GameObject) thing));
		}
		else if (thing instanceof GroundObject)
		{
			eventBus.post(new GroundObjectDespawned((GroundObject) thing));
		}
	}

	// sets one slot of a container, keeping the others
	private void setItem(InventoryID id, int slot, Item item)
	{
		ItemContainer container = world.getItemContainer(id);
		int held = container == null ? 0 : container.getItems().length;
		List<Item> slots = new ArrayList<>();
		for (int i = 0, n = 0; n < held; i++)
		{
			slots.add(container.getItem(i));
			n += container.getItem(i) != null ? 1 : 0;
		}
		while (slots.size() <= slot)
		{
			slots.add(null);
		}
		slots.set(slot, item);
		world.setItems(id, slots.toArray(Item[]::new));
	}

	private <T> T put(String handle, T thing)
	{
		handles.put(handle, thing);
		return thing;
	}

	private Object get(String handle)
	{
		Object thing = handles.get(handle);
		if (thing == null)
		{
			throw new IllegalArgumentException("no thing named " + handle);
		}
		return thing;
	}

	private WorldPoint point(List<String> w, int at)
	{
		return new WorldPoint(num(w, at), num(w, at + 1), world.getPlane());
	}

	private static int num(List<String> w, int at)
	{
		return Integer.parseInt(w.get(at));
	}

	private static String opt(List<String> w, String key, String otherwise)
	{
		return w.stream().filter(s -> s.startsWith(key + "=")).map(s -> s.substring(key.length() + 1)).findFirst().orElse(otherwise);
	}

	private static String[] actions(List<String> w)
	{
		String actions = opt(w, "actions", "");
		return actions.isEmpty() ? new String[0] : actions.split("\\|");
	}

	// ID:QTY words from the given index on
	private static List<ItemStack> stacks(List<String> w, int from)
	{
		return w.subList(from, w.size()).stream().map(s -> s.split(":"))
			.map(s -> new ItemStack(Integer.parseInt(s[0]), s.length > 1 ? Integer.parseInt(s[1]) : 1)).toList();
	}

	// a line's words: blanks split them, "double quotes" keep blanks (and may be empty), # outside quotes ends the line
	static List<String> words(String line)
	{
		List<String> words = new ArrayList<>();
		StringBuilder word = null;
		boolean quoted = false;
		for (char c : line.toCharArray())
		{
			if (c == '"')
			{
				quoted = !quoted;
				word = word == null ? new StringBuilder() : word;
			}
			else if (quoted || !Character.isWhitespace(c))
			{
				if (!quoted && c == '#' && word == null)
				{
					break;
				}
				word = word == null ? new StringBuilder() : word;
				word.append(c);
			}
			else if (word != null)
			{
				words.add(word.toString());
				word = null;
			}
		}
		if (word != null)
		{
			words.add(word.toString());
		}
		return words;
	}
}
