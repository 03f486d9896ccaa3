/*
 * Tracks how long each player has been idle on a Minecraft server. Idle players are marked AFK and
 * moved into a grey scoreboard team with an [AFK] prefix, the change is announced in chat, and
 * players who stay AFK too long can be disconnected. checkAfkStatus compares each online player's
 * last activity with the idle timeout. updateLastActivity and toggleManualAfk switch the state
 * back, and these paths go through setPlayerAfkStatus, which saves the player's previous team,
 * swaps teams and broadcasts; the kick path clears the state directly. All state sits in static
 * maps keyed by player UUID. Settings, notification opt-outs and saved teams are written to JSON
 * files under config, and language choices are handed to AFKStatusServerUtils. The tr methods turn
 * a language key into localized chat text, with English for any key they do not match.
 */
package com.example.afkstatus;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.TeamColor;

/**
 * All members are static, so one set of AFK state, settings and preferences is shared by the whole
 * server process. The maps are ConcurrentHashMap, but an AFK transition touches several maps and
 * the scoreboard in separate steps rather than as one atomic change.
 */
public class AFKManager {

    // =======================
    // Config
    // =======================
    private static volatile long idleTimeoutMs = 30_000L; // 30s par défaut
    /**
     * Relative path, so it is resolved against the server's working directory. It holds the idle
     * timeout, the kick switch, the default kick time and the per-player kick overrides, all
     * rewritten together by saveConfig.
     */
    private static final Path CONFIG_PATH = Path.of("config", "AFKStatus-config.json");
    /**
     * Holds only players who turned notifications off, as a UUID string mapped to true; anyone
     * absent from the file receives AFK broadcasts.
     */
    private static final Path NOTIFICATIONS_PATH = Path.of("config", "AFKStatus-notifications.json");
    /**
     * Maps UUID strings to the team a player was in before going AFK, so the team can still be
     * restored after a restart that happens while the player is AFK.
     */
    private static final Path TEAMS_PATH = Path.of("config", "AFKStatus-teams.json");

    // =======================
    // Team prefix
    // =======================
    private static final String AFK_TEAM_NAME = "AFKStatus_AFK";
    // Garde statique contre les appels réentrants pendant la mise à jour des teams
    private static volatile boolean isUpdatingTeams = false;

    // =======================
    // Suivi des joueurs
    // =======================
    private static final Map<UUID, Tracked> tracked = new ConcurrentHashMap<>();
    /**
     * Having a key here is what makes a player AFK. The value is System.currentTimeMillis() at the
     * moment they became AFK, and the kick timer counts from it rather than from their last
     * activity.
     */
    private static final Map<UUID, Long> playerAfkSince = new ConcurrentHashMap<>();
    // Persistance des teams originales des joueurs (nomTeam)
    private static final Map<UUID, String> savedOriginalTeams = new ConcurrentHashMap<>();

    // =======================
    // Préférences de langue
    // =======================
    // Langue manuelle choisie (par défaut: english)
    private static final Map<UUID, String> manualLang = new ConcurrentHashMap<>();
    // Préférences de notifications
    private static final Map<UUID, Boolean> notificationsDisabled = new ConcurrentHashMap<>();

    // =======================
    // Kick config
    // =======================
    private static boolean kickEnabled = false;
    /**
     * Applies to every player without an entry in perPlayerKickMs. checkAfkStatus kicks only when
     * the effective value is above zero, so a default of 0 stops kicks for those players even
     * while kickEnabled is on.
     */
    private static long defaultKickMs = 5 * 60_000L; // 5 minutes par défaut
    /**
     * Per-player kick times in milliseconds, checked before defaultKickMs; removing an entry sends
     * that player back to the default.
     */
    private static final Map<UUID, Long> perPlayerKickMs = new ConcurrentHashMap<>();

    /**
     * Reloads saved original teams and notification opt-outs from disk. The general config and
     * language preferences have their own public loaders, loadConfig and loadSavedPlayerLanguages.
     */
    public static void onServerStarted() {
        // Charger les teams sauvegardées au démarrage du serveur
        loadSavedTeams();
        loadNotificationsConfig();
    }

    /**
     * The config, notification and language stores are written by their setters on every change.
     * The team map is also written whenever a player goes AFK, and it is flushed here once more so
     * the entries removed on return from AFK are reflected on disk.
     */
    public static void onServerStopping() {
        // Sauvegarder les teams au moment de l'arrêt du serveur
        saveSavedTeams();
    }

    // =======================
    // Langues supportées
    // =======================
    private static final List<String> SUPPORTED_LANGS = List.of(
            "english", "french", "spanish", "italian", "german", "portuguese", "russian", "japanese", "korean", "polish"
    );

    // =======================
    // Fonction utilitaire pour créer des messages AFK stylisés
    // =======================
    public static Component createAFKMessage(String messageFormat, Object... args) {
        // messageFormat goes through String.format, so a literal percent sign in a message would
        // have to be written as %%. Example: createAFKMessage("No AFK players") gives a gold
        // "[AFK-STATUS] " followed by a yellow " No AFK players", which leaves two spaces between
        // tag and text.
        String formattedMessage = String.format(messageFormat, args);
        return Component.literal("[AFK-STATUS] ")
                .withStyle(st -> st.withColor(ChatFormatting.GOLD))
                .append(Component.literal(" " + formattedMessage)
                        .withStyle(st -> st.withColor(ChatFormatting.YELLOW)));
    }

    /**
     * Returns the name of the player's non-AFK team. The result is null when the player has no
     * such team, when there is no server, or when the scoreboard lookup throws.
     */
    private static String getOriginalTeamName(ServerPlayer player) {
        if (player == null) return null;
        UUID uuid = player.getUUID();

        // D'abord, vérifier si on a une team sauvegardée pour ce joueur
        String savedTeam = savedOriginalTeams.get(uuid);
        // A saved name takes priority over the live scoreboard, because while the player is AFK
        // the scoreboard shows them in the AFK team. The AFK team name itself is never returned
        // from either source.
        if (savedTeam != null && !AFK_TEAM_NAME.equals(savedTeam)) {
            return savedTeam;
        }

        // Sinon, faire la logique normale
        try {
            MinecraftServer server = player.level().getServer();
            // Without a server there is no scoreboard to search, so the method reports no team.
            if (server == null) return null;

            Scoreboard scoreboard = server.getScoreboard();
            // Scoreboard team membership is keyed by the player's name string, not by UUID, so the
            // search compares names.
            String playerName = player.getName().getString();

            // Chercher dans toutes les teams pour trouver celle qui contient ce joueur
            for (PlayerTeam team : scoreboard.getPlayerTeams()) {
                // The first matching team in the scoreboard's iteration order wins. The AFK team
                // is skipped so that a player already moved into it is not reported as belonging
                // to it.
                if (team.getPlayers().contains(playerName) && !AFK_TEAM_NAME.equals(team.getName())) {
                    return team.getName();
                }
            }
        } catch (Exception e) {
            // Errors are logged and treated as "no team", so callers fall back to a plain name
            // instead of failing.
            AFKStatusServerUtils.logError("Error getting original team for player", e);
        }
        return null;
    }

    /**
     * Builds a chat name that looks the way the player's original team shows it: the team colour
     * on the name, the team prefix before it and the team suffix after it. Each missing piece is
     * left out. When no team is found, or an error occurs, the plain name is returned in white.
     * Example: a team with colour red, prefix "[Red] " and an empty suffix gives "[Red] " followed
     * by the name in red.
     */
    private static Component getPlayerNameWithOriginalTeamColor(ServerPlayer player, Tracked tracked) {
        // A null player yields the literal "Unknown" instead of throwing.
        if (player == null) return Component.literal("Unknown");

        String playerName = player.getName().getString();

        try {
            MinecraftServer server = player.level().getServer();
            if (server == null) return Component.literal(playerName).withStyle(st -> st.withColor(ChatFormatting.WHITE));

            Scoreboard scoreboard = server.getScoreboard();
            String originalTeamName = getOriginalTeamName(player);

            if (originalTeamName != null) {
                PlayerTeam originalTeam = scoreboard.getPlayerTeam(originalTeamName);
                if (originalTeam != null) {
                    // The team colour is an Optional; mapping it to a text colour and defaulting
                    // to null lets a team without a colour leave the name unstyled.
                    TextColor teamColor = originalTeam.getColor().map(TeamColor::textColor).orElse(null);
                    Component prefix = originalTeam.getPlayerPrefix();
                    Component suffix = originalTeam.getPlayerSuffix();

                    MutableComponent nameComponent = Component.literal(playerName);

                    if (teamColor != null) {
                        nameComponent = nameComponent.withStyle(st -> st.withColor(teamColor));
                    }

                    // Empty prefixes and suffixes are skipped. When a prefix is present it becomes
                    // the root component with the name appended after it, which gives the order
                    // prefix, name, suffix.
                    if (prefix != null && !prefix.getString().isEmpty()) {
                        nameComponent = prefix.copy().append(nameComponent);
                    }

                    if (suffix != null && !suffix.getString().isEmpty()) {
                        nameComponent = nameComponent.copy().append(suffix);
                    }

                    return nameComponent;
                }
            }
        } catch (Exception e) {
            AFKStatusServerUtils.logError("Error getting player name with team color", e);
        }

        // Fallback: blanc
        return Component.literal(playerName).withStyle(st -> st.withColor(ChatFormatting.WHITE));
    }

    /**
     * Builds the styled name once, then one message per recipient in that recipient's own
     * language. Players who opted out are skipped. The AFK player is included like anyone else if
     * they have notifications on. Example for an English recipient: gold "[AFK-STATUS] ", then the
     * styled name, then yellow " is now AFK".
     */
    private static void broadcastAfkNotification(ServerPlayer afkPlayer, boolean wentAfk) {
        // Nom du joueur avec la couleur de sa team d'origine
        Tracked tracked = AFKManager.tracked.get(afkPlayer.getUUID());
        Component playerNameComponent = getPlayerNameWithOriginalTeamColor(afkPlayer, tracked);

        for (ServerPlayer onlinePlayer : AFKStatusServerUtils.getOnlinePlayers()) {
            UUID playerId = onlinePlayer.getUUID();

            if (hasNotificationsEnabled(playerId)) {
                String lang = getPlayerLanguage(playerId);
                // wentAfk picks between the two verb phrases. They are plain strings rather than
                // components because this method places them after the styled name itself.
                String messageText = wentAfk ?
                    trPlayerWentAfk(lang) : trPlayerReturnedFromAfk(lang);

                // Construire le message avec le nom stylisé + le préfixe ORANGE
                Component message = Component.literal("[AFK-STATUS] ")
                    .withStyle(st -> st.withColor(ChatFormatting.GOLD))
                    .append(playerNameComponent)
                    .append(Component.literal(" " + messageText)
                        .withStyle(st -> st.withColor(ChatFormatting.YELLOW)));

                onlinePlayer.sendSystemMessage(message);
            }
        }
    }

    // =======================
    // Classe minimale de suivi (uuid + lastActivity pour le système AFK)
    // =======================
    public static class Tracked {
        /**
         * Same UUID as the key this object is stored under in the tracked map.
         */
        public final UUID uuid;
        public final String originalTeamName;
        /**
         * Wall-clock milliseconds of the last recorded activity. updateLastActivity and
         * toggleManualAfk write it, and checkAfkStatus compares it with the idle timeout.
         */
        public long lastActivityMs;

        /**
         * Starting the clock at creation means a player first seen by checkAfkStatus gets a full
         * idle timeout before being marked AFK, instead of counting as idle from time zero.
         */
        public Tracked(ServerPlayer player) {
            this.uuid = player.getUUID();
            this.originalTeamName = null;
            this.lastActivityMs = System.currentTimeMillis();
        }
    }

    // =======================
    // Kick helpers (temps/config)
    // =======================
    public static long getEffectiveKickTimeoutMs(UUID uuid) {
        // A per-player override wins; otherwise defaultKickMs applies. Overrides are always
        // positive, since both the setter and the loader drop other values. A null id (the
        // console) has no override.
        return uuid == null ? defaultKickMs : perPlayerKickMs.getOrDefault(uuid, defaultKickMs);
    }

    // =======================
    // Toggle manuel
    // =======================
    public static boolean toggleManualAfk(ServerPlayer player) {
        // A null player is reported as "not AFK" and nothing changes.
        if (player == null) return false;
        UUID uuid = player.getUUID();
        boolean wasAfk = playerAfkSince.containsKey(uuid);

        // The requested state is always the opposite of the current one, so setPlayerAfkStatus
        // always performs a real transition here, with its team swap and broadcast.
        setPlayerAfkStatus(player, !wasAfk);

        // Reset du temps d'activité si on quitte l'AFK manuel
        if (wasAfk) {
            Tracked trackedPlayer = tracked.get(uuid);
            if (trackedPlayer != null) {
                // Without this reset, a player who had been idle for longer than the timeout
                // before toggling AFK off would be marked AFK again on the next checkAfkStatus
                // pass, because the stored activity time would still be old. Going AFK manually
                // leaves the time untouched.
                trackedPlayer.lastActivityMs = System.currentTimeMillis();
            }
        }

        // The return value depends on the transition above always happening: true means the player
        // is now AFK.
        return !wasAfk; // Retourne le nouvel état
    }

    // =======================
    // Getters/Setters kick
    // =======================
    public static boolean isKickEnabled() { return kickEnabled; }
    /**
     * Every kick and idle setter writes the whole config file at once through saveConfig.
     */
    public static void setKickEnabled(boolean enabled) { kickEnabled = enabled; saveConfig(); }

    /**
     * The value is not range-checked. Zero or a negative value is returned by
     * getEffectiveKickTimeoutMs for players without an override, and checkAfkStatus then never
     * kicks them.
     */
    public static void setDefaultKickTimeoutMs(long ms) { defaultKickMs = ms; saveConfig(); }

    /**
     * Returns null when there is no override, or when the id is null, so a caller can tell a
     * personal value apart from the default.
     */
    public static Long getPlayerKickTimeoutMs(UUID uuid) { return uuid == null ? null : perPlayerKickMs.get(uuid); }

    public static void setPlayerKickTimeout(UUID uuid, Long ms) {
        // Null or a non-positive value removes the override. For example, setPlayerKickTimeout(id,
        // 0L) sends the player back to defaultKickMs; it does not turn kicks off for that player.
        if (ms == null || ms <= 0) perPlayerKickMs.remove(uuid);
        else perPlayerKickMs.put(uuid, ms);
        saveConfig();
    }

    /**
     * Lists the names of AFK players who can be resolved through
     * AFKStatusServerUtils.getPlayerByUUID; AFK entries with no matching player are skipped. The
     * order follows ConcurrentHashMap key iteration, which is unspecified.
     */
    public static List<String> getAfkNames() {
        List<String> names = new ArrayList<>();
        for (UUID uuid : playerAfkSince.keySet()) {
            ServerPlayer player = AFKStatusServerUtils.getPlayerByUUID(uuid);
            if (player != null) {
                names.add(player.getName().getString());
            }
        }
        return names;
    }

    /**
     * Milliseconds, the same unit as lastActivityMs and System.currentTimeMillis().
     */
    public static long getIdleTimeout() { return idleTimeoutMs; }

    /**
     * The value is not range-checked. checkAfkStatus marks a player AFK once the idle time is
     * strictly greater than this value, so 0 marks anyone idle for at least 1 ms on the next pass.
     */
    public static void setIdleTimeout(long ms) { idleTimeoutMs = ms; saveConfig(); }

    // Hook public, sans effet
    public static void updateTabListNames() {
    }

    // =======================
    // Sauvegarde/chargement teams
    // =======================
    private static synchronized void saveSavedTeams() {
        // Synchronized on the class together with loadSavedTeams, so a save and a load never run
        // at the same time. The whole map is rewritten on each call.
        try {
            // Creates the config directory first, since Files.writeString does not create parent
            // directories.
            Files.createDirectories(TEAMS_PATH.getParent());
            Map<String, String> asStrings = new HashMap<>();
            for (Map.Entry<UUID, String> e : savedOriginalTeams.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    asStrings.put(e.getKey().toString(), e.getValue());
                }
            }
            // Written as one pretty-printed JSON object that maps each UUID string to a team name.
            String json = new GsonBuilder().setPrettyPrinting().create().toJson(asStrings);
            Files.writeString(TEAMS_PATH, json);
        } catch (IOException e) {
            // A failure is only logged. The in-memory map stays intact, so restoring teams still
            // works until the server stops.
            AFKStatusServerUtils.logError("AFKStatus: failed to save teams to " + TEAMS_PATH, e);
        }
    }

    private static synchronized void loadSavedTeams() {
        // A missing file leaves the current in-memory map as it is.
        if (!Files.exists(TEAMS_PATH)) return;
        try {
            String json = Files.readString(TEAMS_PATH);
            JsonObject jsonObject = JsonParser.parseString(json).getAsJsonObject();
            // The map is cleared only after the file has been read and parsed as an object, so an
            // I/O failure leaves the existing entries in place.
            savedOriginalTeams.clear();
            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                try {
                    // UUID.fromString throws IllegalArgumentException for a malformed key, and the
                    // catch below skips only that entry.
                    UUID uuid = UUID.fromString(entry.getKey());
                    String teamName = entry.getValue().getAsString();
                    // Empty names and the AFK team name are dropped, so a later restore can never
                    // put a player back into the AFK team.
                    if (teamName != null && !teamName.isEmpty() && !AFK_TEAM_NAME.equals(teamName)) {
                        savedOriginalTeams.put(uuid, teamName);
                    }
                } catch (IllegalArgumentException ignored) {}
            }
        } catch (IOException e) {
            AFKStatusServerUtils.logError("AFKStatus: failed to load teams from " + TEAMS_PATH, e);
        }
    }

    // =======================
    // Gestion des notifications
    // =======================
    public static void setPlayerNotifications(UUID playerId, boolean enabled) {
        // A null id is ignored and nothing is saved.
        if (playerId == null) return;
        // Opt-out model: enabling removes the entry, and only disabled players are stored.
        if (enabled) {
            notificationsDisabled.remove(playerId);
        } else {
            notificationsDisabled.put(playerId, true);
        }
        // The file is rewritten on every change.
        saveNotificationsConfig();
    }

    public static boolean hasNotificationsEnabled(UUID playerId) {
        // A null id gets false, so it never receives broadcasts. Every other player counts as
        // enabled unless they opted out.
        if (playerId == null) return false;
        return !notificationsDisabled.containsKey(playerId);
    }

    /**
     * Same write pattern as saveSavedTeams. The file only ever holds true values, because
     * setPlayerNotifications stores nothing for an enabled player.
     */
    private static synchronized void saveNotificationsConfig() {
        try {
            Files.createDirectories(NOTIFICATIONS_PATH.getParent());
            Map<String, Boolean> asStrings = new HashMap<>();
            for (Map.Entry<UUID, Boolean> e : notificationsDisabled.entrySet()) {
                if (e.getKey() != null) {
                    asStrings.put(e.getKey().toString(), e.getValue());
                }
            }
            String json = new GsonBuilder().setPrettyPrinting().create().toJson(asStrings);
            Files.writeString(NOTIFICATIONS_PATH, json);
        } catch (IOException e) {
            AFKStatusServerUtils.logError("AFKStatus: failed to save notifications config to " + NOTIFICATIONS_PATH, e);
        }
    }

    /**
     * A missing file keeps the current opt-outs. Otherwise the map is replaced by the file's
     * entries.
     */
    public static void loadNotificationsConfig() {
        if (!Files.exists(NOTIFICATIONS_PATH)) return;
        try (Reader reader = Files.newBufferedReader(NOTIFICATIONS_PATH)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            // Cleared only after parsing succeeds, so a read error keeps the existing opt-outs.
            notificationsDisabled.clear();
            for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                try {
                    UUID uuid = UUID.fromString(entry.getKey());
                    // An entry with the value false is not stored, which makes it equivalent to
                    // having no entry (notifications on). Keys that are not UUIDs are skipped
                    // through the catch.
                    boolean disabled = entry.getValue().getAsBoolean();
                    if (disabled) {
                        notificationsDisabled.put(uuid, true);
                    }
                } catch (IllegalArgumentException ignored) {}
            }
        } catch (IOException e) {
            AFKStatusServerUtils.logError("AFKStatus: failed to load notifications config from " + NOTIFICATIONS_PATH, e);
        }
    }

    // =======================
    // Locale (langues)
    // =======================
    /**
     * Détecter la langue "manuelle" utilisateur. Retourne une clé résolue telle que "english", "french", ...
     */
    public static String getPlayerLanguage(UUID playerId) {
        // A null id, a missing entry and a blank entry all resolve to "english". A stored value is
        // returned as it is, without being normalized again.
        if (playerId == null) return "english";
        String m = manualLang.get(playerId);
        if (m != null && !m.isBlank()) return m;
        return "english";
    }

    public static void setPlayerLanguage(UUID playerId, String langKey) {
        if (playerId == null) return;
        // Null, empty or English clears the preference (falls back to English). Normalize otherwise.
        if (langKey == null || langKey.trim().isEmpty() || normalizeLangKey(langKey).equals("english")) {
            manualLang.remove(playerId); // Clear preference
            AFKStatusServerUtils.savePlayerLanguages(manualLang); // Persist the change
            return;
        }
        // Example: "FR" normalizes to "french" and is stored. "xx" stays "xx", fails the
        // supported-list check and is stored as "english", which reads back the same as having no
        // entry.
        langKey = normalizeLangKey(langKey);
        if (!SUPPORTED_LANGS.contains(langKey)) langKey = "english";
        manualLang.put(playerId, langKey);
        // The whole map is handed to AFKStatusServerUtils to be persisted on each change.
        AFKStatusServerUtils.savePlayerLanguages(manualLang); // Persist the change
    }

    /**
     * Charge les préférences de langues sauvegardées
     */
    public static void loadSavedPlayerLanguages() {
        // A null or empty result keeps the current map, so choices made since startup are not
        // wiped. Any other result replaces the map entirely. Errors of any kind are caught below.
        try {
            Map<UUID, String> loaded = AFKStatusServerUtils.loadPlayerLanguages();
            if (loaded != null && !loaded.isEmpty()) {
                manualLang.clear();
                manualLang.putAll(loaded);
            }
        } catch (Throwable t) {
            // Ne pas faire planter le serveur si le chargement échoue
            AFKStatusServerUtils.logError("AFKStatus: error while loading saved player languages", t);
        }
    }

    /**
     * List.of produces an unmodifiable list, so callers cannot add to or remove from the set of
     * supported keys.
     */
    public static List<String> getSupportedLangs() { return SUPPORTED_LANGS; }

    /**
     * Joins the keys in declaration order, giving "english, french, spanish, italian, …".
     */
    public static String supportedLangsDisplay() { return String.join(", ", SUPPORTED_LANGS); }

    /**
     * Normalise une entrée de langue (clé raccourcie, nom complet, variantes) et retourne
     * la clé canonique utilisée dans le code (ex: "english", "french", "spanish", ...)
     */
    public static String normalizeLangKey(String input) {
        // Input is trimmed and lower-cased; anything unknown is returned as such, so callers can
        // refuse it by checking SUPPORTED_LANGS. For example " FR " gives "french", "es_es" gives
        // "spanish" and "xx" gives "xx".
        if (input == null) return "english";
        // Locale.ROOT makes lower-casing independent of the server's default locale, so "IT"
        // becomes "it" on any machine.
        String lower = input.trim().toLowerCase(Locale.ROOT);

        // Besides two-letter codes and full names, "es_es" and "jap" are accepted as aliases.
        return switch (lower) {
            case "en", "english" -> "english";
            case "fr", "french" -> "french";

            case "es", "es_es", "spanish" -> "spanish";

            case "it", "italian" -> "italian";
            case "de", "german" -> "german";
            case "pt", "portuguese" -> "portuguese";
            case "ru", "russian" -> "russian";
            case "ja", "jap", "japanese" -> "japanese";
            case "ko", "korean" -> "korean";
            case "pl", "polish" -> "polish";
            default -> lower;
        };
    }

    // =======================
    // Gestion AFK et Teams
    // =======================
    private static void setPlayerAfkStatus(ServerPlayer player, boolean isAfk) {
        if (player == null) return;
        UUID uuid = player.getUUID();
        // Only a real change of state does anything; asking for the current state is a no-op with
        // no broadcast.
        boolean wasAfk = playerAfkSince.containsKey(uuid);

        // On entry, the original team is read before addToAfkTeam. Once the player sits in the AFK
        // team, the scoreboard scan in getOriginalTeamName skips that team and would find nothing.
        if (isAfk && !wasAfk) {
            // Devient AFK : sauvegarder la team d'origine et ajouter à l'équipe AFK
            String originalTeam = getOriginalTeamName(player);
            // A player with no team saves nothing, and on leaving AFK they end up in no team.
            if (originalTeam != null) {
                // Saved to disk immediately, so a restart while the player is AFK can still
                // restore their team.
                savedOriginalTeams.put(uuid, originalTeam);
                saveSavedTeams(); // Sauvegarder immédiatement
            }
            // This timestamp starts the kick timer that checkAfkStatus measures.
            playerAfkSince.put(uuid, System.currentTimeMillis());
            addToAfkTeam(player);

            // Broadcast notification stylisée
            broadcastAfkNotification(player, true);
        } else if (!isAfk && wasAfk) {
            // Quitte l'AFK : retirer de l'équipe AFK et retourner à l'équipe d'origine
            playerAfkSince.remove(uuid);
            // The saved entry is consumed in removeFromAfkTeam. The broadcast after it therefore
            // finds the original team by scanning the scoreboard, where the player is back in that
            // team.
            removeFromAfkTeam(player);

            // Broadcast notification stylisée
            broadcastAfkNotification(player, false);
        }
    }

    private static void addToAfkTeam(ServerPlayer player) {
        // The isUpdatingTeams guard makes a nested call during a team update return at once, and a
        // null player is ignored.
        if (player == null || isUpdatingTeams) return;
        try {
            isUpdatingTeams = true;
            MinecraftServer server = player.level().getServer();
            // An early return here still runs the finally block, so the guard is always cleared.
            if (server == null) return;

            Scoreboard scoreboard = server.getScoreboard();
            PlayerTeam afkTeam = scoreboard.getPlayerTeam(AFK_TEAM_NAME);
            // The AFK team is created on first use.
            if (afkTeam == null) {
                afkTeam = scoreboard.addPlayerTeam(AFK_TEAM_NAME);
            }

            // Définir la couleur grise pour l'équipe AFK
            afkTeam.setColor(Optional.of(TeamColor.GRAY));

            // Définir un préfixe "AFK" stylisé en gris
            afkTeam.setPlayerPrefix(Component.literal("[AFK] ").withStyle(st -> st.withColor(ChatFormatting.GRAY)));

            // Ajouter le joueur à l'équipe AFK
            String playerName = player.getName().getString();
            // A scoreboard entry belongs to at most one team, so joining the AFK team takes the
            // player out of their previous team.
            scoreboard.addPlayerToTeam(playerName, afkTeam);

        } catch (Exception e) {
            AFKStatusServerUtils.logError("Error adding player to AFK team", e);
        } finally {
            isUpdatingTeams = false;
        }
    }

    private static void removeFromAfkTeam(ServerPlayer player) {
        if (player == null || isUpdatingTeams) return;
        try {
            isUpdatingTeams = true;
            MinecraftServer server = player.level().getServer();
            if (server == null) return;

            Scoreboard scoreboard = server.getScoreboard();
            String playerName = player.getName().getString();
            UUID uuid = player.getUUID();

            // Retirer de l'équipe AFK
            PlayerTeam afkTeam = scoreboard.getPlayerTeam(AFK_TEAM_NAME);
            // The player is removed only if their current team is the AFK team, so a player moved
            // to another team in the meantime keeps it.
            if (afkTeam != null && scoreboard.getPlayersTeam(playerName) == afkTeam) {
                scoreboard.removePlayerFromTeam(playerName);
            }

            // Retourner à l'équipe d'origine si elle existe
            // The saved team is used up here, so the next AFK saves the player's team of that time.
            String originalTeamName = savedOriginalTeams.remove(uuid);
            if (originalTeamName != null) {
                PlayerTeam originalTeam = scoreboard.getPlayerTeam(originalTeamName);
                // If the saved team no longer exists on the scoreboard, the player stays without a
                // team; the saved name is dropped either way.
                if (originalTeam != null) {
                    scoreboard.addPlayerToTeam(playerName, originalTeam);
                }
            }

        } catch (Exception e) {
            AFKStatusServerUtils.logError("Error removing player from AFK team", e);
        } finally {
            isUpdatingTeams = false;
        }
    }

    // =======================
    // Mise à jour activité
    // =======================
    public static void updateLastActivity(ServerPlayer player) {
        if (player == null) return;
        UUID uuid = player.getUUID();
        // Tracking starts on the first recorded activity if checkAfkStatus has not created it yet.
        // The time is then set to now in either case.
        Tracked trackedPlayer = tracked.computeIfAbsent(uuid, k -> new Tracked(player));
        trackedPlayer.lastActivityMs = System.currentTimeMillis();

        // Si le joueur était AFK, lui enlever son statut AFK
        if (playerAfkSince.containsKey(uuid)) {
            setPlayerAfkStatus(player, false);
        }
    }

    // =======================
    // Vérification AFK et kick
    // =======================
    public static void checkAfkStatus(MinecraftServer server) {
        if (server == null) return;
        long now = System.currentTimeMillis();
        // Use a copy of the current player list
        List<ServerPlayer> playersToCheck = new ArrayList<>(AFKStatusServerUtils.getOnlinePlayers());
        // Kicks are collected here and carried out after the loop, so disconnecting a player does
        // not change the set being walked.
        List<ServerPlayer> playersToKick = new ArrayList<>();

        for (ServerPlayer player : playersToCheck) {
            UUID uuid = player.getUUID();
            Tracked trackedPlayer = tracked.computeIfAbsent(uuid, k -> new Tracked(player));
            long lastActivity = trackedPlayer.lastActivityMs;
            // The timeout is read once per player from the volatile field, so a concurrent change
            // applies from that player onward.
            long afkTimeout = idleTimeoutMs;

            // wasAfk is taken before the idle check, so a player marked AFK in this pass is only
            // considered for a kick on a later pass.
            boolean wasAfk = playerAfkSince.containsKey(uuid);

            // Vérifier si le joueur DEVRAIT être AFK (et n'est pas déjà AFK)
            if (!wasAfk && (now - lastActivity) > afkTimeout) {
                // Example: idleTimeoutMs 30000, last activity at 1000, now 31001 gives 30001 >
                // 30000, so the player becomes AFK. At now 31000 the difference equals the timeout
                // and nothing happens.
                setPlayerAfkStatus(player, true);
            }

            // Gestion du kick
            if (wasAfk && kickEnabled) {
                Long afkStart = playerAfkSince.get(uuid);
                if (afkStart != null) {
                    long kickTimeout = getEffectiveKickTimeoutMs(uuid);
                    // The kick time counts from becoming AFK, not from the last activity. With the
                    // defaults, a player is kicked about 30 s + 300 s = 330 s after their last
                    // activity, plus up to one check interval. A timeout of 0 or less never kicks.
                    if (kickTimeout > 0 && (now - afkStart) > kickTimeout) {
                        playersToKick.add(player);
                    }
                }
            }
        }

        // Effectuer les kicks après avoir terminé la boucle de vérification
        for (ServerPlayer player : playersToKick) {
            UUID uuid = player.getUUID();
            String lang = getPlayerLanguage(uuid);
            // The disconnect reason is built in the kicked player's own language.
            Component kickMessage = trPlayerKickedMessage(lang);
            // Clean up tracking before kicking
            playerAfkSince.remove(uuid);
            // With the tracking entry removed, a returning player gets a fresh Tracked with the
            // current time. No "no longer AFK" broadcast is sent, because setPlayerAfkStatus is
            // bypassed.
            tracked.remove(uuid);
            // A kicked player rejoins out of AFK, so they leave the AFK team for their original one.
            removeFromAfkTeam(player);
            // Disconnecting comes last, after the state and the team have been cleaned up.
            player.connection.disconnect(kickMessage);
        }
    }

    // =======================
    // Config I/O
    // =======================
    public static void saveConfig() {
        // All four settings are written on every call, so any single setter rewrites the full
        // file.
        JsonObject json = new JsonObject();
        json.addProperty("idleTimeoutMs", idleTimeoutMs);
        json.addProperty("kickEnabled", kickEnabled);
        json.addProperty("defaultKickMs", defaultKickMs);
        JsonObject per = new JsonObject();
        for (Map.Entry<UUID, Long> e : perPlayerKickMs.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                // Per-player overrides are nested under one object, mapping UUID strings to
                // milliseconds.
                per.addProperty(e.getKey().toString(), e.getValue());
            }
        }
        json.add("perPlayerKickMs", per);
        // The file is replaced in full. A write failure is logged, and the in-memory values stay
        // in effect.
        try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
            new GsonBuilder().setPrettyPrinting().create().toJson(json, writer);
        } catch (IOException e) {
            AFKStatusServerUtils.logError("Impossible d'écrire le fichier de config AFKStatus", e);
        }
    }

    public static void loadConfig() {
        // A missing file is created from the current values (30000 ms idle, kick off, 300000 ms
        // default kick on a fresh start), so it exists for editing.
        if (Files.exists(CONFIG_PATH)) {
            try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                // Each key is optional; a missing key keeps the value already in memory.
                if (json.has("idleTimeoutMs")) {
                    idleTimeoutMs = json.get("idleTimeoutMs").getAsLong();
                }
                if (json.has("kickEnabled")) {
                    kickEnabled = json.get("kickEnabled").getAsBoolean();
                }
                if (json.has("defaultKickMs")) {
                    // Loaded without a range check. A value of 0 or less stops kicks for players
                    // without an override.
                    defaultKickMs = json.get("defaultKickMs").getAsLong();
                }
                if (json.has("perPlayerKickMs")) {
                    JsonObject obj = json.getAsJsonObject("perPlayerKickMs");
                    // Overrides are replaced only when the key is present in the file.
                    perPlayerKickMs.clear();
                    for (Map.Entry<String, JsonElement> entry : obj.entrySet()) {
                        try {
                            UUID id = UUID.fromString(entry.getKey());
                            // Non-positive values are dropped, the same as in
                            // setPlayerKickTimeout. Malformed keys or values skip only their own
                            // entry, through the Throwable catch.
                            long val = obj.get(entry.getKey()).getAsLong();
                            if (val > 0) perPlayerKickMs.put(id, val);
                        } catch (Throwable ignored) {}
                    }
                }
            } catch (IOException e) {
                AFKStatusServerUtils.logError("Impossible de lire le fichier de config AFKStatus", e);
            }
        } else {
            saveConfig();
        }
    }
    /**
     * Every tr method normalizes its key first, so "fr" and "french" give the same text, and any
     * unmatched key gets the English default.
     */
    public static Component trNotificationsEnabled(String langKey) {
        langKey = normalizeLangKey(langKey);
        return switch (langKey) {
            case "french" -> createAFKMessage("Notifications AFK activées");
            case "spanish" -> createAFKMessage("Notificaciones AFK activadas");
            case "italian" -> createAFKMessage("Notifiche AFK attivate");
            case "german" -> createAFKMessage("AFK-Benachrichtigungen aktiviert");
            case "portuguese" -> createAFKMessage("Notificações AFK ativadas");
            case "russian" -> createAFKMessage("Уведомления AFK включены");
            case "japanese" -> createAFKMessage("AFK通知が有効になりました");
            case "korean" -> createAFKMessage("AFK 알림이 활성화되었습니다");
            case "polish" -> createAFKMessage("Powiadomienia AFK włączone");
            default -> createAFKMessage("AFK notifications enabled");
        };
    }

    /**
     * Counterpart of trNotificationsEnabled, with the same key handling and English fallback.
     */
    public static Component trNotificationsDisabled(String langKey) {
        langKey = normalizeLangKey(langKey);
        return switch (langKey) {
            case "french" -> createAFKMessage("Notifications AFK désactivées");
            case "spanish" -> createAFKMessage("Notificaciones AFK desactivadas");
            case "italian" -> createAFKMessage("Notifiche AFK disattivate");
            case "german" -> createAFKMessage("AFK-Benachrichtigungen deaktiviert");
            case "portuguese" -> createAFKMessage("Notificações AFK desativadas");
            case "russian" -> createAFKMessage("Уведомления AFK отключены");
            case "japanese" -> createAFKMessage("AFK通知が無効になりました");
            case "korean" -> createAFKMessage("AFK 알림이 비활성화되었습니다");
            case "polish" -> createAFKMessage("Powiadomienia AFK wyłączone");
            default -> createAFKMessage("AFK notifications disabled");
        };
    }

    /**
     * Example: ("de", false) gives "AFK-Benachrichtigungen derzeit: deaktiviert" after the
     * [AFK-STATUS] tag.
     */
    public static Component trNotificationsStatus(String langKey, boolean enabled) {
        langKey = normalizeLangKey(langKey);
        return switch (langKey) {
            case "french" -> createAFKMessage("Notifications AFK actuellement : " + (enabled ? "activées" : "désactivées"));
            case "spanish" -> createAFKMessage("Notificaciones AFK actualmente: " + (enabled ? "activadas" : "desactivadas"));
            case "italian" -> createAFKMessage("Notifiche AFK attualmente: " + (enabled ? "attivate" : "disattivate"));
            case "german" -> createAFKMessage("AFK-Benachrichtigungen derzeit: " + (enabled ? "aktiviert" : "deaktiviert"));
            case "portuguese" -> createAFKMessage("Notificações AFK atualmente: " + (enabled ? "ativadas" : "desativadas"));
            case "russian" -> createAFKMessage("Уведомления AFK в настоящее время: " + (enabled ? "включены" : "отключены"));
            case "japanese" -> createAFKMessage("現在の AFK 通知: " + (enabled ? "有効" : "無効"));
            case "korean" -> createAFKMessage("현재 AFK 알림: " + (enabled ? "활성화" : "비활성화"));
            case "polish" -> createAFKMessage("Powiadomienia AFK aktualnie: " + (enabled ? "włączone" : "wyłączone"));
            default -> createAFKMessage("AFK notifications currently: " + (enabled ? "enabled" : "disabled"));
        };
    }

    /**
     * Returns bare text without the tag or styling, because broadcastAfkNotification places it
     * after the styled player name itself.
     */
    public static String trPlayerWentAfk(String langKey) {
        langKey = normalizeLangKey(langKey);
        return switch (langKey) {
            case "french" -> "est maintenant AFK";
            case "spanish" -> "está ahora AFK";
            case "italian" -> "ora è AFK";
            case "german" -> "ist jetzt AFK";
            case "portuguese" -> "agora está AFK";
            case "russian" -> "теперь AFK";
            case "japanese" -> "今はAFKです";
            case "korean" -> "이제 AFK 상태입니다";
            case "polish" -> "jest teraz AFK";
            default -> "is now AFK";
        };
    }

    /**
     * Same shape as trPlayerWentAfk, used for the return broadcast.
     */
    public static String trPlayerReturnedFromAfk(String langKey) {
        langKey = normalizeLangKey(langKey);
        return switch (langKey) {
            case "french" -> "n'est plus AFK";
            case "spanish" -> "ya no está AFK";
            case "italian" -> "non è più AFK";
            case "german" -> "ist nicht mehr AFK";
            case "portuguese" -> "não está mais AFK";
            case "russian" -> "больше не AFK";
            case "japanese" -> "もうAFKではありません";
            case "korean" -> "더 이상 AFK 상태가 아닙니다";
            case "polish" -> "już nie jest AFK";
            default -> "is no longer AFK";
        };
    }

    // ================== Help texts ==================
    public static Component getHelpText(String langKey) {
        // normalizeLangKey already maps null to "english"; this line makes the fallback explicit.
        if (langKey == null) langKey = "english";
        langKey = normalizeLangKey(langKey);

        // The header has no trailing space, so the first help line starts with its own space.
        // Every other line follows a "\n".
        Component helpMessage = Component.literal("[AFK-STATUS]")
                .withStyle(st -> st.withColor(ChatFormatting.GOLD));

        // helpMessage is typed as Component, and append exists only on MutableComponent, so each
        // case starts from copy(). The "\n\n" after the notify line leaves a blank line before the
        // gold admin heading.
        return switch (langKey) {
            case "french" -> helpMessage.copy()
                .append(Component.literal(" /afk – basculer le statut AFK\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk help – afficher cette aide\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk list – liste des joueurs AFK\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk language [lang] – changer/voir la langue\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk language list – langues disponibles\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk notify [on/off] – gérer les notifications\n\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("Admin uniquement:\n").withStyle(st -> st.withColor(ChatFormatting.GOLD)))
                .append(Component.literal("/afk time [s] – délai AFK (voir/changer)\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk kick – activer/désactiver l'éjection\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk kick time [s] [joueur/all] – délai d'éjection\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk kick time 0 [joueur/all] – désactive l'éjection").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                ;
            case "spanish" -> helpMessage.copy()
                .append(Component.literal(" /afk – alternar estado AFK\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk help – mostrar esta ayuda\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk list – lista de jugadores AFK\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk language [lang] – cambiar/ver idioma\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk language list – idiomas disponibles\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk notify [on/off] – gestionar notificaciones\n\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("Solo admin:\n").withStyle(st -> st.withColor(ChatFormatting.GOLD)))
                .append(Component.literal("/afk time [s] – tiempo AFK (ver/cambiar)\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk kick – activar/desactivar expulsión\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk kick time [s] [jugador/all] – tiempo de expulsión\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk kick time 0 [joueur/all] – desactiva tiempo de expulsión").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                ;
            case "italian" -> helpMessage.copy()
                .append(Component.literal(" /afk – cambia stato AFK\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk help – mostra questo aiuto\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk list – elenco giocatori AFK\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk language [lang] – cambia/vedi lingua\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk language list – lingue disponibili\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk notify [on/off] – gestire notifiche\n\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("Solo admin:\n").withStyle(st -> st.withColor(ChatFormatting.GOLD)))
                .append(Component.literal("/afk time [s] – timeout AFK (vedi/cambia)\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk kick – attiva/disattiva espulsione\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk kick time [s] [giocatore/all] – tempo espulsione\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk kick time 0 [joueur/all] – disabilitare tempo espulsione").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                ;
            case "german" -> helpMessage.copy()
                .append(Component.literal(" /afk – AFK-Status umschalten\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk help – diese Hilfe anzeigen\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk list – AFK-Spieler auflisten\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk language [lang] – Sprache ändern/anzeigen\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk language list – verfügbare Sprachen\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk notify [on/off] – Benachrichtigungen verwalten\n\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("Nur Admin:\n").withStyle(st -> st.withColor(ChatFormatting.GOLD)))
                .append(Component.literal("/afk time [s] – AFK-Zeit (anzeigen/ändern)\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk kick – Rauswurf aktivieren/deaktivieren\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk kick time [s] [spieler/all] – Rauswurf-Zeit\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk kick time 0 [joueur/all] – deaktiviert Rauswurf-Zeit").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                ;
            case "portuguese" -> helpMessage.copy()
                .append(Component.literal(" /afk – alternar estado AFK\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk help – mostrar esta ajuda\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk list – listar jogadores AFK\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk language [lang] – mudar/ver idioma\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk language list – idiomas disponíveis\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk notify [on/off] – gerenciar notificações\n\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("Apenas admin:\n").withStyle(st -> st.withColor(ChatFormatting.GOLD)))
                .append(Component.literal("/afk time [s] – tempo AFK (ver/alterar)\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk kick – ativar/desativar expulsão\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk kick time [s] [jogador/all] – tempo de expulsão\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk kick time 0 [joueur/all] – desabilita tempo de expulsão").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                ;
            case "russian" -> helpMessage.copy()
                .append(Component.literal(" /afk – переключить статус AFK\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk help – показать эту помощь\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk list – список AFK игроков\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk language [lang] – изменить/показать язык\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk language list – доступные языки\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk notify [on/off] – управлять уведомлениями\n\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("Только админ:\n").withStyle(st -> st.withColor(ChatFormatting.GOLD)))
                .append(Component.literal("/afk time [s] – время AFK (показать/изменить)\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk kick – включить/отключить кик\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk kick time [s] [игрок/all] – время до кика\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk kick time 0 [игрок/all] – отключает тайм-аут кика").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                ;
            case "japanese" -> helpMessage.copy()
                .append(Component.literal(" /afk – AFK状態を切り替え\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk help – このヘルプを表示\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk list – AFKプレイヤー一覧\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk language [lang] – 言語変更/表示\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk language list – 利用可能な言語\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk notify [on/off] – 通知管理\n\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("管理者のみ:\n").withStyle(st -> st.withColor(ChatFormatting.GOLD)))
                .append(Component.literal("/afk time [s] – AFK時間（表示/変更）\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk kick – キック有効/無効\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk kick time [s] [プレイヤー/all] – キックタイムアウト\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk kick time 0 [プレイヤー/all] – キックタイムアウトを無効にする").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                ;
            case "korean" -> helpMessage.copy()
                .append(Component.literal(" /afk – AFK 상태 전환\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk help – 도움말 표시\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk list – AFK 플레이어 목록\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk language [lang] – 언어 변경/보기\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk language list – 사용 가능한 언어\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk notify [on/off] – 알림 관리\n\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("관리자만:\n").withStyle(st -> st.withColor(ChatFormatting.GOLD)))
                .append(Component.literal("/afk time [s] – AFK 시간 (보기/변경)\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk kick – 강제종료 활성화/비활성화\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk kick time [s] [플레이어/all] – 강제종료 시간\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk kick time 0 [플레이어/all] – 킥 타임아웃을 비활성화합니다").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                ;
            case "polish" -> helpMessage.copy()
                .append(Component.literal(" /afk – przełącz status AFK\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk help – pokaż tę pomoc\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk list – lista graczy AFK\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk language [lang] – zmień/zobacz język\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk language list – dostępne języki\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk notify [on/off] – zarządzaj powiadomieniami\n\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("Tylko admin:\n").withStyle(st -> st.withColor(ChatFormatting.GOLD)))
                .append(Component.literal("/afk time [s] – czas AFK (zobacz/zmień)\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk kick – włącz/wyłącz wyrzucanie\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk kick time [s] [gracz/all] – czas przed wyrzuceniem\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk kick time 0 [gracz/all] – wyłącza limit czasu kopnięcia").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                ;
            // The default case covers "english" and any unsupported key, such as "xx".
            default -> helpMessage.copy()
                .append(Component.literal(" /afk – toggle AFK status\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk help – show this help\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk list – list AFK players\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk language [lang] – change/view language\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk language list – available languages\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk notify [on/off] – manage notifications\n\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("Admin only:\n").withStyle(st -> st.withColor(ChatFormatting.GOLD)))
                .append(Component.literal("/afk time [s] – AFK timeout (view/change)\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk kick – enable/disable kicking\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk kick time [s] [player/all] – kick timeout\n").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                .append(Component.literal("/afk kick time 0 [player/all] – disables kick timeout").withStyle(st -> st.withColor(ChatFormatting.YELLOW)))
                ;
        };
    }

    // ================== Advanced text builders ==================
    public static Component trNowAfk(String langKey) {
        // Message for the player who toggled AFK on, with the usual key handling.
        langKey = normalizeLangKey(langKey);
        return switch (langKey) {
            case "french" -> createAFKMessage("Vous êtes maintenant AFK");
            case "spanish" -> createAFKMessage("Ahora estás AFK");
            case "italian" -> createAFKMessage("Sei ora AFK");
            case "german" -> createAFKMessage("Du bist jetzt AFK");
            case "portuguese" -> createAFKMessage("Você agora está AFK");
            case "russian" -> createAFKMessage("Вы теперь AFK");
            case "japanese" -> createAFKMessage("あなたはAFKになりました");
            case "korean" -> createAFKMessage("이제 AFK 상태입니다");
            case "polish" -> createAFKMessage("Jesteś teraz AFK");
            default -> createAFKMessage("You are now AFK");
        };
    }

    /**
     * Message for the player whose AFK state was switched off.
     */
    public static Component trNoLongerAfk(String langKey) {
        langKey = normalizeLangKey(langKey);
        return switch (langKey) {
            case "french" -> createAFKMessage("Vous n'êtes plus AFK");
            case "spanish" -> createAFKMessage("Ya no estás AFK");
            case "italian" -> createAFKMessage("Non sei più AFK");
            case "german" -> createAFKMessage("Du bist nicht mehr AFK");
            case "portuguese" -> createAFKMessage("Você não está mais AFK");
            case "russian" -> createAFKMessage("Вы больше не AFK");
            case "japanese" -> createAFKMessage("AFK状態が解除されました");
            case "korean" -> createAFKMessage("더 이상 AFK 상태가 아닙니다");
            case "polish" -> createAFKMessage("Już nie jesteś AFK");
            default -> createAFKMessage("You are no longer AFK");
        };
    }

    /**
     * Shown instead of the list when no AFK names are available.
     */
    public static Component trNoAfkPlayers(String langKey) {
        langKey = normalizeLangKey(langKey);
        return switch (langKey) {
            case "french" -> createAFKMessage("Aucun joueur AFK");
            case "spanish" -> createAFKMessage("Ningún jugador AFK");
            case "italian" -> createAFKMessage("Nessun giocatore AFK");
            case "german" -> createAFKMessage("Keine AFK-Spieler");
            case "portuguese" -> createAFKMessage("Nenhum jogador AFK");
            case "russian" -> createAFKMessage("Нет AFK игроков");
            case "japanese" -> createAFKMessage("AFK プレイヤーはいません");
            case "korean" -> createAFKMessage("AFK 플레이어가 없습니다");
            case "polish" -> createAFKMessage("Brak graczy AFK");
            default -> createAFKMessage("No AFK players");
        };
    }

    /**
     * Builds "[AFK-STATUS]  AFK players: A, B": the header text comes from createAFKMessage, and
     * each name is appended with its team styling where possible.
     */
    public static Component trAfkPlayersList(String langKey, List<String> names) {
        langKey = normalizeLangKey(langKey);
        String prefix = switch (langKey) {
            case "french" -> "Joueurs AFK : ";
            case "spanish" -> "Jugadores AFK: ";
            case "italian" -> "Giocatori AFK: ";
            case "german" -> "AFK-Spieler: ";
            case "portuguese" -> "Jogadores AFK: ";
            case "russian" -> "AFK игроки: ";
            case "japanese" -> "AFK プレイヤー: ";
            case "korean" -> "AFK 플레이어: ";
            case "polish" -> "Gracze AFK: ";
            default -> "AFK players: ";
        };

        // The prefix's trailing space is trimmed because each name below is appended with its own
        // leading space, which leaves exactly one space after the colon.
        Component message = createAFKMessage(prefix.trim());
        // An empty list returns just the header. The caller decides whether to use trNoAfkPlayers
        // instead.
        if (names.isEmpty()) return message;

        for (int i = 0; i < names.size(); i++) {
            String playerName = names.get(i);

            // Retrouver le joueur en ligne correspondant au nom
            ServerPlayer player = null;
            // Names are matched back to online players by exact name with a linear scan per name.
            // A name with no online match is shown plain and white.
            for (ServerPlayer onlinePlayer : AFKStatusServerUtils.getOnlinePlayers()) {
                if (onlinePlayer.getName().getString().equals(playerName)) {
                    player = onlinePlayer;
                    break;
                }
            }

            // Créer le nom stylisé ou un fallback
            Component playerComponent = player != null
                    ? getPlayerNameWithOriginalTeamColor(player, tracked.get(player.getUUID()))
                    : Component.literal(playerName).withStyle(st -> st.withColor(ChatFormatting.WHITE));

            // message is typed as Component, so it is copied to a MutableComponent before
            // appending.
            message = message.copy().append(Component.literal(" ").append(playerComponent));

            // A yellow comma goes between names but not after the last one. For [A, B] the result
            // is " A", ",", " B".
            if (i < names.size() - 1) {
                message = message.copy().append(Component.literal(",").withStyle(st -> st.withColor(ChatFormatting.YELLOW)));
            }
        }
        return message;
    }

    /**
     * Takes whole seconds; the idle timeout itself is stored in milliseconds.
     */
    public static Component trIdleTimeoutChanged(String langKey, int seconds) {
        langKey = normalizeLangKey(langKey);
        return switch (langKey) {
            case "french" -> createAFKMessage("Temps AFK changé à " + seconds + "s");
            case "spanish" -> createAFKMessage("Tiempo AFK cambiado a " + seconds + "s");
            case "italian" -> createAFKMessage("Timeout AFK cambiato a " + seconds + "s");
            case "german" -> createAFKMessage("AFK-Timeout geändert auf " + seconds + "s");
            case "portuguese" -> createAFKMessage("Tempo AFK alterado para " + seconds + "s");
            case "russian" -> createAFKMessage("Время AFK изменено на " + seconds + "s");
            case "japanese" -> createAFKMessage("AFK タイムアウトが " + seconds + "秒 に変更されました");
            case "korean" -> createAFKMessage("AFK 시간 제한이 " + seconds + "초로 변경되었습니다");
            case "polish" -> createAFKMessage("Czas AFK zmieniony na " + seconds + "s");
            default -> createAFKMessage("AFK timeout changed to " + seconds + "s");
        };
    }

    /**
     * Lists the supported keys in declaration order after a localized label.
     */
    public static Component trSupportedLanguages(String langKey) {
        langKey = normalizeLangKey(langKey);
        String list = supportedLangsDisplay();
        return switch (langKey) {
            case "french" -> createAFKMessage("Langues supportées: " + list);
            case "spanish" -> createAFKMessage("Idiomas soportados: " + list);
            case "italian" -> createAFKMessage("Lingue supportate: " + list);
            case "german" -> createAFKMessage("Unterstützte Sprachen: " + list);
            case "portuguese" -> createAFKMessage("Línguas suportadas: " + list);
            case "russian" -> createAFKMessage("Поддерживаемые языки: " + list);
            case "japanese" -> createAFKMessage("サポートされている言語: " + list);
            case "korean" -> createAFKMessage("지원되는 언어: " + list);
            case "polish" -> createAFKMessage("Obsługiwane języki: " + list);
            default -> createAFKMessage("Supported languages: " + list);
        };
    }

    /**
     * Unlike the other tr methods, this one compares lang as given without normalizing, so it
     * matches only full keys such as those returned by getPlayerLanguage; anything else gets the
     * English text.
     */
    public static Component trCurrentLanguage(String lang, String currentLangKey) {
        return switch (lang) {
            case "french" -> createAFKMessage("Langue actuelle : " + currentLangKey);
            case "spanish" -> createAFKMessage("Idioma actual : " + currentLangKey);
            case "italian" -> createAFKMessage("Lingua attuale : " + currentLangKey);
            case "german" -> createAFKMessage("Aktuelle Sprache : " + currentLangKey);
            case "portuguese" -> createAFKMessage("Idioma atual : " + currentLangKey);
            case "russian" -> createAFKMessage("Текущий язык : " + currentLangKey);
            case "japanese" -> createAFKMessage("現在の言語 : " + currentLangKey);
            case "korean" -> createAFKMessage("현재 언어 : " + currentLangKey);
            case "polish" -> createAFKMessage("Obecny język : " + currentLangKey);
            default -> createAFKMessage("Current language : " + currentLangKey);
        };
    }

    /**
     * Normalizes the key, so "fr" confirms French. Any unsupported key confirms English, which
     * matches what setPlayerLanguage stores for it.
     */
    public static Component trLanguageSetConfirmation(String normalizedLangKey) {
        normalizedLangKey = normalizeLangKey(normalizedLangKey);
        switch (normalizedLangKey) {
            case "french": return createAFKMessage("Langue définie sur le français.");
            case "spanish": return createAFKMessage("Idioma establecido en español.");
            case "italian": return createAFKMessage("Lingua impostata su italiano.");
            case "german": return createAFKMessage("Sprache auf Deutsch gesetzt.");
            case "portuguese": return createAFKMessage("Idioma definido para português.");
            case "russian": return createAFKMessage("Язык установлен на русский.");
            case "japanese": return createAFKMessage("言語を日本語に設定しました。");
            case "korean": return createAFKMessage("언어가 한국어로 설정되었습니다.");
            case "polish": return createAFKMessage("Język ustawiony na polski.");
            default: return createAFKMessage("Language set to English.");
        }
    }

    /**
     * Selects the enabled or disabled message; both helpers normalize the key again, which gives
     * the same result.
     */
    public static Component trKickToggled(String langKey, boolean enabled) {
        langKey = normalizeLangKey(langKey);
        return enabled ? trKickEnabled(langKey) : trKickDisabled(langKey);
    }

    /**
     * Kept private because trKickToggled is the entry point for both states.
     */
    private static Component trKickEnabled(String langKey) {
        langKey = normalizeLangKey(langKey);
        return switch (langKey) {
            case "french" -> createAFKMessage("Déconnexion AFK activée.");
            case "spanish" -> createAFKMessage("Desconexión por AFK activada.");
            case "italian" -> createAFKMessage("Disconnessione AFK attivata.");
            case "german" -> createAFKMessage("AFK-Abwurf aktiviert.");
            case "portuguese" -> createAFKMessage("Desconexão por AFK ativada.");
            case "russian" -> createAFKMessage("Автоматическое отключение AFK включено.");
            case "japanese" -> createAFKMessage("AFK キックが有効になりました。");
            case "korean" -> createAFKMessage("AFK 강제 종료가 활성화되었습니다.");
            case "polish" -> createAFKMessage("Automatyczne wyrzucanie AFK włączone.");
            default -> createAFKMessage("AFK kick enabled.");
        };
    }

    /**
     * Mirror of trKickEnabled for the disabled state.
     */
    private static Component trKickDisabled(String langKey) {
        langKey = normalizeLangKey(langKey);
        return switch (langKey) {
            case "french" -> createAFKMessage("Déconnexion AFK désactivée.");
            case "spanish" -> createAFKMessage("Desconexión por AFK desactivada.");
            case "italian" -> createAFKMessage("Disconnessione AFK disattivata.");
            case "german" -> createAFKMessage("AFK-Abwurf deaktiviert.");
            case "portuguese" -> createAFKMessage("Desconexão por AFK desativada.");
            case "russian" -> createAFKMessage("Автоматическое отключение AFK отключено.");
            case "japanese" -> createAFKMessage("AFK キックが無効になりました。");
            case "korean" -> createAFKMessage("AFK 강제 종료가 비활성화되었습니다.");
            case "polish" -> createAFKMessage("Automatyczne wyrzucanie AFK wyłączone.");
            default -> createAFKMessage("AFK kick disabled.");
        };
    }

    /**
     * The suffix marks whether the value is a per-player override or the default. Example: ("en",
     * 300, false) gives "AFK kick timeout is currently 300s (default)".
     */
    public static Component trCurrentKickTimeout(String langKey, int seconds, boolean isPersonal) {
        langKey = normalizeLangKey(langKey);
        String personalIndicator = isPersonal ?
            (langKey.equals("french") ? " (personnel)" :
             langKey.equals("spanish") ? " (personal)" :
             langKey.equals("italian") ? " (personale)" :
             langKey.equals("german") ? " (persönlich)" :
             langKey.equals("portuguese") ? " (pessoal)" :
             langKey.equals("russian") ? " (личный)" :
             langKey.equals("japanese") ? " (個人設定)" :
             langKey.equals("korean") ? " (개인 설정)" :
             langKey.equals("polish") ? " (osobisty)" : " (personal)") :
            (langKey.equals("french") ? " (défaut)" :
             langKey.equals("spanish") ? " (predeterminado)" :
             langKey.equals("italian") ? " (predefinito)" :
             langKey.equals("german") ? " (Standard)" :
             langKey.equals("portuguese") ? " (padrão)" :
             langKey.equals("russian") ? " (стандартный)" :
             langKey.equals("japanese") ? " (デフォルト)" :
             langKey.equals("korean") ? " (기본값)" :
             langKey.equals("polish") ? " (domyślny)" : " (default)");

        return switch (langKey) {
            case "french" -> createAFKMessage("Délai de kick AFK actuel : " + seconds + "s" + personalIndicator);
            case "spanish" -> createAFKMessage("Tiempo de kick AFK actual: " + seconds + "s" + personalIndicator);
            case "italian" -> createAFKMessage("Timeout di kick AFK attuale: " + seconds + "s" + personalIndicator);
            case "german" -> createAFKMessage("Aktuelle AFK-Kick-Zeit: " + seconds + "s" + personalIndicator);
            case "portuguese" -> createAFKMessage("Tempo de kick AFK atual: " + seconds + "s" + personalIndicator);
            case "russian" -> createAFKMessage("Текущее время до кика AFK: " + seconds + "s" + personalIndicator);
            case "japanese" -> createAFKMessage("現在の AFK キックタイムアウト: " + seconds + "秒" + personalIndicator);
            case "korean" -> createAFKMessage("현재 AFK 강제 종료 시간: " + seconds + "초" + personalIndicator);
            case "polish" -> createAFKMessage("Aktualny czas przed kickiem AFK: " + seconds + "s" + personalIndicator);
            default -> createAFKMessage("AFK kick timeout is currently " + seconds + "s" + personalIndicator);
        };
    }

    /**
     * Confirms a new default that applies to every player without an override.
     */
    public static Component trKickSetForAll(String langKey, int seconds) {
        langKey = normalizeLangKey(langKey);
        return switch (langKey) {
            case "french" -> createAFKMessage("Délai de kick AFK par défaut défini à " + seconds + "s pour tous.");
            case "spanish" -> createAFKMessage("Tiempo de kick AFK por defecto establecido en " + seconds + "s para todos.");
            case "italian" -> createAFKMessage("Timeout di kick AFK impostato su " + seconds + "s per tutti.");
            case "german" -> createAFKMessage("Standard-AFK-Kick-Zeit auf " + seconds + "s gesetzt.");
            case "portuguese" -> createAFKMessage("Tempo de kick AFK padrão definido para " + seconds + "s para todos.");
            case "russian" -> createAFKMessage("Стандартное время до кика AFK установлено на " + seconds + "s для всех.");
            case "japanese" -> createAFKMessage("全員のデフォルトの AFK キックタイムアウトを " + seconds + "秒 に設定しました。");
            case "korean" -> createAFKMessage("모두의 기본 AFK 강제 종료 시간을 " + seconds + "초로 설정했습니다.");
            case "polish" -> createAFKMessage("Domyślny czas przed kickiem AFK ustawiony na " + seconds + "s dla wszystkich.");
            default -> createAFKMessage("Default AFK kick timeout set to " + seconds + "s for everyone.");
        };
    }

    /**
     * Confirms a per-player override; the name is inserted as plain text.
     */
    public static Component trKickSetForPlayer(String langKey, String playerName, int seconds) {
        langKey = normalizeLangKey(langKey);
        return switch (langKey) {
            case "french" -> createAFKMessage("Délai de kick AFK de " + playerName + " défini à " + seconds + "s.");
            case "spanish" -> createAFKMessage("Tiempo de kick AFK de " + playerName + " establecido en " + seconds + "s.");
            case "italian" -> createAFKMessage("Timeout di kick AFK per " + playerName + " impostato su " + seconds + "s.");
            case "german" -> createAFKMessage("AFK-Kick-Zeit für " + playerName + " auf " + seconds + "s gesetzt.");
            case "portuguese" -> createAFKMessage("Tempo de kick AFK de " + playerName + " definido para " + seconds + "s.");
            case "russian" -> createAFKMessage("Время до кика AFK для " + playerName + " установлено на " + seconds + "s.");
            case "japanese" -> createAFKMessage(playerName + " の AFK キックタイムアウトを " + seconds + "秒 に設定しました。");
            case "korean" -> createAFKMessage(playerName + "의 AFK 강제 종료 시간을 " + seconds + "초로 설정했습니다.");
            case "polish" -> createAFKMessage("Czas przed kickiem AFK dla " + playerName + " ustawiony na " + seconds + "s.");
            default -> createAFKMessage("AFK kick timeout for " + playerName + " set to " + seconds + "s.");
        };
    }

    /**
     * Confirms that an override was removed, after which that player uses the default again.
     */
    public static Component trKickRemovedForPlayer(String langKey, String playerName) {
        langKey = normalizeLangKey(langKey);
        return switch (langKey) {
            case "french" -> createAFKMessage("Délai de kick AFK supprimé pour " + playerName + ".");
            case "spanish" -> createAFKMessage("Eliminado el tiempo de kick AFK pour " + playerName + ".");
            case "italian" -> createAFKMessage("Rimosso il timeout di kick AFK per " + playerName + ".");
            case "german" -> createAFKMessage("AFK-Kick-Zeit pour " + playerName + " entfernt.");
            case "portuguese" -> createAFKMessage("Removido o tempo de kick AFK pour " + playerName + ".");
            case "russian" -> createAFKMessage("Время до кика AFK для " + playerName + " удалено.");
            case "japanese" -> createAFKMessage(playerName + " の AFK キックタイムアウトを削除しました。");
            case "korean" -> createAFKMessage(playerName + "의 AFK 강제 종료 시간이 제거되었습니다.");
            case "polish" -> createAFKMessage("Usunięto czas przed kickiem AFK dla " + playerName + ".");
            default -> createAFKMessage("Removed AFK kick timeout for " + playerName + ".");
        };
    }

    /**
     * Used by checkAfkStatus as the disconnect reason, in the kicked player's language.
     */
    public static Component trPlayerKickedMessage(String langKey) {
        langKey = normalizeLangKey(langKey);
        return switch (langKey) {
            case "french" -> createAFKMessage("Vous avez été déconnecté pour AFK.");
            case "spanish" -> createAFKMessage("Has sido desconectado por AFK.");
            case "italian" -> createAFKMessage("Sei stato disconnesso per AFK.");
            case "german" -> createAFKMessage("Du wurdest wegen AFK getrennt.");
            case "portuguese" -> createAFKMessage("Você foi desconectado por estar AFK.");
            case "russian" -> createAFKMessage("Вы были отключены за AFK.");
            case "japanese" -> createAFKMessage("AFK のため切断されました。");
            case "korean" -> createAFKMessage("AFK 때문에 연결이 끊겼습니다.");
            case "polish" -> createAFKMessage("Zostałeś rozłączony z powodu AFK.");
            default -> createAFKMessage("You were disconnected for being AFK.");
        };
    }

    /**
     * Takes whole seconds, like trIdleTimeoutChanged, and reports the current idle timeout.
     */
    public static Component trCurrentIdleTimeout(String langKey, int seconds) {
        langKey = normalizeLangKey(langKey);
        return switch (langKey) {
            case "french" -> createAFKMessage("Temps AFK actuel : " + seconds + "s");
            case "spanish" -> createAFKMessage("Tiempo AFK actual: " + seconds + "s");
            case "italian" -> createAFKMessage("Timeout AFK attuale: " + seconds + "s");
            case "german" -> createAFKMessage("Aktuelles AFK-Timeout: " + seconds + "s");
            case "portuguese" -> createAFKMessage("Tempo AFK atual: " + seconds + "s");
            case "russian" -> createAFKMessage("Текущее время AFK: " + seconds + "s");
            case "japanese" -> createAFKMessage("現在の AFK タイムアウト: " + seconds + "秒");
            case "korean" -> createAFKMessage("현재 AFK 시간 제한: " + seconds + "초");
            case "polish" -> createAFKMessage("Aktualny czas AFK: " + seconds + "s");
            default -> createAFKMessage("AFK timeout is currently " + seconds + "s");
        };
    }
}
