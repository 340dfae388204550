/* Stand-in of the Bukkit API's ConsoleCommandSender: prints to standard output and has every permission. */
package org.bukkit.command;

/**
 * A class here; in Bukkit ConsoleCommandSender is an interface the server implements.
 */
public class ConsoleCommandSender implements CommandSender {

    @Override
    public void sendMessage(String message) {
        System.out.println(message);
    }

    @Override
    public boolean hasPermission(String name) {
        return true;
    }
}
