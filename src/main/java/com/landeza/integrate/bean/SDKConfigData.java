/*
 * Wraps a Properties table of configuration strings. The copy constructor takes each key with its
 * string value, and getValue re-decodes a stored value from its ISO-8859-1 bytes as UTF-8,
 * returning null for a key that is absent. toString lists every pair, one per line.
 */
package com.landeza.integrate.bean;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Properties;

public class SDKConfigData {
	private Properties configs;

	public SDKConfigData() {
		this.configs = new Properties();
	}

	public SDKConfigData(Properties properties) {
		this();
		if (properties != null)
			for (Iterator<Object> keyIterator = properties.keySet()
					.iterator(); keyIterator.hasNext();) {
				Object key = keyIterator.next();
				String keyStr = key.toString();
				put(keyStr, properties.getProperty(keyStr));
			}
	}

	public boolean contains(String key) {
		return this.configs.containsKey(key);
	}

	public void put(String key, String value) {
		this.configs.put(key, value);
	}

	public String getValue(String key) {
		String result = null;
		if (this.configs.containsKey(key))
			try {
				// Reading the value's ISO-8859-1 bytes back as UTF-8 undoes text that was decoded
				// as Latin-1, so multibyte characters are restored; pure ASCII values come back
				// unchanged.
				result = new String(this.configs.getProperty(key).getBytes(
						"ISO-8859-1"), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		return result;
	}

	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append("渠道配置数据为：");
		if (this.configs != null) {
			for (Iterator<Object> keyIterator = this.configs.keySet()
					.iterator(); keyIterator.hasNext();) {
				Object key = keyIterator.next();
				result.append(key.toString() + ":"
						+ this.configs.getProperty(key.toString()) + "\n");
			}
		}
		return result.toString();
	}
}
