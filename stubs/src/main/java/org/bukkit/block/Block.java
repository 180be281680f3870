// Stand-in for a Bukkit block: its type, its place and, for a chest, the chest's inventory.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;

public class Block {

	final World world;
	final int x, y, z;
	Material type;
	Inventory inventory;

	public Block(World world, int x, int y, int z, Material type) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		setType(type);
	}

	public Material getType() {
		return type;
	}

	/** A chest gets a new empty 27-slot inventory; any other type drops the old one. */
	public void setType(Material type) {
		this.type = type;
		inventory = type == Material.CHEST ? new Inventory(27) : null;
	}

	public BlockState getState() {
		return type == Material.CHEST ? new Chest(this) : new BlockState(this);
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public int getY() {
		return y;
	}
}
