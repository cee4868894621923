/*
 * Stand-in for Forge 1.10.2's Configuration: a file of categories in braces holding lines such as
 * B:"name"=true and I:"name"=5, each after its comment. Values read by load() win over the defaults
 * that getBoolean and getInt are given; save() writes every value back.
 */
package net.minecraftforge.common.config;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.LinkedHashMap;
import java.util.Map;

public class Configuration {

	private final File file;
	/** Category, then the property's "X:name" with X its type, then its value. */
	private final Map<String, Map<String, String>> values = new LinkedHashMap<String, Map<String, String>>();
	private final Map<String, String> comments = new LinkedHashMap<String, String>();

	/**
	 * Forge's constructor reads the file at once; this one reads nothing until load() is called.
	 */
	public Configuration(File file) {
		this.file = file;
	}

	public void load() {
		if (!file.exists()) {
			return;
		}
		try {
			BufferedReader in = new BufferedReader(new FileReader(file));
			String category = null;
			for (String line; (line = in.readLine()) != null;) {
				line = line.trim();
				if (line.endsWith("{")) {
					category = line.substring(0, line.length() - 1).trim();
				} else if (line.equals("}")) {
					category = null;
				} else if (category != null && !line.startsWith("#") && line.indexOf('=') > 2) {
					String key = line.substring(0, line.indexOf('=')).replace("\"", "");
					category(category).put(key, line.substring(line.indexOf('=') + 1));
				}
			}
			in.close();
		} catch (IOException e) {
			throw new RuntimeException("Cannot read " + file, e);
		}
	}

	public void save() {
		try {
			file.getParentFile().mkdirs();
			PrintWriter out = new PrintWriter(file);
			out.println("# Configuration file");
			for (Map.Entry<String, Map<String, String>> category : values.entrySet()) {
				out.println();
				comment(out, "", category.getKey());
				out.println(category.getKey() + " {");
				for (Map.Entry<String, String> value : category.getValue().entrySet()) {
					comment(out, "    ", category.getKey() + "." + value.getKey());
					String key = value.getKey();
					out.println("    " + key.substring(0, 2) + "\"" + key.substring(2) + "\"=" + value.getValue());
				}
				out.println("}");
			}
			out.close();
		} catch (IOException e) {
			throw new RuntimeException("Cannot write " + file, e);
		}
	}

	public void setCategoryComment(String category, String comment) {
		category(category);
		comments.put(category, comment);
	}

	public boolean getBoolean(String name, String category, boolean defaultValue, String comment) {
		// A stored value other than true or false, in any case, gives false here, whereas Forge
		// falls back to the given default.
		return Boolean.parseBoolean(get("B:" + name, category, String.valueOf(defaultValue), comment));
	}

	/** The stored value, held inside minValue..maxValue. */
	public int getInt(String name, String category, int defaultValue, int minValue, int maxValue, String comment) {
		int value;
		try {
			value = Integer.parseInt(get("I:" + name, category, String.valueOf(defaultValue), comment));
		} catch (NumberFormatException e) {
			value = defaultValue;
		}
		return Math.max(minValue, Math.min(maxValue, value));
	}

	private String get(String key, String category, String defaultValue, String comment) {
		if (!category(category).containsKey(key)) {
			category(category).put(key, defaultValue);
		}
		comments.put(category + "." + key, comment);
		return category(category).get(key);
	}

	private Map<String, String> category(String name) {
		if (!values.containsKey(name)) {
			values.put(name, new LinkedHashMap<String, String>());
		}
		return values.get(name);
	}

	private void comment(PrintWriter out, String indent, String key) {
		if (comments.containsKey(key)) {
			out.println(indent + "# " + comments.get(key));
		}
	}
}
