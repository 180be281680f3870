// Stand-in for a Bukkit player: a name and the messages the player was sent.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

	/** Every message this player got, broadcasts included, in order. */
	public final List<String> received = new ArrayList<String>();
	final String name;

	public Player(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		received.add(message);
		System.out.println("[to " + name + "] " + message);
	}
}
