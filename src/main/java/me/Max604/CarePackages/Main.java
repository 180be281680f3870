/*
 * Drops a timed loot chest at a random surface spot in the first loaded world and tracks whether a
 * player has found it. On enable it fills seven item tiers, registers itself for events and starts
 * two repeating tasks: the drop task removes the previous chest, picks a new spot, places and
 * stocks a chest and broadcasts its coordinates, while a second task counts down the ticks to the
 * next drop. The three fields packageLocation, firstOpened and ticksLeft are shared between these
 * tasks, the right-click handler and the carepackage command. Disabling the plugin removes the
 * current chest.
 */
package me.Max604.CarePackages;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin implements Listener {

	/**
	 * Stays null until the first drop; while it is null the interact handler and the command do
	 * nothing.
	 */
	Location packageLocation = null;
	/**
	 * Reset to false at every drop and set to true by the first right-click on the chest; it picks
	 * which reply the command gives.
	 */
	boolean firstOpened = false;
	/**
	 * Reset to 72000 at every drop and lowered by 20 every 20 ticks, so it holds the ticks left
	 * until the next drop.
	 */
	int ticksLeft = 72000;
	

	// 1 hour = 72,000

	List<ItemStack> level1 = new ArrayList<ItemStack>();
	List<ItemStack> level2 = new ArrayList<ItemStack>();
	List<ItemStack> level3 = new ArrayList<ItemStack>();
	List<ItemStack> level4 = new ArrayList<ItemStack>();
	List<ItemStack> level5 = new ArrayList<ItemStack>();
	List<ItemStack> level6 = new ArrayList<ItemStack>();
	List<ItemStack> level7 = new ArrayList<ItemStack>();

	@Override
	public void onEnable() {
		// The tiers must be filled before the drop task first runs, which is 400 ticks after
		// enabling.
		setUpLevels();

		getServer().getPluginManager().registerEvents(this, this);

		BukkitRunnable timer = new BukkitRunnable() {

			@Override
			public void run() {
				// The old chest is emptied and turned to air only if a chest still stands there,
				// so any other block in that spot is left untouched.
				if (packageLocation != null && packageLocation.getBlock() != null
						&& packageLocation.getBlock().getType() == Material.CHEST) {
					Chest chest = (Chest) packageLocation.getBlock().getState();
					chest.getInventory().clear();
					packageLocation.getBlock().setType(Material.AIR);
				}
				firstOpened = false;
				ticksLeft = 72000;

				// Keeps trying new random columns until one has a top block that can hold a chest.
				boolean foundAirBlock = false;
				int x = 0, y = 0, z = 0;
				while (!foundAirBlock) {
					Random r = new Random();
					int xLow = -2500, xHigh = 2500;
					// nextInt(5000) - 2500 gives -2500 to 2499; the shifts below push small values
					// outward, for example 437 becomes 1437, -12 becomes -1012 and 0 becomes 1 and
					// then 1001, so the final magnitude always lies between 1000 and 2500.
					int tempX = r.nextInt(xHigh - xLow) + xLow;
					if (tempX == 0) {
						tempX = tempX + 1;
					}
					if (tempX < 1000 && tempX > 0) {
						tempX = tempX + 1000;
					} else if (tempX > -1000 && tempX < 0) {
						tempX = tempX - 1000;
					}
					int tempY = 0;
					int zLow = -2500, zHigh = 2500;
					int tempZ = r.nextInt(zHigh - zLow) + zLow;
					if (tempZ == 0) {
						tempZ = tempZ + 1;
					}
					if (tempZ < 1000 && tempZ > 0) {
						tempZ = tempZ + 1000;
					} else if (tempZ > -1000 && tempZ < 0) {
						tempZ = tempZ - 1000;
					}
					// The y of 0 is only a placeholder until the highest-block lookup below
					// replaces it.
					Location checkLoc = new Location(Bukkit.getWorlds().get(0), tempX, tempY, tempZ);
					// The highest block lookup gives the air block above the column's top, so the check
					// moves one down to the topmost block. The chest is placed one block above it.
					checkLoc.setY(checkLoc.getWorld().getHighestBlockAt(checkLoc).getY() - 1);
					tempY = (int) checkLoc.getY();
					// Accepts only a solid top block that is not bedrock, plants or a fluid; any
					// other column sends the loop round again.
					if (checkLoc.getBlock() != null && checkLoc.getBlock().getType() != Material.AIR
							&& checkLoc.getBlock().getType() != Material.BEDROCK
							&& checkLoc.getBlock().getType() != Material.LONG_GRASS
							&& checkLoc.getBlock().getType() != Material.DOUBLE_PLANT
							&& checkLoc.getBlock().getType() != Material.STATIONARY_LAVA
							&& checkLoc.getBlock().getType() != Material.STATIONARY_WATER
							&& checkLoc.getBlock().getType() != Material.WATER
							&& checkLoc.getBlock().getType() != Material.LAVA
							&& checkLoc.getBlock().getType().isSolid()) {
						x = tempX;
						// The chest goes in the air block directly above the accepted top block.
						y = tempY + 1;
						z = tempZ;
						foundAirBlock = true;
						break;
					}
				}

				Random r = new Random();

				packageLocation = new Location(Bukkit.getWorlds().get(0), x, y, z);
				Block block = packageLocation.getBlock();
				block.setType(Material.CHEST);

				Chest chest = (Chest) block.getState();
				Inventory inv = chest.getInventory();

				// Each tier has its own range, and an item is added when its roll is 0; the first
				// roll is taken here and a fresh one after every item, so each item is included on
				// its own with chance 1/2 for tier 1, falling to 1/25 for tier 7.
				int level1odds = r.nextInt(2);
				int level2odds = r.nextInt(3);
				int level3odds = r.nextInt(5);
				int level4odds = r.nextInt(7);
				int level5odds = r.nextInt(10);
				int level6odds = r.nextInt(15);
				int level7odds = r.nextInt(25);

				for (ItemStack item : level1) {
					if (level1odds == 0) {
						inv.addItem(item);
					}
					level1odds = r.nextInt(2);
				}

				// With 4 items at a 1/3 chance each, this tier adds about 1.3 items on average.
				for (ItemStack item : level2) {
					if (level2odds == 0) {
						// Tiers 2 and 4 add clones of the stored stacks, while the other tiers add
						// the stored stacks themselves.
						inv.addItem(item.clone());
					}
					level2odds = r.nextInt(3);
				}

				for (ItemStack item : level3) {
					if (level3odds == 0) {
						inv.addItem(item);
					}
					level3odds = r.nextInt(5);
				}
				for (ItemStack item : level4) {
					if (level4odds == 0) {
						inv.addItem(item.clone());
					}
					level4odds = r.nextInt(7);
				}
				for (ItemStack item : level5) {
					if (level5odds == 0) {
						inv.addItem(item);
					}
					level5odds = r.nextInt(10);
				}
				for (ItemStack item : level6) {
					if (level6odds == 0) {
						inv.addItem(item);
					}
					level6odds = r.nextInt(15);
				}
				for (ItemStack item : level7) {
					if (level7odds == 0) {
						inv.addItem(item);
					}
					level7odds = r.nextInt(25);
				}

				// The same x, y and z used to place the chest are announced to every player.
				Bukkit.broadcastMessage(ChatColor.GREEN + "A carepackage has been dropped at X:" + x + " Y:" + y
						+ " Z:" + z + "!");

			}

		};
		// The first drop comes 400 ticks (20 seconds at 20 ticks a second) after enabling, and
		// later drops come every 72000 ticks.
		timer.runTaskTimer(this, 400L, 72000L);

		BukkitRunnable countDowntimer = new BukkitRunnable() {

			@Override
			public void run() {
				// Starts at the same 400-tick delay as the drop task, so 3600 runs of 20 ticks
				// bring the count from 72000 down to 0 as the next drop comes due.
				ticksLeft = ticksLeft - 20;

			}

		};
		countDowntimer.runTaskTimer(this, 400L, 20L);

	}

	@Override
	public void onDisable() {
		// Uses the same chest-only removal as the start of the drop task, so no care package is
		// left in the world after shutdown.
		if (packageLocation != null && packageLocation.getBlock() != null
				&& packageLocation.getBlock().getType() == Material.CHEST) {
			Chest chest = (Chest) packageLocation.getBlock().getState();
			chest.getInventory().clear();
			packageLocation.getBlock().setType(Material.AIR);
		}
	}

	public void setUpLevels() {

		// Stack sizes are rolled once here, so every drop reuses the same amounts until the plugin
		// is enabled again; nextInt(8) + 1 gives 1 to 8 and nextInt(64) + 1 gives 1 to 64.
		Random r = new Random();

		// Level 1 Items
		level1.add(new ItemStack(Material.DIAMOND, r.nextInt(8) + 1));
		level1.add(new ItemStack(Material.GOLDEN_APPLE, r.nextInt(8) + 1));
		level1.add(new ItemStack(Material.GOLD_INGOT, r.nextInt(8) + 1));
		level1.add(new ItemStack(Material.IRON_INGOT, r.nextInt(8) + 1));
		level1.add(new ItemStack(Material.EMERALD, r.nextInt(8) + 1));
		// Level 1 Items End

		// Level 2 Items
		level2.add(new ItemStack(Material.SPONGE, r.nextInt(3) + 1));
		level2.add(new ItemStack(Material.EXP_BOTTLE, r.nextInt(64) + 1));
		level2.add(new ItemStack(Material.EXP_BOTTLE, r.nextInt(64) + 1));
		level2.add(new ItemStack(Material.ENDER_PEARL, r.nextInt(8) + 1));
		// Level 2 Items End

		// Level 3 Items
		// Armour
		ItemStack helm3 = new ItemStack(Material.DIAMOND_HELMET);
		helm3.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
		helm3.addEnchantment(Enchantment.DURABILITY, 2);
		ItemStack chest3 = new ItemStack(Material.DIAMOND_CHESTPLATE);
		chest3.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
		chest3.addEnchantment(Enchantment.DURABILITY, 2);
		ItemStack legs3 = new ItemStack(Material.DIAMOND_LEGGINGS);
		legs3.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
		legs3.addEnchantment(Enchantment.DURABILITY, 2);
		ItemStack boots3 = new ItemStack(Material.DIAMOND_BOOTS);
		boots3.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
		boots3.addEnchantment(Enchantment.DURABILITY, 2);
		// Weapon
		ItemStack sword3 = new ItemStack(Material.DIAMOND_SWORD);
		sword3.addEnchantment(Enchantment.DAMAGE_ALL, 3);
		sword3.addEnchantment(Enchantment.FIRE_ASPECT, 2);

		// Tools
		ItemStack pick3 = new ItemStack(Material.DIAMOND_PICKAXE);
		pick3.addEnchantment(Enchantment.DIG_SPEED, 4);
		pick3.addEnchantment(Enchantment.DURABILITY, 3);
		ItemStack axe3 = new ItemStack(Material.DIAMOND_AXE);
		axe3.addEnchantment(Enchantment.DIG_SPEED, 4);
		axe3.addEnchantment(Enchantment.DURABILITY, 3);
		ItemStack shovel3 = new ItemStack(Material.DIAMOND_SPADE);
		shovel3.addEnchantment(Enchantment.DIG_SPEED, 4);
		shovel3.addEnchantment(Enchantment.DURABILITY, 3);

		// Add armour to level 3
		level3.add(helm3);
		level3.add(chest3);
		level3.add(legs3);
		level3.add(boots3);
		// Add weapons to level 3
		level3.add(sword3);
		// Add tools to level 3
		level3.add(pick3);
		level3.add(axe3);
		level3.add(shovel3);
		// Level 3 Items End

		// Level 4 Items
		// Normal
		ItemStack pick4 = new ItemStack(Material.DIAMOND_PICKAXE);
		pick4.addEnchantment(Enchantment.DIG_SPEED, 5);
		pick4.addEnchantment(Enchantment.DURABILITY, 3);
		pick4.addEnchantment(Enchantment.LOOT_BONUS_BLOCKS, 3);
		ItemStack axe4 = new ItemStack(Material.DIAMOND_AXE);
		axe4.addEnchantment(Enchantment.DIG_SPEED, 5);
		axe4.addEnchantment(Enchantment.DURABILITY, 3);
		axe4.addEnchantment(Enchantment.LOOT_BONUS_BLOCKS, 3);
		ItemStack shovel4 = new ItemStack(Material.DIAMOND_SPADE);
		shovel4.addEnchantment(Enchantment.DIG_SPEED, 5);
		shovel4.addEnchantment(Enchantment.DURABILITY, 3);
		shovel4.addEnchantment(Enchantment.LOOT_BONUS_BLOCKS, 3);

		// Silk touch
		ItemStack pick4S = new ItemStack(Material.DIAMOND_PICKAXE);
		pick4S.addEnchantment(Enchantment.DIG_SPEED, 5);
		pick4S.addEnchantment(Enchantment.DURABILITY, 3);
		pick4S.addEnchantment(Enchantment.SILK_TOUCH, 1);
		ItemStack axe4S = new ItemStack(Material.DIAMOND_AXE);
		axe4S.addEnchantment(Enchantment.DIG_SPEED, 5);
		axe4S.addEnchantment(Enchantment.DURABILITY, 3);
		axe4S.addEnchantment(Enchantment.SILK_TOUCH, 1);
		ItemStack shovel4S = new ItemStack(Material.DIAMOND_SPADE);
		shovel4S.addEnchantment(Enchantment.DIG_SPEED, 5);
		shovel4S.addEnchantment(Enchantment.DURABILITY, 3);
		shovel4S.addEnchantment(Enchantment.SILK_TOUCH, 1);

		// Add assorted to level 4
		level4.add(new ItemStack(Material.OBSIDIAN, r.nextInt(64) + 1));
		level4.add(new ItemStack(Material.OBSIDIAN, r.nextInt(64) + 1));
		level4.add(new ItemStack(Material.DIAMOND_BLOCK, r.nextInt(8) + 1));
		level4.add(new ItemStack(Material.GOLD_BLOCK, r.nextInt(8) + 1));
		level4.add(new ItemStack(Material.IRON_BLOCK, r.nextInt(8) + 1));
		level4.add(new ItemStack(Material.EMERALD, r.nextInt(8) + 1));
		level4.add(new ItemStack(Material.GOLDEN_APPLE, r.nextInt(8) + 1, (short) 1));
		// Level 4 Items End

		// Level 5 Items
		// Armour
		ItemStack helm5 = new ItemStack(Material.DIAMOND_HELMET);
		helm5.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 4);
		helm5.addEnchantment(Enchantment.DURABILITY, 3);
		ItemStack chest5 = new ItemStack(Material.DIAMOND_CHESTPLATE);
		chest5.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 4);
		chest5.addEnchantment(Enchantment.DURABILITY, 3);
		ItemStack legs5 = new ItemStack(Material.DIAMOND_LEGGINGS);
		legs5.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 4);
		legs5.addEnchantment(Enchantment.DURABILITY, 3);
		ItemStack boots5 = new ItemStack(Material.DIAMOND_BOOTS);
		boots5.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 4);
		boots5.addEnchantment(Enchantment.DURABILITY, 3);

		// Weapon
		ItemStack sword5 = new ItemStack(Material.DIAMOND_SWORD);
		sword5.addEnchantment(Enchantment.DAMAGE_ALL, 5);
		sword5.addEnchantment(Enchantment.FIRE_ASPECT, 2);
		sword5.addEnchantment(Enchantment.DURABILITY, 3);
		ItemStack axe5 = new ItemStack(Material.DIAMOND_AXE);
		// The unsafe variant skips the item and level checks that addEnchantment applies, and Fire
		// Aspect on an axe would not pass them.
		axe5.addUnsafeEnchantment(Enchantment.DAMAGE_ALL, 5);
		axe5.addUnsafeEnchantment(Enchantment.FIRE_ASPECT, 2);
		axe5.addUnsafeEnchantment(Enchantment.DURABILITY, 3);

		// Add armour to level 5
		level5.add(helm5);
		level5.add(chest5);
		level5.add(legs5);
		level5.add(boots5);
		// Add tools to level 5
		level5.add(axe5);
		// Add weapons to level 5
		level5.add(sword5);
		// Level 5 Items End

		// Level 6 Items
		level6.add(new ItemStack(Material.BEDROCK));
		level6.add(new ItemStack(Material.SKULL_ITEM, 1, (short) 1));
		// Level 6 Items End

	}

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e) {
		// Only the coordinates of a right-clicked chest are compared with the drop spot, and only
		// the first such click after a drop is announced.
		if (e.getAction() == Action.RIGHT_CLICK_BLOCK && packageLocation != null) {
			if (e.getClickedBlock().getType() == Material.CHEST) {
				if (e.getClickedBlock().getLocation().getBlockX() == packageLocation.getBlockX()) {
					if (e.getClickedBlock().getLocation().getBlockY() == packageLocation.getBlockY()) {
						if (e.getClickedBlock().getLocation().getBlockZ() == packageLocation.getBlockZ()) {
							if (!firstOpened) {
								firstOpened = true;
								Bukkit.broadcastMessage(
										ChatColor.DARK_PURPLE + e.getPlayer().getName() + " has found the care package!");
							}
						}
					}
				}
			}
		}
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Any other command, or a call made before the first drop, gets no reply, and returning
		// true keeps the server from printing a usage message.
		if (command.getName().equals("carepackage") && packageLocation != null) {
			if (firstOpened == false) {
				int x = packageLocation.getBlockX();
				int y = packageLocation.getBlockY();
				int z = packageLocation.getBlockZ();
				sender.sendMessage(ChatColor.GREEN + "Carepackage still at X:" + x + " Y:" + y + " Z:" + z + "!");
			} else {
				// For example, a ticksLeft of 36100 is 1805 seconds, which is 30 minutes and 5
				// seconds and is shown as 30:05.
				int ticksToSeconds = ticksLeft / 20;
				int minutes = ticksToSeconds / 60;
				int seconds = ticksToSeconds % 60;
				// A single-digit seconds value gets a leading zero so the time always shows two
				// digits after the colon.
				if (String.valueOf(seconds).length() == 1) {
					// This branch broadcasts to every player, while the not-yet-found branch
					// replies only to the sender.
					Bukkit.broadcastMessage(ChatColor.AQUA + "The carepackage has been found! Next drop in " + minutes + ":0"
							+ seconds + "!");
				} else {
					Bukkit.broadcastMessage(ChatColor.AQUA + "The carepackage has been found! Next drop in " + minutes + ":"
							+ seconds + "!");
				}
			}
		}
		return true;
	}
}
