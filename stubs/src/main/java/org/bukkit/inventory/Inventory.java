// Stand-in for Bukkit's Inventory: a fixed number of slots holding item stacks.
package org.bukkit.inventory;

import java.util.Arrays;

public class Inventory {

	final ItemStack[] contents;

	public Inventory(int size) {
		contents = new ItemStack[size];
	}

	/** Puts a copy of each stack in the first free slot; a stack that finds none is left out. */
	public void addItem(ItemStack... items) {
		for (ItemStack item : items) {
			for (int i = 0; i < contents.length; i++) {
				if (contents[i] == null) {
					contents[i] = item.clone();
					break;
				}
			}
		}
	}

	public ItemStack[] getContents() {
		return contents.clone();
	}

	public void clear() {
		Arrays.fill(contents, null);
	}
}
