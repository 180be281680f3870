/*
 * Tests the care-package plugin end to end on the test Server. Each test gets a new Server with
 * one world of seed 7 and a player named Steve, and loads the plugin from plugin.yml. The tests
 * then advance ticks, fire click events and dispatch the carepackage command. A drop is located by
 * parsing the coordinates out of Steve's latest broadcast, and the first drop comes on tick 400,
 * then one every 72000 ticks.
 */
package me.Max604.CarePackages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.Timeout.ThreadMode;

/** Drives the plugin as the stand-in server loads it: ticks, clicks and command lines. */
class MainTest {

	/**
	 * Groups 1 to 3 give the signed X, Y and Z, so "dropped at X:-1200 Y:71 Z:1800!" yields -1200,
	 * 71 and 1800.
	 */
	static final Pattern DROP = Pattern.compile("dropped at X:(-?\\d+) Y:(-?\\d+) Z:(-?\\d+)!");
	/**
	 * A fixed seed makes the terrain repeatable, so a second World(7) can show a column's
	 * untouched height.
	 */
	Server server = new Server(new World(7));
	World world = server.getWorlds().get(0);
	/**
	 * Created before the plugin loads, because a broadcast reaches only players that already
	 * exist.
	 */
	Player steve = server.player("Steve");
	Main main;

	@BeforeEach
	void enable() throws Exception {
		// The cast to Main gives access to the loot level lists.
		main = (Main) server.loadPlugin();
	}

	/** Runs n ticks, the last of which must broadcast a drop, and gives the block it names. */
	Block drop(long n) {
		server.tick(n);
		// If the pattern does not match, the assertion message shows the text that was actually
		// received.
		Matcher m = DROP.matcher(last(steve));
		assertTrue(m.find(), last(steve));
		return world.getBlockAt(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
	}

	String last(Player player) {
		// Throws IndexOutOfBoundsException when the player has received nothing.
		return player.received.get(player.received.size() - 1);
	}

	String at(Block block) {
		Location l = block.getLocation();
		// Builds the same "X:.. Y:.. Z:.." text that the plugin's messages use, so a whole message
		// can be compared.
		return "X:" + l.getBlockX() + " Y:" + l.getBlockY() + " Z:" + l.getBlockZ();
	}

	void click(Player player, Action action, Block block) throws Exception {
		// callEvent reflects into the handlers, so a ReflectiveOperationException can escape from
		// here.
		server.getPluginManager().callEvent(new PlayerInteractEvent(player, action, block));
	}

	Block offset(Block block, int dx, int dy, int dz) {
		Location l = block.getLocation();
		return world.getBlockAt(l.getBlockX() + dx, l.getBlockY() + dy, l.getBlockZ() + dz);
	}

	@Test
	@Timeout(value = 30, threadMode = ThreadMode.SEPARATE_THREAD)
	void dropsAChestOfTierLootOnSolidGroundFarOut() {
		// Stacks are compared by toString, which covers type, amount, damage and enchantments,
		// because ItemStack has no equals.
		Set<String> loot = new HashSet<String>();
		for (List<ItemStack> level : Arrays.asList(main.level1, main.level2, main.level3, main.level4, main.level5,
				main.level6, main.level7)) {
			for (ItemStack stack : level) {
				loot.add(stack.toString());
			}
		}
		// BEDROCK counts as solid, so isSolid alone would let it pass as ground.
		Set<Material> rejected = EnumSet.of(Material.WATER, Material.STATIONARY_WATER, Material.LAVA,
				Material.STATIONARY_LAVA, Material.LONG_GRASS, Material.DOUBLE_PLANT, Material.BEDROCK);
		// Nothing has arrived after 399 ticks, so the first drop is not earlier than tick 400.
		server.tick(399);
		assertEquals(0, steve.received.size());
		// Over many drops, so that columns topped with what Main rejects are drawn and skipped.
		for (Block chest = drop(1); steve.received.size() <= 30; chest = drop(72000)) {
			assertEquals(Material.CHEST, chest.getType());
			Material ground = offset(chest, 0, -1, 0).getType();
			assertTrue(ground.isSolid() && !rejected.contains(ground), at(chest) + " on " + ground);
			Location l = chest.getLocation();
			// One block above the column's surface as the world made it.
			assertEquals(new World(7).getHighestBlockAt(l).getY(), l.getBlockY());
			// Main's draw can give -2500 (once in 5000), one past the 2499 that its comment names.
			for (int c : new int[] { l.getBlockX(), l.getBlockZ() }) {
				assertTrue(Math.abs(c) >= 1000 && Math.abs(c) <= 2500, at(chest));
			}
			// Null entries are empty slots.
			for (ItemStack stack : ((Chest) chest.getState()).getInventory().getContents()) {
				assertTrue(stack == null || loot.contains(stack.toString()), String.valueOf(stack));
			}
		}
	}

	@Test
	void nextDropRemovesTheOldChestAndIsNotFoundYet() throws Exception {
		Block first = drop(400);
		click(steve, Action.RIGHT_CLICK_BLOCK, first);
		// This reaches tick 72399, one tick before the next drop, and Steve holds the drop
		// broadcast and the found announcement.
		server.tick(71999);
		assertEquals(2, steve.received.size());
		Block second = drop(1);
		// The new drop may land on the same block; if it does not, the old chest must have been
		// turned to air.
		assertTrue(second == first || first.getType() == Material.AIR);
		server.dispatchCommand(steve, "carepackage");
		assertEquals(ChatColor.GREEN + "Carepackage still at " + at(second) + "!", last(steve));
		click(steve, Action.RIGHT_CLICK_BLOCK, second);
		server.dispatchCommand(steve, "carepackage");
		assertEquals(ChatColor.AQUA + "The carepackage has been found! Next drop in 59:59!", last(steve));
	}

	@Test
	void onlyTheFirstRightClickOnTheChestIsAnnounced() throws Exception {
		Block chest = drop(400);
		Player alex = server.player("Alex");
		// Alex is created after the drop, so an empty list proves that none of these clicks was
		// announced.
		click(alex, Action.LEFT_CLICK_BLOCK, chest);
		for (Block other : Arrays.asList(offset(chest, 1, 0, 0), offset(chest, 0, 1, 0), offset(chest, 0, 0, 1))) {
			other.setType(Material.CHEST);
			click(alex, Action.RIGHT_CLICK_BLOCK, other);
		}
		chest.setType(Material.STONE);
		click(alex, Action.RIGHT_CLICK_BLOCK, chest);
		assertEquals(0, alex.received.size());
		chest.setType(Material.CHEST);
		click(alex, Action.RIGHT_CLICK_BLOCK, chest);
		// Steve's later click adds nothing to Alex's messages, so the find is broadcast only once.
		click(steve, Action.RIGHT_CLICK_BLOCK, chest);
		assertEquals(Arrays.asList(ChatColor.DARK_PURPLE + "Alex has found the care package!"), alex.received);
	}

	@Test
	void carepackageTellsTheSenderThePlaceThenEveryoneTheCountdown() throws Exception {
		Player alex = server.player("Alex");
		Block chest = drop(400);
		server.dispatchCommand(steve, "carepackage");
		assertEquals(ChatColor.GREEN + "Carepackage still at " + at(chest) + "!", last(steve));
		// Alex holds only the drop broadcast, so the location reply went to the sender alone.
		assertEquals(1, alex.received.size());
		click(steve, Action.RIGHT_CLICK_BLOCK, chest);
		server.dispatchCommand(steve, "carepackage");
		assertEquals(ChatColor.AQUA + "The carepackage has been found! Next drop in 59:59!", last(alex));
		// At 20 ticks a second, 1080 ticks are 54 seconds, and 59:59 minus 0:54 gives 59:05.
		server.tick(1080);
		server.dispatchCommand(steve, "carepackage");
		assertEquals(ChatColor.AQUA + "The carepackage has been found! Next drop in 59:05!", last(alex));
	}

	@Test
	void disableRemovesTheChest() {
		Block chest = drop(400);
		server.disablePlugin();
		assertEquals(Material.AIR, chest.getType());
	}

	@Test
	void aReplacedChestIsLeftAloneAtTheNextDropAndAtStop() {
		Block first = drop(400);
		// A chest replaced by another block must survive the next drop.
		first.setType(Material.OBSIDIAN);
		Block second = drop(72000);
		assertEquals(Material.OBSIDIAN, first.getType());
		second.setType(Material.AIR);
		// Disabling leaves the second spot as air instead of changing it.
		server.disablePlugin();
		assertEquals(Material.AIR, second.getType());
	}
}
