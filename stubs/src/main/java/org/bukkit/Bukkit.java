// Stand-in for Bukkit's static entry point: hands each call on to the running stand-in server.
package org.bukkit;

import java.util.List;

public final class Bukkit {

	static Server server;

	public static Server getServer() {
		return server;
	}

	public static List<World> getWorlds() {
		return server.worlds;
	}

	public static void broadcastMessage(String message) {
		server.broadcastMessage(message);
	}
}
