// Stand-in for the Bukkit API, written from the calls of ZamorPort and of the server stand-in.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Nested sections reached by dotted paths, read from and written to YAML by SnakeYAML. */
public class FileConfiguration {
	private Map<String, Object> root = new LinkedHashMap<>();
	/** What copyDefaults adds where a top-level key is missing. */
	public Map<String, Object> defaults = new LinkedHashMap<>();

	public FileConfiguration options() {
		return this;
	}

	/**
	 * Copies the missing top-level defaults at once; Bukkit only sets an option here, and missing
	 * defaults, nested keys too, are written out when saving.
	 */
	public void copyDefaults(boolean copy) {
		if (copy)
			defaults.forEach(root::putIfAbsent);
	}

	public Object get(String path) {
		Object value = root;
		for (String key : path.split("\\."))
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		return value;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for (int i = 0; i < keys.length - 1; i++)
			section = (Map<String, Object>) section.compute(keys[i], (key, old) -> old instanceof Map ? old : new LinkedHashMap<>());
		section.put(keys[keys.length - 1], value);
	}

	public String getString(String path) {
		// Values in defaults are never read by these getters; Bukkit's getters fall back to them
		// for a missing path.
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean isConfigurationSection(String path) {
		return get(path) instanceof Map;
	}

	@SuppressWarnings("unchecked")
	public void load(File file) throws IOException {
		try (Reader reader = Files.newBufferedReader(file.toPath())) {
			Object data = new Yaml().load(reader);
			root = data == null ? new LinkedHashMap<>() : (Map<String, Object>) data;
		}
	}

	public void save(File file) throws IOException {
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = Files.newBufferedWriter(file.toPath())) {
			new Yaml(options).dump(root, writer);
		}
	}
}
