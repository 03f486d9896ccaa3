/*
 * Holds the running server set through setServer, and offers player lookups that return an empty
 * list or null until it is set. It also logs to stderr and keeps each player's language in a JSON
 * file keyed by UUID string. Save and load are synchronized on the class, so a write and a read of
 * the file do not interleave.
 */
package com.example.afkstatus;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class AFKStatusServerUtils {
    private static MinecraftServer serverInstance;
    private static final Path CONFIG_DIR = Path.of("config");
    /**
     * The path is relative to the process working directory, giving
     * config/AFKStatus-player-langs.json.
     */
    private static final Path LANG_FILE = CONFIG_DIR.resolve("AFKStatus-player-langs.json");

    public static Collection<ServerPlayer> getOnlinePlayers() {
        if (serverInstance != null) {
            return serverInstance.getPlayerList().getPlayers();
        }
        return List.of();
    }

    public static ServerPlayer getPlayerByUUID(UUID uuid) {
        if (serverInstance == null) return null;
        return serverInstance.getPlayerList().getPlayer(uuid);
    }

    public static void logError(String message, Throwable t) {
        System.err.println("[AFKStatus] " + message);
        if (t != null) t.printStackTrace();
    }

    public static MinecraftServer getServer() {
        return serverInstance;
    }

    public static void setServer(MinecraftServer server) {
        serverInstance = server;
    }

    public static synchronized void savePlayerLanguages(Map<UUID, String> map) {
        try {
            Files.createDirectories(LANG_FILE.getParent());

            // Entries with a null UUID or a null language are skipped rather than written as JSON
            // null.
            Map<String, String> asStrings = new HashMap<>();
            for (Map.Entry<UUID, String> e : map.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    asStrings.put(e.getKey().toString(), e.getValue());
                }
            }
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            String json = gson.toJson(asStrings);
            // writeString replaces the whole file each time, so the file always holds the full map
            // passed in.
            Files.writeString(LANG_FILE, json, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // I/O failures are logged here and not rethrown, so the caller gets no sign that the
            // save failed.
            logError("failed to save player languages to " + LANG_FILE, e);
        }
    }

    public static void logError(String message) {
        logError(message, null);
    }

    public static synchronized Map<UUID, String> loadPlayerLanguages() {
        Map<UUID, String> out = new HashMap<>();
        try {
            if (!Files.exists(LANG_FILE)) return out;
            String json = Files.readString(LANG_FILE, StandardCharsets.UTF_8);
            // parse as Map<String,String>
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            Map<String, String> asStrings = new Gson().fromJson(json, type);
            // Gson returns null for an empty or whitespace-only file, which yields an empty map.
            if (asStrings == null) return out;
            for (Map.Entry<String, String> e : asStrings.entrySet()) {
                try {
                    // A key that is not a valid UUID is dropped on its own and the remaining
                    // entries still load.
                    UUID id = UUID.fromString(e.getKey());
                    out.put(id, e.getValue());
                } catch (IllegalArgumentException ignored) {
                }
            }
        } catch (IOException e) {
            logError("failed to load player languages from " + LANG_FILE, e);
        }
        return out;
    }
}
