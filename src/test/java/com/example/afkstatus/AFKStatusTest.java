/*
 * Runs the AFK mod end to end against one server shared by the whole class. Console lines join and
 * move players, change teams and run /afk commands, and the checks look at printed output,
 * scoreboard teams and the JSON files under config/. Every batch goes through run, which clears
 * the shared output first, so its result holds only that batch's lines. Idle detection only
 * happens on server.tick. Mod state set in one test carries into the next, so reset removes
 * players and restores the kick settings, and a test that changes the idle timeout sets it back to
 * 1 itself.
 */
package com.example.afkstatus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.TeamColor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Drives the mod as the stand-in server's host does: loaded once per JVM, then players, console lines and
 * ticks. The idle timeout is 1 second here; each test uses its own player names.
 */
class AFKStatusTest {
    /**
     * The scoreboard team the assertions expect an AFK player to be in.
     */
    static final String AFK_TEAM = "AFKStatus_AFK";
    /**
     * Every line the server prints, in order; static because the server's console sink is set to
     * it once and all tests read it.
     */
    static final List<String> output = new ArrayList<>();
    static MinecraftServer server;

    @BeforeAll
    static void start() throws Exception {
        // listFiles gives null while config/ does not exist yet, hence the check; Files.delete
        // refuses a non-empty directory, so only plain files are expected there.
        File[] old = new File("config").listFiles();
        if (old != null) for (File f : old) Files.delete(f.toPath());
        // Loaded once for the class, because loadMod may run only once per JVM; a later
        // startServer reuses the mod's listeners.
        Main.loadMod("com.example.afkstatus.neoforge.AFKStatusNeoForge");
        server = Main.startServer();
        server.console = output::add;
        // The default idle timeout is 30 s, as RestartTest checks, far too long for a test;
        // tickAfterTimeout waits just past this 1 s.
        run("/afk time 1");
    }

    @AfterEach
    void reset() {
        // Empties the player list so the next test starts with only its own players; languages,
        // notice settings and personal kick times are not reset, which is why no test reuses a
        // name.
        for (ServerPlayer p : server.getPlayerList().getPlayers()) run("leave " + p.getName().getString());
        // /afk kick toggles, so it is sent only while kick is on, to switch it off.
        if (AFKManager.isKickEnabled()) run("/afk kick");
        // 300 s is the default kick timeout that kickTimeShowsTheDefaultOrThePersonalOverride
        // expects.
        run("/afk kick time 300 all");
    }

    /** Runs console lines and returns what the server printed meanwhile. */
    static String run(String... lines) {
        // Clearing first drops whatever earlier ticks or calls printed.
        output.clear();
        for (String line : lines) Main.console(server, line);
        return String.join("\n", output);
    }

    /** Ticks, lets a second pass and ticks again, so idle players become AFK. */
    static String tickAfterTimeout() throws InterruptedException {
        // This tick comes before the wait so the next one lands more than the 1 s timeout later;
        // 1100 ms leaves 100 ms to spare, and only the second tick's output is returned.
        server.tick();
        Thread.sleep(1100);
        return tick();
    }

    static String tick() {
        output.clear();
        server.tick();
        return String.join("\n", output);
    }

    /**
     * Null when the player is in no team.
     */
    static String teamOf(String name) {
        PlayerTeam team = server.getScoreboard().getPlayersTeam(name);
        return team == null ? null : team.getName();
    }

    static String config(String file) throws Exception {
        return Files.readString(Path.of("config", file), StandardCharsets.UTF_8);
    }

    static UUID uuid(String name) {
        // The offline-mode UUID of a name, a version 3 UUID of "OfflinePlayer:" plus the name; the
        // assertions expect the mod's JSON files to be keyed by it.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void serverStartReadsNoticeOptOutsAndStopWritesTeams() throws Exception {
        // In this file true means notices are off, as notifyIsShownSetSavedAndSilencesNotices
        // shows, so Sam should start with them disabled.
        Files.writeString(Path.of("config", "AFKStatus-notifications.json"), "{\"" + uuid("Sam") + "\": true}");
        // Deleted first so the next assertion proves that stop wrote it.
        Files.deleteIfExists(Path.of("config", "AFKStatus-teams.json"));
        run("stop");
        assertTrue(Files.exists(Path.of("config", "AFKStatus-teams.json")));

        // A new server without loadMod, so the loaded mod must read the notice file when this
        // server starts; it replaces the shared server for every later test.
        server = Main.startServer();
        server.console = output::add;
        assertTrue(run("join Sam", "as Sam /afk notify").contains("[Sam] [AFK-STATUS]  AFK notifications currently: disabled"));
    }

    @Test
    void idlePlayerGoesAfkAndEveryoneIsTold() throws Exception {
        run("join Ann", "join Ben", "team Ann Blue BLUE");
        // The prefix shows that the notice uses Ann's name as her Blue team displays it, so the
        // notice must be built before she is moved to the AFK team.
        server.getScoreboard().getPlayerTeam("Blue").setPlayerPrefix(Component.literal("<B>"));

        String said = tickAfterTimeout();

        // Ann is told about herself too; command replies have two spaces after the tag and notices
        // like this one have one, and the checks match exactly.
        assertTrue(said.contains("[Ben] [AFK-STATUS] <B>Ann is now AFK"), said);
        assertTrue(said.contains("[Ann] [AFK-STATUS] <B>Ann is now AFK"), said);
        PlayerTeam afk = server.getScoreboard().getPlayersTeam("Ann");
        assertEquals(AFK_TEAM, afk.getName());
        assertEquals(Optional.of(TeamColor.GRAY), afk.getColor());
        assertEquals("[AFK] ", afk.getPlayerPrefix().getString());
        // The original team is saved as soon as Ann goes AFK, not only at stop.
        assertTrue(config("AFKStatus-teams.json").contains("\"" + uuid("Ann") + "\": \"Blue\""));
    }

    @Test
    void movingBringsAPlayerBackIntoTheSavedTeam() throws Exception {
        run("join Cid", "join Dee", "team Cid Green GREEN");
        tickAfterTimeout();

        // 0.2 blocks along x counts as movement; compare the smaller move in the next test.
        run("move Cid 0.2 0 0");
        String said = tick();

        assertTrue(said.contains("[Dee] [AFK-STATUS] Cid is no longer AFK"), said);
        assertEquals("Green", teamOf("Cid"));

        // After moving to Red, going AFK and back ends in Red, so each AFK start saves the current
        // team afresh and the old Green entry is not reused.
        run("team Cid Red RED", "as Cid /afk", "as Cid /afk");
        assertEquals("Red", teamOf("Cid"));
    }

    @Test
    void smallMovesKeepAPlayerAfkWhileLargerTurnsAndChatBringThemBack() throws Exception {
        run("join Flo");
        tickAfterTimeout();

        // A move of about 0.17 (0.1 on each axis) and a turn to 1, 1 stay under the mod's
        // thresholds; look sets absolute angles.
        run("move Flo 0.1 0.1 0.1", "look Flo 1 1");
        server.tick();
        assertEquals(AFK_TEAM, teamOf("Flo"));

        // Yaw 2.5 is 1.5 past the last look and counts as activity; Flo had no team, so ending AFK
        // leaves Flo in none.
        run("look Flo 2.5 1");
        server.tick();
        assertNull(teamOf("Flo"));

        // /afk makes Flo AFK again, and the chat line alone ends it, with no tick in between.
        run("as Flo /afk", "chat Flo hi");
        assertNull(teamOf("Flo"));
    }

    @Test
    void afkCommandTogglesAfkByHand() {
        assertTrue(run("join Eve", "as Eve /afk").contains("[Eve] [AFK-STATUS] Eve is now AFK"));
        assertEquals(AFK_TEAM, teamOf("Eve"));

        // A second /afk ends it; Eve had no team, so none is restored.
        assertTrue(run("as Eve /afk").contains("[Eve] [AFK-STATUS] Eve is no longer AFK"));
        assertNull(teamOf("Eve"));
    }

    @Test
    void helpShowsTheCommands() {
        // The help line uses an en dash, not a hyphen.
        assertTrue(run("join Fay", "as Fay /afk help").contains("/afk – toggle AFK status"));
    }

    @Test
    void listShowsOnlineAfkPlayers() {
        run("join Gus", "join Hal");
        // No tick has run since they joined, so nobody is AFK yet.
        assertTrue(run("as Gus /afk list").contains("[Gus] [AFK-STATUS]  No AFK players"));

        String said = run("as Gus /afk", "as Hal /afk", "/afk list");

        // (?s) lets .* cross lines and $ requires the list to be the last line printed; the
        // pattern accepts either name order.
        assertTrue(said.matches("(?s).*\n\\[AFK-STATUS]  AFK players: (Gus, Hal|Hal, Gus)$"), said);
    }

    @Test
    void operatorsViewAndSetTheIdleTimeout() throws Exception {
        run("join Ida", "join Jon", "op Ida", "op Jon");
        // Shows the 1 s set in start.
        assertTrue(run("as Ida /afk time").contains("[Ida] [AFK-STATUS]  AFK timeout is currently 1s"));

        String said = run("as Ida /afk time 2");

        assertTrue(said.contains("[Ida] [AFK-STATUS]  AFK timeout changed to 2s"), said);
        // Jon is an operator, so Ida's change is relayed to him as [Ida: ...]; the timeout is
        // saved in milliseconds, 2 s as 2000.
        assertTrue(said.contains("[Jon] [Ida: [AFK-STATUS]  AFK timeout changed to 2s]"), said);
        assertTrue(config("AFKStatus-config.json").contains("\"idleTimeoutMs\": 2000"));
        // reset leaves the idle timeout alone, so the test restores it itself.
        run("/afk time 1");
    }

    @Test
    void timeAndKickAreOnlyForOperatorsAndTimeRefusesZero() {
        run("join Kim");
        // For a non-operator, time and kick are absent from the tree, so the reply is the parser's
        // unknown-command error, not a permission message.
        assertTrue(run("as Kim /afk time").contains("[Kim] Unknown or incomplete command"));
        assertTrue(run("as Kim /afk kick").contains("[Kim] Unknown or incomplete command"));

        run("op Kim");
        // The argument's minimum of 1 rejects 0 before the command runs, and the timeout stays at
        // 1 s.
        assertTrue(run("as Kim /afk time 0").contains("Integer must not be less than 1, found 0"));
        assertTrue(run("as Kim /afk time").contains("AFK timeout is currently 1s"));
    }

    @Test
    void kickTogglesAndIsRelayedToOperators() throws Exception {
        run("join Lea", "op Lea");

        // Sent from the console, so the reply is printed with no player tag and relayed to
        // operator Lea as [Server: ...].
        String said = run("/afk kick");

        assertTrue(said.contains("[AFK-STATUS]  AFK kick enabled."), said);
        assertTrue(said.contains("[Lea] [Server: [AFK-STATUS]  AFK kick enabled.]"), said);
        assertTrue(config("AFKStatus-config.json").contains("\"kickEnabled\": true"));
        // The second toggle turns kick off again, so reset has nothing left to undo.
        assertTrue(run("/afk kick").contains("AFK kick disabled."));
    }

    @Test
    void kickTimeShowsTheDefaultOrThePersonalOverride() {
        assertTrue(run("/afk kick time").contains("AFK kick timeout is currently 300s (default)"));

        run("join Max", "op Max", "/afk kick time 7 Max");
        assertTrue(run("as Max /afk kick time").contains("[Max] [AFK-STATUS]  AFK kick timeout is currently 7s (personal)"));

        // -1 removes Max's override rather than setting a time, so the default shows again.
        run("/afk kick time -1 Max");
        assertTrue(run("as Max /afk kick time").contains("currently 300s (default)"));
    }

    @Test
    void kickTimeIsSetForAllOrOnePlayer() throws Exception {
        run("join Ned", "op Ned");
        assertTrue(run("/afk kick time 5 all").contains("Default AFK kick timeout set to 5s for everyone."));
        assertTrue(config("AFKStatus-config.json").contains("\"defaultKickMs\": 5000"));
        // 0 for everyone switches the default kick off and is saved as 0.
        assertTrue(run("/afk kick time 0 all").contains("Global AFK kick disabled."));
        assertTrue(config("AFKStatus-config.json").contains("\"defaultKickMs\": 0"));

        // The name is matched ignoring case, but the reply and the saved key use Ned's own name
        // and UUID; 4 s is saved as 4000.
        assertTrue(run("/afk kick time 4 nED").contains("AFK kick timeout for Ned set to 4s."));
        assertTrue(config("AFKStatus-config.json").contains("\"" + uuid("Ned") + "\": 4000"));
        assertTrue(run("/afk kick time 4 Zed").contains("Player not found: Zed"));
        // The trailing space leaves an empty last word, so the player argument offers all its
        // suggestions: all and the one online player.
        assertEquals("all Ned", run("tab Ned /afk kick time 5 "));
    }

    @Test
    void afkPlayerIsKickedAfterTheKickTimeout() throws Exception {
        // Team Gold lets the last assertion show that the saved team comes back even for a kicked
        // player.
        run("join Oli", "team Oli Gold GOLD", "/afk kick", "/afk kick time 1 all");
        tickAfterTimeout();
        // A further 1.1 s passes the 1 s kick timeout before the tick that should kick.
        Thread.sleep(1100);

        String said = tick();

        assertTrue(said.contains("Oli lost connection: [AFK-STATUS]  You were disconnected for being AFK."), said);
        assertNull(server.getPlayerList().getPlayerByName("Oli"));
        // Oli is offline, yet the scoreboard entry is back in Gold, not the AFK team.
        assertEquals("Gold", teamOf("Oli"));
    }

    @Test
    void zeroKickTimeoutOrKickOffKicksNobody() throws Exception {
        // Kick is on, but a default timeout of 0 means no one is kicked.
        run("join Pam", "/afk kick", "/afk kick time 0 all");
        tickAfterTimeout();
        Thread.sleep(1100);
        server.tick();
        assertEquals(AFK_TEAM, teamOf("Pam"));

        // The first line toggles kick off, so even a 1 s timeout kicks nobody.
        run("/afk kick", "/afk kick time 1 all");
        Thread.sleep(1100);
        server.tick();
        assertTrue(server.getPlayerList().getPlayers().stream().anyMatch(p -> p.getName().getString().equals("Pam")));
    }

    @Test
    void languageIsShownListedSetAndSaved() throws Exception {
        run("join Rae");
        assertTrue(run("as Rae /afk language").contains("[Rae] [AFK-STATUS]  Current language : english"));
        assertTrue(run("/afk language list").contains("Supported languages: english, french, spanish, italian, german, "
                + "portuguese, russian, japanese, korean, polish"));
        // Completing after language offers list first and then every language in the listed order.
        assertEquals("list english french spanish italian german portuguese russian japanese korean polish",
                run("tab Rae /afk language "));

        // A two-letter code selects french and the reply is already in French; the choice is saved
        // under the player's UUID.
        assertTrue(run("as Rae /afk language fr").contains("[Rae] [AFK-STATUS]  Langue définie sur le français."));
        assertTrue(config("AFKStatus-player-langs.json").contains("\"" + uuid("Rae") + "\": \"french\""));
    }

    @Test
    void languageTakesCodesInAnyCaseAndRefusesUnknownNames() {
        run("join Uma");
        // An upper-case code, a locale-style code and a shortened name are all accepted.
        assertTrue(run("as Uma /afk language DE").contains("Sprache auf Deutsch gesetzt."));
        assertTrue(run("as Uma /afk language es_es").contains("Idioma establecido en español."));
        assertTrue(run("as Uma /afk language jap").contains("言語を日本語に設定しました。"));

        // An unknown name is refused with the supported list in the player's current language,
        // Japanese here, and the language stays unchanged.
        assertTrue(run("as Uma /afk language klingon").contains("サポートされている言語: english, french,"));
        assertTrue(run("as Uma /afk language").contains("現在の言語 : japanese"));
    }

    @Test
    void notifyIsShownSetSavedAndSilencesNotices() throws Exception {
        run("join Sue", "join Tom");
        assertTrue(run("as Sue /afk notify").contains("[Sue] [AFK-STATUS]  AFK notifications currently: enabled"));
        assertTrue(run("as Sue /afk notify off").contains("[Sue] [AFK-STATUS]  AFK notifications disabled"));
        // Turning notices off stores true under Sue's UUID.
        assertTrue(config("AFKStatus-notifications.json").contains("\"" + uuid("Sue") + "\": true"));

        String said = run("as Tom /afk");

        assertTrue(said.contains("[Tom] [AFK-STATUS] Tom is now AFK"), said);
        // Sue has opted out, so Tom's notice reaches no line tagged with her name.
        assertFalse(said.contains("[Sue]"), said);
        assertTrue(run("as Sue /afk notify on").contains("AFK notifications enabled"));
    }
}
