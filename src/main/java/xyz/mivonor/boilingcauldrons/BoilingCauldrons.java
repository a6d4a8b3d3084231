/*
 * Makes water cauldrons that sit on fire or lava boil. A search task every 20 ticks scans a cube
 * around each player in the enabled worlds and adds matching cauldrons to a weak set. A boiling
 * task every 5 ticks rechecks each cauldron, spawns splash particles, cooks dropped food and
 * damages living entities. Break and level-change events prune or extend the same set. A cauldron
 * is held in cookingCauldrons while a cook runs, until a delayed task drops its water level.
 */
package xyz.mivonor.boilingcauldrons;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.CauldronLevelChangeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class BoilingCauldrons extends JavaPlugin implements Listener {
	// WeakHashMap to avoid memory-leak
	private final Set<Block> cauldrons = Collections.newSetFromMap(new WeakHashMap<>());
	/**
	 * Cauldrons with a cook in progress. cookFood adds them and its delayed task removes them, so
	 * a cauldron never runs two cooks at once.
	 */
	private final Set<Block> cookingCauldrons = Collections.newSetFromMap(new WeakHashMap<>());
	/**
	 * Raw-to-cooked material pairs from cooking.foods. Material.getMaterial returns null for an
	 * unknown name, and cookFood logs and skips a null cooked value.
	 */
	private final Map<Material, Material> cookableFoods = new HashMap<>();

	@Override
	public void onEnable() {
		// Writes the bundled config only when none exists yet, so the keys read below are present
		// on first start.
		saveDefaultConfig();
		boolean enableParticle = getConfig().getBoolean("particle-effect.enabled");
		boolean enableCook = getConfig().getBoolean("cooking.enabled");
		boolean enableDamage = getConfig().getBoolean("damages.enabled");
		// Returning here skips both the listener and the tasks, so the plugin stays idle.
		if (!enableParticle && !enableCook && !enableDamage) {
			getLogger().warning("All features are disabled in the configuration!");
			return;
		}

		final double monsterDamage = getConfig().getDouble("damages.monsters");
		final double playerDamage = getConfig().getDouble("damages.players");

		Set<World> enabledWorlds = new HashSet<>();
		// Entries apply in list order: "*" adds every loaded world, "-name" removes one and a
		// plain name adds one. For example, ["*", "-nether"] enables all worlds but nether, while
		// ["-nether", "*"] enables all of them, because the later "*" adds nether back.
		for (String worldName : getConfig().getStringList("enabled-worlds")) {
			if (worldName.equals("*")) {
				enabledWorlds.addAll(Bukkit.getWorlds());
			}
			else if (worldName.startsWith("-")) {
				World disabledWorld = Bukkit.getWorld(worldName.substring(1));
				if (disabledWorld != null) {
					enabledWorlds.remove(disabledWorld);
				} else {
					getLogger().warning("World " + worldName + " does not exist!");
				}
			}
			else {
				World enabledWorld = Bukkit.getWorld(worldName);
				if (enabledWorld != null) {
					enabledWorlds.add(enabledWorld);
				} else {
					getLogger().warning("World " + worldName + " does not exist!");
				}
			}
		}
		// Aborts like the all-disabled case, before anything is registered.
		if (enabledWorlds.isEmpty()) {
			getLogger().warning("No world is in the enabled-world list!");
			return;
		}

		// Add cookable foods to cache
		ConfigurationSection cookables = getConfig().getConfigurationSection("cooking.foods");
		// getKeys(false) yields only the direct children, each a raw material name whose value is
		// the cooked name.
		for (String key : cookables.getKeys(false)) {
			cookableFoods.put(Material.getMaterial(key), Material.getMaterial(cookables.getString(key)));
		}

		// Register event listener
		Bukkit.getPluginManager().registerEvents(this, this);

		// Cauldron scheduler
		Bukkit.getScheduler().runTaskTimer(this, new Runnable() {
			// Lives in the Runnable instance, so it keeps its value from one run to the next.
			private boolean oddTick = false;

			@Override
			public void run() {
				oddTick = !oddTick;
				// An explicit iterator allows stale entries to be dropped while looping. A removed
				// cauldron returns only when the search task finds it again.
				Iterator<Block> cauldronsIterator = cauldrons.iterator();
				while (cauldronsIterator.hasNext()) {
					Block block = cauldronsIterator.next();
					Block down = block.getRelative(BlockFace.DOWN);

					// Make sure it still matches the conditions
					if (block.getType() != Material.WATER_CAULDRON || block.getData() <= 0 ||
							(down.getType() != Material.FIRE && down.getType() != Material.LAVA)) {
						cauldronsIterator.remove();
						continue;
					}

					// World of the cauldron
					Location locCenter = block.getLocation().add(0.5, 0.5, 0.5);
					World world = locCenter.getWorld();

					// Spawn water particles
					if (enableParticle) {
						// Raises the particles 0.2 per water level; level 3 puts them 0.6 above
						// the centre. The subtract below restores the centre for the entity
						// search.
						locCenter.add(0, 0.2 * block.getData(), 0);
						world.spawnParticle(Particle.WATER_SPLASH, locCenter, 10, 0.25, 0, 0.25);
						locCenter.subtract(0, 0.2 * block.getData(), 0);
					}

					boolean canCook = enableCook && !cookingCauldrons.contains(block);
					// The flag flips once per run: damage lands every other run, i.e. every 10 ticks.
					boolean canDamage = enableDamage && oddTick;
					// Skips the entity lookup when neither action can happen this run.
					if (!canCook && !canDamage) continue;

					// Get nearby entities
					Collection<Entity> nearbyEntities = world.getNearbyEntities(locCenter, 0.5, 0.5, 0.5);
					// The 0.5 half-size box around the centre spans the cauldron block, and the
					// one list serves both cooking and damage.
					if (canCook) {
						for (Entity entity : nearbyEntities) {
							if (entity.getType() == EntityType.DROPPED_ITEM) {
								Item item = (Item) entity;
								if (isFood(item.getItemStack().getType())) {
									cookFood(block, item);
									// Only one item is taken per cauldron. The cauldron then
									// enters cookingCauldrons and takes no more until the cook
									// ends.
									break;
								}
							}
						}
					}
					if (canDamage) {
						for (Entity entity : nearbyEntities) {
							if (entity.getType().isAlive()) {
								LivingEntity livingEntity = (LivingEntity) entity;
								// Players take playerDamage; every other living type, passive
								// animals included, takes monsterDamage.
								double damage = livingEntity.getType() == EntityType.PLAYER ?
										playerDamage : monsterDamage;
								livingEntity.damage(damage);
							}
						}
					}
				}
			}
		}, 0, 5);

		// Cauldron searching scheduler
		final double checkRadius = getConfig().getDouble("check-radius");
		Bukkit.getScheduler().runTaskTimer(this, () -> {
			for (World world : enabledWorlds) {
				for (Player player : world.getPlayers()) {
					Location loc = player.getLocation();
					// Moves loc to the low corner of the cube around the player.
					loc.subtract(checkRadius, checkRadius, checkRadius);
					// Each axis covers offsets 0 to 2 * checkRadius from the shifted corner. A radius
					// of 3 gives offsets 0..6, so 343 blocks per player.
					for (double x = 0; x <= 2 * checkRadius; x ++) {
						for (double y = 0; y <= 2 * checkRadius; y ++) {
							for (double z = 0; z <= 2 * checkRadius; z ++) {
								// The add and the matching subtract reuse one Location: each
								// offset is measured from the corner, not from the previous block.
								loc.add(x, y, z);
								Block block = loc.getBlock();
								if (block.getType() == Material.WATER_CAULDRON && block.getData() > 0) {
									Block down = block.getRelative(BlockFace.DOWN);
									if (down.getType() == Material.FIRE || down.getType() == Material.LAVA) {
										// Set semantics ignore cauldrons that are already tracked.
										cauldrons.add(block);
									}
								}
								loc.subtract(x, y, z);
							}
						}
					}
				}
			}
		}, 0, 20);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Answers any command of this plugin and ignores its args. Values captured in onEnable
		// keep their old values; only cooking.max-stack and cooking.cook-time, read inside
		// cookFood, follow a reload.
		reloadConfig();
		sender.sendMessage("Configurations have been reloaded.");
		return true;
	}

	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onBreakBlock(BlockBreakEvent event) {
		Block block = event.getBlock();
		// Only a cauldron that still holds water is removed; others are pruned by the boiling
		// task.
		if (block.getType() == Material.WATER_CAULDRON && block.getData() > 0) {
			cauldrons.remove(block);
		}
	}

	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onCauldronLevelChange(CauldronLevelChangeEvent event) {
		// && binds tighter than ||, so the entry goes when the new state is an empty water
		// cauldron or any other block, and is added for a water level above 0.
		if (event.getNewState().getType() == Material.WATER_CAULDRON && event.getNewLevel() == 0 ||
				event.getNewState().getType() != Material.WATER_CAULDRON) {
			cauldrons.remove(event.getBlock());
		} else if (event.getNewState().getType() == Material.WATER_CAULDRON && event.getNewLevel() > 0) {
			cauldrons.add(event.getBlock());
		}
	}

	// Drop cooked item after a period of delay
	public void dropCookedFood(Location loc, Material cookedFood, int amount, int delay) {
		// delay is in seconds, and 20 ticks make one second.
		Bukkit.getServer().getScheduler().runTaskLater(this, () -> loc.getWorld()
				.dropItem(loc, new ItemStack(cookedFood, amount)), delay * 20L);
	}

	// Convert food to cooked material
	public Material getCookedMaterial(Material foodMaterial) {
		return cookableFoods.get(foodMaterial);
	}

	public boolean isFood(Material material) {
		return cookableFoods.containsKey(material);
	}

	public void cookFood(final Block cauldron, Item foodEntity) {
		ItemStack food = foodEntity.getItemStack();
		Material cookedMaterial = getCookedMaterial(food.getType());

		if (cookedMaterial == null) {
			getLogger().warning("Cooked material for type " + food.getType() + " not found.");
			return;
		}

		// Takes at most max-stack items. With max 8, a stack of 20 cooks 8 and leaves 12 in the
		// entity, while a stack of 5 cooks all 5 and removes the entity.
		int foodAmount, maxStack = getConfig().getInt("cooking.max-stack");
		if (food.getAmount() <= maxStack) {
			foodAmount = food.getAmount();
			foodEntity.remove();
		} else {
			foodAmount = maxStack;
			food.setAmount(food.getAmount() - maxStack);
		}

		// In seconds, per item. At cook-time 2, eight items take 16 s, or 320 ticks, and the drop
		// and the level drop below share that delay.
		int cookTime = foodAmount * getConfig().getInt("cooking.cook-time");
		// Drops from the horizontal centre of the cauldron's top face.
		dropCookedFood(cauldron.getLocation().add(.5, 1, .5), cookedMaterial, foodAmount, cookTime);
		cookingCauldrons.add(cauldron);
		Bukkit.getScheduler().runTaskLater(this, () -> {
			BlockState blockState = cauldron.getState();
			// Finishing a cook costs one water level. At zero a water cauldron becomes an empty one.
			byte newLevel = (byte) (blockState.getRawData() - 1);
			if (newLevel > 0) {
				blockState.setRawData(newLevel);
			} else if (blockState.getType() == Material.WATER_CAULDRON) {
				cauldron.setType(Material.CAULDRON);
			}
			blockState.update();
			// Frees the cauldron so the boiling task may start another cook.
			cookingCauldrons.remove(cauldron);
		}, cookTime * 20L);
	}
}
