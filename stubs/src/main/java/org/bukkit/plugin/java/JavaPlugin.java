// Stand-in for a Bukkit plug-in, with config.yml under plugins/<class name>
package org.bukkit.plugin.java;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {
	private final Path configFile = Path.of("plugins", getClass().getSimpleName(), "config.yml");
	private ConfigurationSection config;

	public void onEnable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public Logger getLogger() {
		return Logger.getLogger(getClass().getSimpleName());
	}

	public void saveDefaultConfig() {
		try {
			if (Files.notExists(configFile)) {
				Files.createDirectories(configFile.getParent());
				Files.copy(getClass().getResourceAsStream("/config.yml"), configFile);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * No defaults from the jar's config.yml, unlike Bukkit.
	 */
	public ConfigurationSection getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	/**
	 * A missing file throws; Bukkit loads an empty configuration.
	 */
	public void reloadConfig() {
		try {
			config = new ConfigurationSection(new Yaml().load(Files.readString(configFile)));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
