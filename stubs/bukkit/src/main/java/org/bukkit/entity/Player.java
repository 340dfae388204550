/*
 * Stand-in of the Bukkit API's Player: its messages print as "[NAME] text"; an operator has every
 * permission, other players none.
 */
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.Scoreboard;

public class Player implements CommandSender {

    private final String name;
    private boolean op;
    private Scoreboard scoreboard;

    public Player(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String name) {
        // Answers by op status alone, ignoring the name, unlike Bukkit, where permission defaults
        // decide.
        return op;
    }

    public void setOp(boolean value) {
        op = value;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public void setScoreboard(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }
}
