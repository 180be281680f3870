// Stand-in for Bukkit's ItemStack: a type, an amount, a damage value and enchantments.
package org.bukkit.inventory;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;

public class ItemStack {

	final Material type;
	final int amount;
	final short damage;
	final Map<Enchantment, Integer> enchantments = new EnumMap<Enchantment, Integer>(Enchantment.class);

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this(type, amount, (short) 0);
	}

	public ItemStack(Material type, int amount, short damage) {
		this.type = type;
		this.amount = amount;
		this.damage = damage;
	}

	public Material getType() {
		return type;
	}

	/** Throws when the level is above the enchantment's highest or the enchantment does not fit this item. */
	public void addEnchantment(Enchantment enchantment, int level) {
		if (level > enchantment.getMaxLevel() || !enchantment.canEnchantItem(this)) {
			throw new IllegalArgumentException(enchantment + " " + level + " does not fit " + type);
		}
		addUnsafeEnchantment(enchantment, level);
	}

	public void addUnsafeEnchantment(Enchantment enchantment, int level) {
		enchantments.put(enchantment, level);
	}

	@Override
	public ItemStack clone() {
		ItemStack copy = new ItemStack(type, amount, damage);
		copy.enchantments.putAll(enchantments);
		return copy;
	}

	/** For example "DIAMOND_SWORD x1 {DAMAGE_ALL=5, FIRE_ASPECT=2}" or "GOLDEN_APPLE x3 damage 1". */
	@Override
	public String toString() {
		return type + " x" + amount + (damage != 0 ? " damage " + damage : "")
				+ (enchantments.isEmpty() ? "" : " " + enchantments);
	}
}
