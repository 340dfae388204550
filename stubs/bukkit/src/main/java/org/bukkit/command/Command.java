/* Stand-in of the Bukkit API's Command: the command of a plugin.yml that was run. */
package org.bukkit.command;

/**
 * Holds only a name, unlike Bukkit's abstract Command with execute, aliases and permission.
 */
public class Command {

    private final String name;

    public Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
