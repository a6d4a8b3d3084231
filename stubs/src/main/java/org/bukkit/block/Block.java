// Stand-in for a Bukkit block; data is a cauldron's level
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class Block {
	private final Location location;
	private Material type = Material.AIR;
	private byte data;

	public Block(Location location) {
		this.location = location;
	}

	public Material getType() {
		return type;
	}

	public byte getData() {
		return data;
	}

	public Block getRelative(BlockFace face) {
		// DOWN is the only face here
		return getLocation().add(0, -1, 0).getBlock();
	}

	public Location getLocation() {
		return location.clone();
	}

	public BlockState getState() {
		return new BlockState(this, type, data);
	}

	public void setType(Material type) {
		set(type, 0);
	}

	// Prints the change
	public void set(Material type, int data) {
		this.type = type;
		this.data = (byte) data;
		System.out.println("block " + location + " " + type + " " + data);
	}
}
