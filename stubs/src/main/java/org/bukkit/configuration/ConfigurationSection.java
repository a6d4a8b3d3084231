// Stand-in for a Bukkit configuration section over loaded YAML
package org.bukkit.configuration;

import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public class ConfigurationSection {
	private final Map<String, Object> map;

	public ConfigurationSection(Map<String, Object> map) {
		this.map = map;
	}

	/**
	 * A missing section, number or boolean throws, where Bukkit returns a default.
	 */
	private Object get(String path) {
		Object value = map;
		for (String key : path.split("\\.")) {
			value = ((Map<String, Object>) value).get(key);
		}
		return value;
	}

	public boolean getBoolean(String path) {
		return (Boolean) get(path);
	}

	public double getDouble(String path) {
		return ((Number) get(path)).doubleValue();
	}

	public int getInt(String path) {
		return ((Number) get(path)).intValue();
	}

	public String getString(String path) {
		return (String) get(path);
	}

	public List<String> getStringList(String path) {
		return (List<String>) get(path);
	}

	public ConfigurationSection getConfigurationSection(String path) {
		return new ConfigurationSection((Map<String, Object>) get(path));
	}

	/**
	 * deep is ignored, unlike Bukkit.
	 */
	public Set<String> getKeys(boolean deep) {
		return map.keySet();
	}
}
