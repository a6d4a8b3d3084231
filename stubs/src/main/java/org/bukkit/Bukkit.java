// Stand-in for Bukkit's access to the current server
package org.bukkit;

import java.util.Collection;

public class Bukkit {
	static Server server = new Server();

	public static Server getServer() {
		return server;
	}

	/**
	 * Gives the server, not Bukkit's PluginManager.
	 */
	public static Server getPluginManager() {
		return server;
	}

	public static Server getScheduler() {
		return server;
	}

	public static Collection<World> getWorlds() {
		return server.worlds.values();
	}

	public static World getWorld(String name) {
		return server.worlds.get(name);
	}
}
