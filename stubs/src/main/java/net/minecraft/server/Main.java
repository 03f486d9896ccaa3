// Stand-in for the dedicated server's start (see README): loads the mod as NeoForge does, ticks 20 times a
// second and runs console lines between ticks. Usage: Main <mod class>, then console lines on standard input.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.TeamColor;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

public final class Main {
    private Main() {
    }

    /**
     * Takes only the mod class name, unlike the game's Main, which parses server options such as
     * nogui.
     */
    public static void main(String[] args) throws Exception {
        loadMod(args[0]);
        MinecraftServer server = startServer();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException ignored) {
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            long next = System.currentTimeMillis() + 50;
            for (String line; (line = lines.poll()) != null; ) {
                if (!console(server, line)) return;
            }
            server.tick();
            Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
        }
    }

    /** Once per JVM: checks @Mod, creates config/, constructs the mod with a mod bus, starts NeoForge.EVENT_BUS. */
    public static void loadMod(String className) throws ReflectiveOperationException, IOException {
        // The real bus logs through log4j; without log4j-core here, its plain logger stands in quietly.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        Class<?> modClass = Class.forName(className);
        if (!modClass.isAnnotationPresent(Mod.class)) throw new IllegalArgumentException(className + " has no @Mod");
        Files.createDirectories(Path.of("config"));
        // Only a constructor taking just an IEventBus is found; NeoForge can also pass a
        // ModContainer and a Dist.
        modClass.getConstructor(IEventBus.class).newInstance(BusBuilder.builder().build());
        NeoForge.EVENT_BUS.start();
    }

    public static MinecraftServer startServer() {
        MinecraftServer server = new MinecraftServer();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        server.print("Server started");
        return server;
    }

    /** Runs one console line (see README); returns false after stop. */
    public static boolean console(MinecraftServer server, String line) {
        String[] words = line.split(" ", 3);
        String verb = words[0];
        try {
            if (line.startsWith("/")) {
                run(server, new CommandSourceStack(server, null), line.substring(1));
            } else if (verb.equals("stop")) {
                NeoForge.EVENT_BUS.post(new ServerStoppingEvent());
                server.print("Server stopped");
                return false;
            } else if (verb.equals("list")) {
                // Unlike the game's list command, which prints a count and the names, this prints
                // each player's tab-list entry.
                for (ServerPlayer p : server.getPlayerList().getPlayers()) server.print(tabListName(server.getScoreboard(), p));
            } else if (verb.equals("join")) {
                if (server.getPlayerList().getPlayerByName(words[1]) == null) {
                    server.getPlayerList().getPlayers().add(new ServerPlayer(server, words[1]));
                    server.print(words[1] + " joined the game");
                }
            } else if (!verb.isBlank()) {
                ServerPlayer p = server.getPlayerList().getPlayerByName(words[1]);
                if (p == null) {
                    server.print("No player online named " + words[1]);
                    return true;
                }
                String rest = words.length > 2 ? words[2] : "";
                String[] args = rest.trim().split(" +");
                switch (verb) {
                    case "leave" -> {
                        server.getPlayerList().getPlayers().remove(p);
                        server.print(words[1] + " left the game");
                    }
                    case "op", "deop" -> p.op = verb.equals("op");
                    case "team" -> {
                        Scoreboard scoreboard = server.getScoreboard();
                        PlayerTeam team = Optional.ofNullable(scoreboard.getPlayerTeam(args[0])).orElseGet(() -> scoreboard.addPlayerTeam(args[0]));
                        if (args.length > 1) team.setColor(Optional.of(TeamColor.valueOf(args[1].toUpperCase(Locale.ROOT))));
                        scoreboard.addPlayerToTeam(p.getName().getString(), team);
                    }
                    case "move" -> {
                        p.x += Double.parseDouble(args[0]);
                        p.y += Double.parseDouble(args[1]);
                        p.z += Double.parseDouble(args[2]);
                    }
                    case "look" -> {
                        p.yRot = Float.parseFloat(args[0]);
                        p.xRot = Float.parseFloat(args[1]);
                    }
                    case "chat" -> {
                        NeoForge.EVENT_BUS.post(new ServerChatEvent(p));
                        server.print("<" + words[1] + "> " + rest);
                    }
                    case "as" -> run(server, new CommandSourceStack(server, p), rest.replaceFirst("^/", ""));
                    case "tab" -> server.print(String.join(" ", server.getDispatcher().complete(rest.replaceFirst("^/", ""), new CommandSourceStack(server, p))));
                    default -> server.print("Unknown console line: " + line);
                }
            }
        } catch (RuntimeException e) {
            server.print("Bad console line: " + line + " (" + e.getMessage() + ")");
        }
        return true;
    }

    /** A player as the tab list shows them: team prefix, name and suffix, with the team's name and colour. */
    private static String tabListName(Scoreboard scoreboard, ServerPlayer player) {
        String name = player.getName().getString();
        PlayerTeam team = scoreboard.getPlayersTeam(name);
        if (team == null) return name + " (no team)";
        return team.getPlayerPrefix().getString() + name + team.getPlayerSuffix().getString()
                + " (team " + team.getName() + team.getColor().map(c -> ", " + c).orElse("") + ")";
    }

    /** Errors, and exceptions thrown by the command, are told to the source. */
    private static void run(MinecraftServer server, CommandSourceStack source, String command) {
        try {
            server.getDispatcher().execute(command, source);
        } catch (IllegalArgumentException e) {
            // Only the message is shown; the game also echoes the typed text up to the error,
            // marked here.
            source.sendFailure(Component.literal(e.getMessage()));
        } catch (RuntimeException | AssertionError e) {
            // The game shows only the fixed text and puts the exception's message in a hover; here
            // its toString is appended, and AssertionError is caught as well.
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command: " + e));
        }
    }
}
