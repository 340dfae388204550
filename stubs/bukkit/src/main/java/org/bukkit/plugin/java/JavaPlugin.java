/*
 * Stand-in of the Bukkit API's JavaPlugin. Its config is plugins/NAME/config.yml over the config.yml
 * of the plugin's own jar, parsed with SnakeYAML; it can be read while the plugin is constructed.
 */
package org.bukkit.plugin.java;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {

    private static File loadingJar;
    private static PluginDescriptionFile loadingDescription;

    private final File jar = loadingJar;
    private final PluginDescriptionFile description = loadingDescription;
    private final File configFile = new File(new File(jar.getParentFile(), description.getName()), "config.yml");
    private FileConfiguration config;
    private boolean enabled;

    /** For the stand-in server: constructs the main class that the jar's plugin.yml names. */
    public static JavaPlugin load(File jar, ClassLoader loader) throws Exception {
        loadingJar = jar;
        loadingDescription = new PluginDescriptionFile(new ByteArrayInputStream(readResource(jar, "plugin.yml")));
        return (JavaPlugin) loader.loadClass(loadingDescription.getMain()).getDeclaredConstructor().newInstance();
    }

    private static byte[] readResource(File jar, String name) {
        try (JarFile file = new JarFile(jar)) {
            JarEntry entry = file.getJarEntry(name);
            return entry == null ? null : file.getInputStream(entry).readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return description;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public Logger getLogger() {
        // A plain JDK logger named after the plugin, where Bukkit's PluginLogger adds the plugin
        // name to each message itself.
        return Logger.getLogger(description.getName());
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /** For the stand-in server: runs onEnable or onDisable when the state changes. */
    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    @Override
    public void reloadConfig() {
        byte[] defaults = readResource(jar, "config.yml");
        try (InputStream file = configFile.exists() ? Files.newInputStream(configFile.toPath()) : InputStream.nullInputStream()) {
            config = new FileConfiguration(new Yaml().load(file), defaults == null ? null : new Yaml().load(new ByteArrayInputStream(defaults)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void saveDefaultConfig() {
        if (!configFile.exists()) {
            try {
                Files.createDirectories(configFile.getParentFile().toPath());
                // With no config.yml in the jar, Files.write gets null and throws
                // NullPointerException, where Bukkit's saveResource throws
                // IllegalArgumentException naming the missing resource.
                Files.write(configFile.toPath(), readResource(jar, "config.yml"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
