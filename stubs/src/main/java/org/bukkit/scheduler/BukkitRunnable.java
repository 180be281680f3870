// Stand-in for Bukkit's BukkitRunnable: a task that the server's scheduler runs on a timer.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

	/** Runs first delay ticks from now, then every period ticks. */
	public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
		plugin.getServer().schedule(this, delay, period);
	}
}
