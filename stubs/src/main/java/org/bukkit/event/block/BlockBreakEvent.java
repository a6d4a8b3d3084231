// Stand-in for Bukkit's block break event; named as its getter
package org.bukkit.event.block;

import org.bukkit.block.Block;

public record BlockBreakEvent(Block getBlock) {
}
