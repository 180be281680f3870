// Stand-in for Bukkit's Enchantment: the enchantments the plugin uses, their highest levels and the items they fit.
package org.bukkit.enchantments;

import org.bukkit.inventory.ItemStack;

public enum Enchantment {
	PROTECTION_ENVIRONMENTAL(4, "HELMET|CHESTPLATE|LEGGINGS|BOOTS"),
	DURABILITY(3, "HELMET|CHESTPLATE|LEGGINGS|BOOTS|SWORD|PICKAXE|AXE|SPADE"),
	DAMAGE_ALL(5, "SWORD"), FIRE_ASPECT(2, "SWORD"), DIG_SPEED(5, "PICKAXE|AXE|SPADE"),
	LOOT_BONUS_BLOCKS(3, "PICKAXE|AXE|SPADE"), SILK_TOUCH(1, "PICKAXE|AXE|SPADE");

	final int maxLevel;
	/** The kinds of item it fits, as the ends of their material names. */
	final String fits;

	Enchantment(int maxLevel, String fits) {
		this.maxLevel = maxLevel;
		this.fits = fits;
	}

	public int getMaxLevel() {
		return maxLevel;
	}

	public boolean canEnchantItem(ItemStack item) {
		return item.getType().name().matches(".*_(" + fits + ")");
	}
}
