// Stand-in for Bukkit's entity types
package org.bukkit.entity;

public enum EntityType {
	DROPPED_ITEM, PLAYER, ZOMBIE, COW;

	public boolean isAlive() {
		return this != DROPPED_ITEM;
	}
}
