// Stand-in for a Bukkit living entity
package org.bukkit.entity;

import org.bukkit.Location;

public class LivingEntity extends Entity {
	private double health = 20;

	public LivingEntity(EntityType type, Location location) {
		super(type, location);
	}

	/**
	 * Health can go below zero here, unlike Bukkit.
	 */
	public void damage(double amount) {
		health -= amount;
		System.out.println("damage " + getType() + " " + amount + " health " + health);
	}
}
