// Stand-in for Bukkit's ChatColor: the colours the plugin uses, each giving its colour code.
package org.bukkit;

public enum ChatColor {
	GREEN('a'), AQUA('b'), DARK_PURPLE('5');

	final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
