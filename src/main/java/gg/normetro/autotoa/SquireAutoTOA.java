package gg.normetro.autotoa;

import com.google.common.collect.ImmutableSet;
import com.google.inject.Inject;
import com.google.inject.Provides;

import gg.normetro.autotoa.overlay.debug.DebugOverlay;
import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.client.plugins.SquireUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.SoundEffectPlayed;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.game.ItemStack;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.plugins.loottracker.LootReceived;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.game.Vars;
import net.unethicalite.client.Static;

import app.toa.tasks.SupplyManager;
import app.toa.tasks.LootWebhook;
import app.toa.tasks.TileOverlay;
import app.toa.tasks.NpcHullOverlay;
import app.toa.tasks.GraphicsObjectOverlay;
import app.toa.tasks.ProjectileOverlay;
import app.toa.tasks.StatusOverlay;
import app.toa.tasks.InfoOverlay;
import app.toa.tasks.ToaMarkerOverlay;
import app.toa.tasks.EnterNextPathTask;
import app.toa.tasks.LogoutPrevention;
import app.toa.tasks.GrabPickaxeTask;
import app.toa.tasks.LightPuzzleTask;
import app.toa.tasks.DodgeAcidTask;
import app.toa.tasks.DodgeBombTask;
import app.toa.tasks.BlockTileTask;
import app.toa.tasks.TumekenP3PrayerTask;
import app.toa.tasks.BabaPrayerTask;
import app.toa.tasks.BoulderDashTask;
import app.toa.tasks.RedXCycleTask;
import app.toa.tasks.AttackBabaTask;
import app.toa.tasks.BaboonAttackTask;
import app.toa.tasks.FallingBoulderDodgeTask;
import app.toa.tasks.FloorTileDodgeTask;
import app.toa.tasks.ClearPathTask;
import app.toa.tasks.RefillPrayerTask;
import app.toa.tasks.BabboonPrayerHandler;
import app.toa.tasks.PillarVentTask;
import app.toa.tasks.BaboonDodgeTask;
import app.toa.tasks.LootingChestRoomTask;
import app.toa.tasks.AttackKephriTask;
import app.toa.tasks.TurnOnRunTask;
import app.toa.tasks.ApplySilkTask;
import app.toa.tasks.CrackScarabTask;
import app.toa.tasks.DrinkAmbrosiaTask;
import app.toa.tasks.DrinkBrewTask;
import app.toa.tasks.DrinkPotionTask;
import app.toa.tasks.DrinkPrayerTask;
import app.toa.tasks.DrinkRestoreTask;
import app.toa.tasks.SetupRoomTask;
import app.toa.tasks.EatFoodTask;
import app.toa.tasks.HealTask;
import app.toa.tasks.CurePoisonTask;
import app.toa.tasks.SmellingSaltsTask;
import app.toa.tasks.ToggleRunTask;
import app.toa.tasks.DrinkStaminaTask;
import app.toa.tasks.EquipGearTask;
import app.toa.tasks.AttackAkkhaShadowTask;
import app.toa.tasks.AttackAkkhaTask;
import app.toa.tasks.LureAkkhaTask;
import app.toa.tasks.MemoryPuzzleTask;
import app.toa.tasks.SkipAkkhaDpsTask;
import app.toa.tasks.AttackAkkhaButterflyTask;
import app.toa.tasks.DodgeFireTask;
import app.toa.tasks.DodgeElectricSkullTask;
import app.toa.tasks.DodgeSolidifyTask;
import app.toa.tasks.SafespotTask;
import app.toa.tasks.FinalPhaseTask;
import app.toa.tasks.P1WardenTask;
import app.toa.tasks.AttackSkullsTask;
import app.toa.tasks.DodgeBoulderTask;
import app.toa.tasks.DodgeLightningTask;
import app.toa.tasks.DodgeTilesTask;
import app.toa.tasks.Sleeper;
import app.toa.tasks.AttackZebakTask;
import app.toa.tasks.AvoidBloodCloudTask;
import app.toa.tasks.ClearBoulderTask;
import app.toa.tasks.DodgePoisonSplatTask;
import app.toa.tasks.DodgeWaveTask;
import app.toa.tasks.EscapeWaterTask;
import app.toa.tasks.MoveOffPoisonTask;
import app.toa.tasks.MoveToCenterTask;
import app.toa.tasks.ZebakPrayerTask;
import app.toa.tasks.ChargeSpotTask;
import app.toa.tasks.DodgeUfoTask;
import app.toa.tasks.StoreLootTask;
import app.toa.tasks.DodgeCrystalTask;
import app.toa.tasks.RunningWaterTask;
import app.toa.tasks.AttackMageScarabTask;
import app.toa.tasks.MeleeScarabTask;
import app.toa.tasks.KephriSwarmMedicTask;
import app.toa.tasks.SwarmAttackTask;
import app.toa.tasks.DungDodgeTask;
import app.toa.tasks.EggKillTask;
import app.toa.tasks.KephriPrayerTask;
import app.toa.tasks.DungAvoidTask;
import app.toa.tasks.BestSpotTask;
import app.toa.tasks.LightPuzzleTask2;
import app.toa.tasks.MatchPuzzleTask;
import app.toa.tasks.ObeliskPuzzleTask;
import app.toa.tasks.PressureOrderTask;
import app.toa.tasks.SafeSpotGearTask;
import app.toa.tasks.ProgressPuzzleTask;
import app.toa.tasks.PuzzlePrayerTask;
import app.toa.tasks.DungDodgeBaseTask;
import app.toa.tasks.CastSpellTask;
import app.toa.tasks.AutoFinishTask;
import app.toa.tasks.WithdrawSuppliesTask;
import app.toa.tasks.BankLoadoutTask;
import app.toa.tasks.DeathItemClaimTask;
import app.toa.tasks.ClaimRewardsOutside;
import app.toa.tasks.CreateToaParty;
import app.toa.tasks.EnterToaTask;
import app.toa.tasks.WorldHopTask;
import app.toa.tasks.ReconnectTask;
import app.toa.tasks.LogoutTask;
import app.toa.tasks.GraphicsObjectTracker;
import app.toa.tasks.NpcTracker;
import app.toa.tasks.ObjectTracker;
import app.toa.tasks.MarkerDataSource;
import app.toa.tasks.DamageTracker;
import app.toa.tasks.SpawnTracker;

@SquireUtil
@PluginDescriptor(
	name = "Acme Auto TOA",
	description = "Different helpers/automation for TOA",
	enabledByDefault = false
)
public class SquireAutoTOA extends SquirePlugin
{

	@Inject
	private EventBus eventBus;

	@Inject
	private OverlayManager overlayManager;
	@Inject
	private ConfigManager configManager;

	private boolean running = false;
	// Sound effect ids that are consumed instead of played
	private final static Set<Integer> consumedSoundIds = ImmutableSet.of(
		2690,
		2688,
		2664,
		2685,
		2670,
		2684,
		2689,
		2662,
		2679,
		2678,
		1982,
		2666,
		2668,
		2687,
		2691,
		2667,
		2675,
		2677,
		2676,
		2665,
		2669,
		2682,
		2680,
		2686,
		3826,
		3825,
		2663
	);
	@Inject
	private TOAConfig config;
	@Inject
	private SupplyManager supplyManager;
	@Inject
	private DamageTracker damageTracker;
	@Inject
	private DebugOverlay debugOverlay;
	private int ticks = 50;
	private boolean active = false;
	@Inject
	private ObjectTracker objectTracker;
	// Item ids picked out of a loot drop for the loot report
	private static final Set<Integer> lootItemIds = ImmutableSet.of(
		26219,
		25975,
		27277,
		25985,
		27232,
		27229,
		27226
	);
	@Inject
	private MarkerDataSource markerDataSource;
	@Inject
	private GraphicsObjectOverlay graphicsObjectOverlay;
	@Inject
	private TileOverlay tileOverlay;
	@Inject
	private ToaMarkerOverlay markerOverlay;
	@Inject
	private InfoOverlay infoOverlay;
	@Inject
	private StatusOverlay statusOverlay;
	@Inject
	private ProjectileOverlay projectileOverlay;
	@Inject
	private NpcHullOverlay npcHullOverlay;
	@Inject
	private GraphicsObjectTracker graphicsObjectTracker;
	@Inject
	private NpcTracker npcTracker;
	@Inject
	private SpawnTracker spawnTracker;
	private int waveCount;

	private int chatStartCount;
	private int pendingCount;

	private static String[] lookupStrings = new String[4];

	static {
		initLookupStrings();
	}

	private int lastSpecTick = 0;

	public void setTicks(int ticks)
	{
		this.ticks = ticks;
	}

	public int getTicks()
	{
		return ticks;
	}

	// the one pause: ObjectTracker's, raised and cleared from chat
	public void setPaused(boolean paused)
	{
		objectTracker.setPaused(paused);
	}

	public boolean isPaused()
	{
		return objectTracker.isPaused();
	}

	public void setRunning(boolean running)
	{
		this.running = running;
	}

	public boolean isRunning()
	{
		return running;
	}

	public SquireAutoTOA()
	{
	}

	@Provides
	TOAConfig provideConfig(ConfigManager manager)
	{
		return manager.getConfig(TOAConfig.class);
	}

	@Provides
	ExecutorService provideExecutor()
	{
		return Executors.newSingleThreadExecutor();
	}

	protected void onStart()
	{
		try
		{
			running = false;
			setPaused(false);
			active = false;
			chatStartCount = 0;
			pendingCount = 0;
			waveCount = 0;
			objectTracker.reload();
			graphicsObjectTracker.reset();
			spawnTracker.reset();
			markerDataSource.reset();
			eventBus.register(objectTracker);
			eventBus.register(markerDataSource);
			eventBus.register(npcTracker);
			eventBus.register(graphicsObjectTracker);
			eventBus.register(spawnTracker);
			eventBus.register(supplyManager);
			eventBus.register(damageTracker);
			overlayManager.add(statusOverlay);
			overlayManager.add(tileOverlay);
			overlayManager.add(infoOverlay);
			overlayManager.add(projectileOverlay);
			overlayManager.add(npcHullOverlay);
			overlayManager.add(graphicsObjectOverlay);
			overlayManager.add(debugOverlay);
			overlayManager.add(markerOverlay);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onStop()
	{
		eventBus.unregister(objectTracker);
		eventBus.unregister(markerDataSource);
		eventBus.unregister(npcTracker);
		eventBus.unregister(graphicsObjectTracker);
		eventBus.unregister(spawnTracker);
		eventBus.unregister(supplyManager);
		eventBus.unregister(damageTracker);
		overlayManager.remove(statusOverlay);
		overlayManager.remove(tileOverlay);
		overlayManager.remove(infoOverlay);
		overlayManager.remove(projectileOverlay);
		overlayManager.remove(npcHullOverlay);
		overlayManager.remove(graphicsObjectOverlay);
		overlayManager.remove(debugOverlay);
		overlayManager.remove(markerOverlay);
	}

	@Subscribe
	public void onChatMessage(ChatMessage chatMessage)
	{
		if (chatMessage.getMessage().startsWith(lookupStrings[0]))
		{
			chatStartCount++;
			pendingCount = 0;
		}
		if (chatMessage.getMessage().contains(lookupStrings[1]))
		{
			waveCount++;
			pendingCount = 0;
		}
		if (chatMessage.getMessage().contains(lookupStrings[2]))
		{
			pendingCount++;
		}
	}

	@Subscribe
	public void onSoundEffect(SoundEffectPlayed e) {
		if (consumedSoundIds.contains(e.getSoundId())) {
			e.consume();
		}
	}

	public int getBossNpcId()
	{
		return Vars.getVarp(1683);
	}

	public int getPendingCount()
	{
		return pendingCount;
	}

	public int getWaveCount()
	{
		return waveCount;
	}

	public int getChatStartCount()
	{
		return chatStartCount;
	}

	@Subscribe
	public void onLootReceived(LootReceived lootReceived)
	{
		if (!lootReceived.getName().contains(lookupStrings[3]))
		{
			return;
		}
		Client client = Static.getClient();
		int raidLevel = client.getVarbitValue(14380);
		Collection<ItemStack> received = lootReceived.getItems();

		ItemStack keyItem = received.stream()
			.filter(item -> lootItemIds.contains(item.getId()))
			.findFirst().orElse(null);
		LootWebhook.send(keyItem, received, raidLevel + "", config.anonymize());
	}

	public int getLastSpecTick()
	{
		return lastSpecTick;
	}

	public void setLastSpecTick(int tick)
	{
		lastSpecTick = tick;
	}

	public NPC getNearestNpc()
	{
		return NPCs.getNearest(getBossNpcId());
	}

	public boolean nearestNpcIdIn(int... npcIds)
	{
		return nearestNpcMatches(npc -> {
			for (int npcId : npcIds)
			{
				if (npcId == npc.getId())
				{
					return true;
				}
			}
			return false;
		});
	}

	public boolean nearestNpcMatches(Predicate<NPC> condition)
	{
		NPC npc = getNearestNpc();
		return npc != null &&
			condition.and(n -> !n.isDead()).test(npc);
	}

	public void reset()
	{
		setTicks(30);
		setActive(false);
	}

	public boolean isActive()
	{
		return active;
	}

	public void setActive(boolean active)
	{
		this.active = active;
	}


	protected Class<?>[] tasks() {
		return new Class<?>[]{
			DeathItemClaimTask.class,
			CreateToaParty.class,
			WorldHopTask.class,
			EnterToaTask.class,
			ReconnectTask.class,
			BankLoadoutTask.class,
			ToggleRunTask.class,
			RefillPrayerTask.class,
			PillarVentTask.class,
			BaboonDodgeTask.class,
			BabboonPrayerHandler.class,
			BoulderDashTask.class,
			ClearPathTask.class,
			FloorTileDodgeTask.class,
			AttackBabaTask.class,
			BaboonAttackTask.class,
			FallingBoulderDodgeTask.class,
			BabaPrayerTask.class,
			RedXCycleTask.class,
			RunningWaterTask.class,
			AttackZebakTask.class,
			ClearBoulderTask.class,
			DodgeWaveTask.class,
			EscapeWaterTask.class,
			MoveOffPoisonTask.class,
			ZebakPrayerTask.class,
			DodgePoisonSplatTask.class,
			AvoidBloodCloudTask.class,
			MoveToCenterTask.class,
			MatchPuzzleTask.class,
			PressureOrderTask.class,
			SafeSpotGearTask.class,
			LightPuzzleTask2.class,
			ObeliskPuzzleTask.class,
			PuzzlePrayerTask.class,
			ProgressPuzzleTask.class,
			DungDodgeBaseTask.class,
			AttackKephriTask.class,
			KephriPrayerTask.class,
			KephriSwarmMedicTask.class,
			BestSpotTask.class,
			SwarmAttackTask.class,
			AttackMageScarabTask.class,
			MeleeScarabTask.class,
			DungAvoidTask.class,
			DungDodgeTask.class,
			EggKillTask.class,
			GrabPickaxeTask.class,
			LightPuzzleTask.class,
			EquipGearTask.class,
			DrinkStaminaTask.class,
			AttackAkkhaShadowTask.class,
			LureAkkhaTask.class,
			MemoryPuzzleTask.class,
			AttackAkkhaButterflyTask.class,
			AttackAkkhaTask.class,
			SkipAkkhaDpsTask.class,
			EnterNextPathTask.class,
			CastSpellTask.class,
			WithdrawSuppliesTask.class,
			LogoutPrevention.class,
			TurnOnRunTask.class,
			HealTask.class,
			SmellingSaltsTask.class,
			DrinkPotionTask.class,
			DrinkBrewTask.class,
			DrinkRestoreTask.class,
			ApplySilkTask.class,
			DrinkAmbrosiaTask.class,
			EatFoodTask.class,
			CurePoisonTask.class,
			DrinkPrayerTask.class,
			CrackScarabTask.class,
			ChargeSpotTask.class,
			DodgeUfoTask.class,
			StoreLootTask.class,
			DodgeAcidTask.class,
			DodgeCrystalTask.class,
			DodgeFireTask.class,
			P1WardenTask.class,
			DodgeElectricSkullTask.class,
			DodgeBombTask.class,
			DodgeSolidifyTask.class,
			SafespotTask.class,
			FinalPhaseTask.class,
			AttackSkullsTask.class,
			DodgeTilesTask.class,
			Sleeper.class,
			BlockTileTask.class,
			TumekenP3PrayerTask.class,
			DodgeLightningTask.class,
			DodgeBoulderTask.class,
			LootingChestRoomTask.class,
			ClaimRewardsOutside.class,
			AutoFinishTask.class,
			SetupRoomTask.class,
			LogoutTask.class
		};
	}

	private static boolean isLessThan(int index, int length)
	{
		return index < length;
	}

	private static void initLookupStrings() {
		lookupStrings[0] = decryptDes("", "");
		lookupStrings[1] = decryptAes("", "");
		lookupStrings[2] = decryptAes("", "");
		lookupStrings[3] = xorDecode("", "");
	}

	private static String decryptDes(final String payload, final String pass) {
		try {
			final MessageDigest d = MessageDigest.getInstance("");
			final byte[] keyBytes = Arrays.copyOf(d.digest(pass.getBytes(StandardCharsets.UTF_8)), 8);
			final SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			final byte[] encryptedBytes = Base64.getDecoder().decode(payload.getBytes(StandardCharsets.UTF_8));
			return new String(cipher.doFinal(encryptedBytes), StandardCharsets.UTF_8);
		}
		catch (final Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptAes(final String payload, final String pass) {
		try {
			final MessageDigest d = MessageDigest.getInstance("");
			final byte[] keyBytes = d.digest(pass.getBytes(StandardCharsets.UTF_8));
			final SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			final byte[] encryptedBytes = Base64.getDecoder().decode(payload.getBytes(StandardCharsets.UTF_8));
			return new String(cipher.doFinal(encryptedBytes), StandardCharsets.UTF_8);
		}
		catch (final Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String xorDecode(final String payload, final String pass) {
		final String decoded = new String(Base64.getDecoder().decode(payload.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder result = new StringBuilder();
		final char[] passwordChars = pass.toCharArray();
		int index = 0;
		final char[] charArray;
		final int length = (charArray = decoded.toCharArray()).length;
		int i = 0;
		while (isLessThan(i, length)) {
			final char data = charArray[i];
			result.append((char)(data ^ passwordChars[index % passwordChars.length]));
			++index;
			i++;
		}
		return String.valueOf(result);
	}

}
