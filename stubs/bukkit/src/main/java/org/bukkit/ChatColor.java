/* Stand-in of the Bukkit API's ChatColor: the codes that are called, and the '&'-style translation. */
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
    /**
     * Only four colours, unlike Bukkit's ChatColor, which defines every colour and format code.
     */
    GREEN('a'), AQUA('b'), RED('c'), RESET('r');

    public static final char COLOR_CHAR = '\u00A7';

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    /** Replaces altColorChar by the section sign wherever a colour or format code follows it. */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return Pattern.compile(Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-orx])", Pattern.CASE_INSENSITIVE)
                .matcher(textToTranslate).replaceAll(match -> COLOR_CHAR + match.group(1).toLowerCase());
    }

    @Override
    public String toString() {
        return "" + COLOR_CHAR + code;
    }
}
