// Stand-in for Bukkit's materials
package org.bukkit;

/**
 * Holds only a few of Bukkit's materials.
 */
public enum Material {
	AIR, STONE, FIRE, LAVA, CAULDRON, WATER_CAULDRON, BEEF, COOKED_BEEF, PORKCHOP, COOKED_PORKCHOP,
	CHICKEN, COOKED_CHICKEN, MUTTON, COOKED_MUTTON, RABBIT, COOKED_RABBIT, COD, COOKED_COD, SALMON,
	COOKED_SALMON, POTATO, BAKED_POTATO;

	public static Material getMaterial(String name) {
		try {
			return valueOf(name);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
