// Stand-in for Bukkit's Material: the blocks and items the plugin names and the stand-in world's ground.
package org.bukkit;

public enum Material {
	AIR, STONE(true), GRASS(true), SAND(true), BEDROCK(true), WATER, STATIONARY_WATER, LAVA, STATIONARY_LAVA,
	LONG_GRASS, DOUBLE_PLANT, CHEST(true), OBSIDIAN(true), SPONGE(true), DIAMOND_BLOCK(true), GOLD_BLOCK(true),
	IRON_BLOCK(true), DIAMOND, GOLDEN_APPLE, GOLD_INGOT, IRON_INGOT, EMERALD, EXP_BOTTLE, ENDER_PEARL, SKULL_ITEM,
	DIAMOND_HELMET, DIAMOND_CHESTPLATE, DIAMOND_LEGGINGS, DIAMOND_BOOTS, DIAMOND_SWORD, DIAMOND_PICKAXE,
	DIAMOND_AXE, DIAMOND_SPADE;

	final boolean solid;

	Material() {
		this(false);
	}

	Material(boolean solid) {
		this.solid = solid;
	}

	/** True for full blocks; false for air, fluids, plants and items. */
	public boolean isSolid() {
		return solid;
	}
}
