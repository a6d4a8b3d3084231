// Stand-in for Bukkit's cauldron level change event; named as its getters
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;

public record CauldronLevelChangeEvent(Block getBlock, BlockState getNewState) {
	public int getNewLevel() {
		return getNewState.getRawData();
	}
}
