// Stand-in for a Bukkit server and its console
package org.bukkit;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.CauldronLevelChangeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	final Map<String, World> worlds = new LinkedHashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
	private long now;

	public Server getScheduler() {
		return this;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	// Calls every @EventHandler method whose parameter takes the event
	public void callEvent(Object event) throws ReflectiveOperationException {
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					method.invoke(listener, event);
				}
			}
		}
	}

	// In ticks; a delay of 0 runs on the next tick
	public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
		// Tasks are keyed by the Runnable, so scheduling one again replaces its pending run,
		// unlike Bukkit, which keeps both; nothing is returned where Bukkit gives a BukkitTask.
		tasks.put(task, now + Math.max(delay, 1));
	}

	public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
		runTaskLater(plugin, () -> {
			runTaskTimer(plugin, task, period, period);
			task.run();
		}, delay);
	}

	public void tick() {
		now++;
		for (Runnable task : new ArrayList<>(tasks.keySet())) {
			if (tasks.remove(task, now)) {
				task.run();
			}
		}
	}

	// Enables the plug-in that plugin.yml names on a fresh server, then runs console lines
	public static void main(String[] args) throws Exception {
		Server server = Bukkit.server = new Server();
		World world = new World();
		server.worlds.put("world", world);
		JavaPlugin plugin = (JavaPlugin) Class.forName(new Yaml().<Map<String, String>>load(Server.class.getResourceAsStream("/plugin.yml")).get("main")).getConstructor().newInstance();
		plugin.onEnable();
		Scanner in = new Scanner(System.in);
		while (in.hasNext()) {
			String command = in.next();
			if (command.startsWith("/")) {
				plugin.onCommand(new CommandSender() {}, new Command(), command.substring(1), new String[0]);
			} else if (command.equals("tick")) {
				for (int i = in.nextInt(); i > 0; i--) {
					server.tick();
				}
			} else {
				int x = in.nextInt(), y = in.nextInt(), z = in.nextInt();
				Block block = world.getBlockAt(x, y, z);
				Location inside = new Location(world, x + 0.5, y + 0.25, z + 0.5);
				switch (command) {
				case "block" -> block.set(Material.valueOf(in.next()), in.nextInt());
				case "fill" -> {
					int level = in.nextInt();
					Material type = level > 0 ? Material.WATER_CAULDRON : Material.CAULDRON;
					server.callEvent(new CauldronLevelChangeEvent(block, new BlockState(block, type, level)));
					block.set(type, level);
				}
				case "break" -> {
					server.callEvent(new BlockBreakEvent(block));
					block.setType(Material.AIR);
				}
				case "spawn" -> {
					EntityType type = EntityType.valueOf(in.next());
					if (type == EntityType.PLAYER) {
						new Player(inside);
					} else {
						new LivingEntity(type, inside);
					}
				}
				case "drop" -> world.dropItem(inside, new ItemStack(Material.valueOf(in.next()), in.nextInt()));
				}
			}
		}
	}
}
