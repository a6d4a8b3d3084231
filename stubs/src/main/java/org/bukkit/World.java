// Stand-in for a Bukkit world
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class World {
	private final Map<String, Block> blocks = new HashMap<>();
	public final List<Entity> entities = new ArrayList<>();

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + " " + y + " " + z, key -> new Block(new Location(this, x, y, z)));
	}

	public List<Player> getPlayers() {
		return entities.stream().filter(Player.class::isInstance).map(Player.class::cast).toList();
	}

	public List<Entity> getNearbyEntities(Location loc, double dx, double dy, double dz) {
		return entities.stream().filter(entity -> {
			Location at = entity.getLocation();
			return Math.abs(at.x - loc.x) <= dx && Math.abs(at.y - loc.y) <= dy && Math.abs(at.z - loc.z) <= dz;
		}).toList();
	}

	/**
	 * Only prints particle and count; the offsets Bukkit uses to spread them are ignored.
	 */
	public void spawnParticle(Particle particle, Location loc, int count, double dx, double dy, double dz) {
		System.out.println("particle " + particle + " " + count + " at " + loc);
	}

	/**
	 * Also prints the drop, unlike Bukkit.
	 */
	public Item dropItem(Location loc, ItemStack item) {
		System.out.println("drop " + item.getAmount() + " " + item.getType() + " at " + loc);
		return new Item(loc.clone(), item);
	}
}
