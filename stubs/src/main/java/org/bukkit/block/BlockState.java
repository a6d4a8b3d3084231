// Stand-in for a Bukkit block state
package org.bukkit.block;

import org.bukkit.Material;

public class BlockState {
	private final Block block;
	private final Material type;
	private byte data;

	public BlockState(Block block, Material type, int data) {
		this.block = block;
		this.type = type;
		this.data = (byte) data;
	}

	public Material getType() {
		return type;
	}

	public byte getRawData() {
		return data;
	}

	public void setRawData(byte data) {
		this.data = data;
	}

	// Writes the state back only while the block still has the state's type
	public boolean update() {
		if (block.getType() != type) {
			return false;
		}
		block.set(type, data);
		return true;
	}
}
