// Stand-in for a Bukkit world: terrain made from a seed one column at a time, and the blocks set in it.
package org.bukkit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.block.Block;

public class World {

	/** Top blocks a column can get: solid ground and what a drop must not land on. */
	static final Material[] TOPS = { Material.GRASS, Material.STONE, Material.SAND, Material.STATIONARY_WATER,
			Material.STATIONARY_LAVA, Material.LONG_GRASS, Material.DOUBLE_PLANT, Material.BEDROCK };

	final long seed;
	/** Blocks that have been handed out; they keep the type they are set to. */
	final Map<List<Integer>, Block> blocks = new HashMap<List<Integer>, Block>();

	public World(long seed) {
		this.seed = seed;
	}

	/** Bedrock at the bottom, stone up to a height from 60 to 79, the column's top block there, air above. */
	Material generated(int x, int y, int z) {
		Random r = new Random(seed + x * 341873128712L + z * 132897987541L);
		int top = 60 + r.nextInt(20);
		Material surface = TOPS[r.nextInt(TOPS.length)];
		return y == 0 ? Material.BEDROCK : y < top ? Material.STONE : y == top ? surface : Material.AIR;
	}

	public Block getBlockAt(int x, int y, int z) {
		List<Integer> key = Arrays.asList(x, y, z);
		Block block = blocks.get(key);
		if (block == null) {
			block = new Block(this, x, y, z, generated(x, y, z));
			blocks.put(key, block);
		}
		return block;
	}

	/** The air block just above the column's topmost non-air block, as 1.8-era servers give it. */
	public Block getHighestBlockAt(Location location) {
		int x = location.getBlockX(), z = location.getBlockZ(), y = 255;
		while (y > 0 && typeAt(x, y, z) == Material.AIR) {
			y--;
		}
		return getBlockAt(x, y + 1, z);
	}

	Material typeAt(int x, int y, int z) {
		Block block = blocks.get(Arrays.asList(x, y, z));
		return block != null ? block.getType() : generated(x, y, z);
	}
}
