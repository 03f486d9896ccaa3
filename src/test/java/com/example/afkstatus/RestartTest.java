/*
 * Checks what survives a restart by running the server as its own process in a temporary
 * directory, so config/ holds only the files a test writes. Each serve call sends all its console
 * lines on standard input and then closes it. At end of input the server queues stop, which fires
 * the mod's stopping handler, and the process exits with 0. A second serve in the same directory
 * then reads what the first one wrote.
 */
package com.example.afkstatus;

import static com.example.afkstatus.AFKStatusTest.uuid;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Starts the stand-in server's main in a fresh JVM, as the README does, so each start loads the mod anew. */
class RestartTest {
    @TempDir
    Path dir;

    /** Pipes console lines into a new server in dir and returns what it printed. */
    String serve(String... lines) throws Exception {
        // Same Java and class path as the tests, with dir as the working directory so the server's
        // config/ lands in the temporary folder; stderr is merged so stack traces show up in the
        // output.
        Process server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.minecraft.server.Main",
                "com.example.afkstatus.neoforge.AFKStatusNeoForge")
                .directory(dir.toFile()).redirectErrorStream(true).start();
        // Closing standard input is what ends the server: at end of input Main queues stop.
        try (OutputStream in = server.getOutputStream()) {
            in.write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        // Read to the end before waitFor so a full pipe cannot stall the child; the output becomes
        // the failure message if the exit code is not 0.
        String out = new String(server.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, server.waitFor(), out);
        return out;
    }

    void write(String file, String json) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config").resolve(file), json);
    }

    @Test
    void loadWritesTheMissingConfigAndReadsLanguages() throws Exception {
        write("AFKStatus-player-langs.json", "{\"" + uuid("Alice") + "\": \"french\"}");

        String out = serve("join Alice", "as Alice /afk language");

        assertTrue(out.contains("[Alice] [AFK-STATUS]  Langue actuelle : french"), out);
        // No config file existed, so the mod writes the defaults: 30 s idle, kick off, 300 s
        // default kick time and no overrides, in exactly this layout.
        assertEquals("{\n  \"idleTimeoutMs\": 30000,\n  \"kickEnabled\": false,\n  \"defaultKickMs\": 300000,\n"
                + "  \"perPlayerKickMs\": {}\n}", Files.readString(dir.resolve("config/AFKStatus-config.json")));
    }

    @Test
    void loadSkipsLanguageKeysThatAreNoUuidAndOverridesThatAreNotPositive() throws Exception {
        // "nobody" is no UUID and is skipped without losing Alice's German entry; Alice's -5
        // override is not positive and is dropped, so she sees the 300 s default, while Bob's 9000
        // ms shows as 9 s.
        write("AFKStatus-player-langs.json", "{\"nobody\": \"french\", \"" + uuid("Alice") + "\": \"german\"}");
        write("AFKStatus-config.json", "{\"perPlayerKickMs\": {\"" + uuid("Alice") + "\": -5, \"" + uuid("Bob") + "\": 9000}}");

        String out = serve("join Alice", "join Bob", "op Alice", "op Bob", "as Alice /afk language",
                "as Alice /afk kick time", "as Bob /afk kick time");

        assertTrue(out.contains("[Alice] [AFK-STATUS]  Aktuelle Sprache : german"), out);
        assertTrue(out.contains("[Alice] [AFK-STATUS]  Aktuelle AFK-Kick-Zeit: 300s (Standard)"), out);
        assertTrue(out.contains("[Bob] [AFK-STATUS]  AFK kick timeout is currently 9s (personal)"), out);
    }

    @Test
    void restartBringsBackLanguagesNoticesConfigAndSavedTeams() throws Exception {
        // Bob is still AFK when this run stops, so his Red team stays saved.
        serve("join Alice", "join Bob", "op Alice", "op Bob", "team Bob Red RED", "as Alice /afk language fr",
                "as Alice /afk notify off", "/afk time 5", "/afk kick", "/afk kick time 9 Bob", "as Bob /afk");

        // The new scoreboard has no Red team, so it is made again with its colour; Bob is then
        // moved to Blue, and going AFK and back must still restore the saved Red. /afk kick
        // toggles the saved true to false.
        String out = serve("join Alice", "join Bob", "op Bob", "team Bob Red RED", "team Bob Blue", "as Alice /afk language",
                "as Alice /afk notify", "/afk time", "as Bob /afk kick time", "/afk kick", "as Bob /afk", "as Bob /afk", "list");

        assertTrue(out.contains("[Alice] [AFK-STATUS]  Langue actuelle : french"), out);
        assertTrue(out.contains("[Alice] [AFK-STATUS]  Notifications AFK actuellement : désactivées"), out);
        assertTrue(out.contains("\n[AFK-STATUS]  AFK timeout is currently 5s"), out);
        assertTrue(out.contains("[Bob] [AFK-STATUS]  AFK kick timeout is currently 9s (personal)"), out);
        assertTrue(out.contains("\n[AFK-STATUS]  AFK kick disabled."), out);
        assertTrue(out.contains("\nBob (team Red, RED)"), out);
    }
}
