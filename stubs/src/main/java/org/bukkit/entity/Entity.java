// Stand-in for a Bukkit entity
package org.bukkit.entity;

import org.bukkit.Location;

public class Entity {
	private final EntityType type;
	private final Location location;

	public Entity(EntityType type, Location location) {
		this.type = type;
		this.location = location;
		location.getWorld().entities.add(this);
	}

	public EntityType getType() {
		return type;
	}

	public Location getLocation() {
		return location.clone();
	}

	/**
	 * Also prints the removal, unlike Bukkit.
	 */
	public void remove() {
		location.getWorld().entities.remove(this);
		System.out.println("remove " + type);
	}
}
