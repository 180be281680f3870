// Stand-in for Bukkit's BlockState: the state of one block.
package org.bukkit.block;

public class BlockState {

	final Block block;

	BlockState(Block block) {
		this.block = block;
	}
}
