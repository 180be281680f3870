// Stand-in for a Bukkit server, the host: worlds, players, the tick scheduler, plugin loading, commands and a console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	static final String FORMS = "Lines: tick N | right NAME X Y Z | left NAME X Y Z | NAME /COMMAND | look X Y Z | stop";

	static class Task {
		final Runnable task;
		final long period;
		long next;

		Task(Runnable task, long next, long period) {
			this.task = task;
			this.next = next;
			this.period = period;
		}
	}

	final List<World> worlds = new ArrayList<World>();
	final Map<String, Player> players = new LinkedHashMap<String, Player>();
	final List<Task> tasks = new ArrayList<Task>();
	final PluginManager pluginManager = new PluginManager();
	long tick = 0;
	JavaPlugin plugin;
	Map<String, Object> commands;

	public Server(World world) {
		worlds.add(world);
		Bukkit.server = this;
	}

	public List<World> getWorlds() {
		return worlds;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/** The named player, who comes online the first time the name is used. */
	public Player player(String name) {
		if (!players.containsKey(name)) {
			players.put(name, new Player(name));
		}
		return players.get(name);
	}

	/** Sends the message to every online player and prints it once on the console. */
	public void broadcastMessage(String message) {
		for (Player player : players.values()) {
			player.received.add(message);
		}
		System.out.println("[broadcast] " + message);
	}

	public void schedule(Runnable task, long delay, long period) {
		tasks.add(new Task(task, tick + delay, period));
	}

	/** Runs n ticks; the tasks due on a tick run in the order they were scheduled. */
	public void tick(long n) {
		for (long end = tick + n; tick < end;) {
			tick++;
			for (int i = 0; i < tasks.size(); i++) {
				Task task = tasks.get(i);
				if (task.next == tick) {
					task.next += task.period;
					task.task.run();
				}
			}
		}
	}

	/** Loads the plugin as a server does: reads plugin.yml, creates the class it names as main and enables it. */
	@SuppressWarnings("unchecked")
	public JavaPlugin loadPlugin() throws ReflectiveOperationException {
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		commands = (Map<String, Object>) description.get("commands");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();
		return plugin;
	}

	public void disablePlugin() {
		plugin.onDisable();
	}

	/** Runs a command line without its slash, as a server does for a command that plugin.yml declares. */
	public void dispatchCommand(CommandSender sender, String line) {
		String[] words = line.split(" ");
		if (!commands.containsKey(words[0])) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		try {
			plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
		}
	}

	/** The console: starts a server with one world (seed from the first argument) and the plugin, then reads lines. */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new World(args.length > 0 ? Long.parseLong(args[0]) : 604L));
		server.loadPlugin();
		World world = server.worlds.get(0);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			String[] w = line.trim().split(" +");
			try {
				if (w.length == 2 && w[0].equals("tick")) {
					server.tick(Long.parseLong(w[1]));
				} else if (w.length == 5 && (w[0].equals("right") || w[0].equals("left"))) {
					Block block = world.getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
					Action action = w[0].equals("right") ? Action.RIGHT_CLICK_BLOCK : Action.LEFT_CLICK_BLOCK;
					server.pluginManager.callEvent(new PlayerInteractEvent(server.player(w[1]), action, block));
				} else if (w.length >= 2 && w[1].startsWith("/")) {
					server.dispatchCommand(server.player(w[0]), line.substring(line.indexOf('/') + 1));
				} else if (w.length == 4 && w[0].equals("look")) {
					Block block = world.getBlockAt(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
					System.out.println(block.getType());
					if (block.getType() == Material.CHEST) {
						for (ItemStack stack : ((Chest) block.getState()).getInventory().getContents()) {
							if (stack != null) {
								System.out.println("  " + stack);
							}
						}
					}
				} else {
					System.out.println(FORMS);
				}
			} catch (NumberFormatException e) {
				System.out.println(FORMS);
			}
		}
		server.disablePlugin();
	}
}
