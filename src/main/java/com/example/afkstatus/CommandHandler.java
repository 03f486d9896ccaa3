/*
 * Registers the /afk command tree with Brigadier. The bare command toggles the caller's manual AFK
 * state. Subcommands switch kicking on or off, set kick timeouts globally or per player, list AFK
 * players, show or change the idle timeout, pick a reply language and toggle AFK notifications.
 * Handlers read and write all state through AFKManager, and most replies use the executing
 * player's saved language, falling back to "english" when the source is not a player. Handlers
 * return 1 on success and 0 when they reject input.
 */
package com.example.afkstatus;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;

public class CommandHandler {

    public static void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.literal("afk")
                        .executes(ctx -> {
                            // getPlayer yields null for non-player sources such as the console,
                            // and the assert checks this only when the JVM runs with assertions
                            // enabled.
                            ServerPlayer p = ctx.getSource().getPlayer();
                            assert p != null;
                            AFKManager.toggleManualAfk(p);
                            return 1;
                        })
                        .then(Commands.literal("kick")
                                .requires(src -> src.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER))
                                .executes(ctx -> {
                                    // toggle kick
                                    boolean newState = !AFKManager.isKickEnabled();
                                    // The flipped value is kept in newState so the reply reports
                                    // exactly the state that was just stored.
                                    AFKManager.setKickEnabled(newState);
                                    // send confirmation to the command source
                                    ServerPlayer p = ctx.getSource().getPlayer();
                                    String lang = p != null ? AFKManager.getPlayerLanguage(p.getUUID()) : "english";
                                    // Passing true as the second argument to sendSuccess also
                                    // broadcasts the feedback to other operators and the server
                                    // log, while read-only queries below pass false.
                                    ctx.getSource().sendSuccess(() -> AFKManager.trKickToggled(lang, newState), true);
                                    return 1;
                                })
                                .then(Commands.literal("time")
                                        .executes(ctx -> {
                                            // With no arguments, /afk kick time reports the
                                            // timeout that applies to the caller, and a console
                                            // caller passes a null UUID to AFKManager.
                                            ServerPlayer p = ctx.getSource().getPlayer();
                                            UUID executorUuid = p != null ? p.getUUID() : null;
                                            String lang = executorUuid != null ? AFKManager.getPlayerLanguage(executorUuid) : "english";

                                            // Get effective timeout for the executing player
                                            long effectiveMs = AFKManager.getEffectiveKickTimeoutMs(executorUuid);
                                            // A non-null personal value means the caller has an
                                            // override, and this decides whether the reply calls
                                            // the timeout personal or default.
                                            Long personalMs = AFKManager.getPlayerKickTimeoutMs(executorUuid);
                                            boolean isPersonal = personalMs != null;
                                            // Integer division truncates, so 90500 ms is reported
                                            // as 90 seconds.
                                            int seconds = (int) (effectiveMs / 1000);

                                            ctx.getSource().sendSuccess(() -> AFKManager.trCurrentKickTimeout(lang, seconds, isPersonal), false);
                                            return 1;
                                        })
                                        .then(Commands.argument("seconds", IntegerArgumentType.integer(-1))
                                                .then(Commands.argument("target", StringArgumentType.word())
                                                        .suggests((context, builder) -> {
                                                            // Suggestions offer "all" first and then the name of
                                                            // each online player at the moment of typing.
                                                            builder.suggest("all");
                                                            for (ServerPlayer p : AFKStatusServerUtils.getOnlinePlayers()) {
                                                                builder.suggest(p.getName().getString());
                                                            }
                                                            return builder.buildFuture();
                                                        })
                                                        .executes(ctx -> {
                                                            // integer(-1) makes -1 the lowest accepted value,
                                                            // and both 0 and -1 mean disable or remove in the
                                                            // branches below.
                                                            int seconds = IntegerArgumentType.getInteger(ctx, "seconds");
                                                            String target = StringArgumentType.getString(ctx, "target");
                                                            ServerPlayer exec = ctx.getSource().getPlayer();
                                                            UUID executorUuid = exec != null ? exec.getUUID() : null;
                                                            // isOp decides whether the global default or another
                                                            // player's timeout may be changed.
                                                            boolean isOp = ctx.getSource().permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER);

                                                            // The comparison ignores case, so "ALL" also selects
                                                            // the global default.
                                                            if ("@all".equalsIgnoreCase(target) || "all".equalsIgnoreCase(target)) {
                                                                if (!isOp) {
                                                                    ctx.getSource().sendFailure(Component.literal("Permission denied."));
                                                                    return 0;
                                                                }
                                                                String lang = executorUuid != null ? AFKManager.getPlayerLanguage(executorUuid) : "english";
                                                                // Zero or -1 stores a default of 0 ms, which the
                                                                // reply reports as the global kick being disabled.
                                                                if (seconds <= 0) {
                                                                    AFKManager.setDefaultKickTimeoutMs(0L);
                                                                    ctx.getSource().sendSuccess(() -> AFKManager.createAFKMessage("Global AFK kick disabled."), true);
                                                                } else {
                                                                    // The cast to long comes before the multiply, so
                                                                    // large inputs do not overflow int: 3000000 seconds
                                                                    // becomes 3000000000 ms, beyond int's 2147483647.
                                                                    AFKManager.setDefaultKickTimeoutMs((long) seconds * 1000L);
                                                                    ctx.getSource().sendSuccess(() -> AFKManager.trKickSetForAll(lang, seconds), true);
                                                                }
                                                                return 1;
                                                            } else {
                                                                // Find the target player by name
                                                                ServerPlayer targetPlayer = AFKStatusServerUtils.getOnlinePlayers().stream()
                                                                        .filter(sp -> sp.getName().getString().equalsIgnoreCase(target))
                                                                        .findFirst().orElse(null);
                                                                // Only online players can be targeted, and the first
                                                                // name that matches regardless of case is used.
                                                                if (targetPlayer == null) {
                                                                    ctx.getSource().sendFailure(Component.literal("Player not found: " + target));
                                                                    return 0;
                                                                }
                                                                // If non-op, ensure they're changing their own kick timeout
                                                                if (!isOp && !Objects.equals(executorUuid, targetPlayer.getUUID())) {
                                                                    // This is reached when a non-op names someone else;
                                                                    // Objects.equals also treats a console's null UUID
                                                                    // as different from every player.
                                                                    ctx.getSource().sendFailure(Component.literal("You can only change your own kick timeout."));
                                                                    return 0;
                                                                }
                                                                // Set or remove override (seconds <= 0 -> remove)
                                                                String lang = executorUuid != null ? AFKManager.getPlayerLanguage(executorUuid) : "english";
                                                                if (seconds <= 0) {
                                                                    // A null timeout removes the player's override, so
                                                                    // the global default applies to them again.
                                                                    AFKManager.setPlayerKickTimeout(targetPlayer.getUUID(), null);
                                                                    ctx.getSource().sendSuccess(() -> AFKManager.trKickRemovedForPlayer(lang, targetPlayer.getName().getString()), true);
                                                                } else {
                                                                    // The long arithmetic matches the global case, and
                                                                    // the override is keyed by the target's UUID, not
                                                                    // the executor's.
                                                                    AFKManager.setPlayerKickTimeout(targetPlayer.getUUID(), (long) seconds * 1000L);
                                                                    ctx.getSource().sendSuccess(() -> AFKManager.trKickSetForPlayer(lang, targetPlayer.getName().getString(), seconds), true);
                                                                }
                                                                return 1;
                                                            }
                                                        })
                                                )
                                        )
                                )
                        )

                        .then(Commands.literal("help")
                                .executes(ctx -> {
                                    ServerPlayer player = ctx.getSource().getPlayer();
                                    String lang = player != null ? AFKManager.getPlayerLanguage(player.getUUID()) : "english";
                                    // The help text is built before the assert, then sent to the
                                    // player object directly rather than through the command
                                    // source.
                                    Component helpMessage = AFKManager.getHelpText(lang);
                                    assert player != null;
                                    player.sendSystemMessage(helpMessage);
                                    return 1;
                                })
                        )
                        .then(Commands.literal("list")
                                .executes(ctx -> {
                                    CommandSourceStack src = ctx.getSource();
                                    ServerPlayer p = src.getPlayer();
                                    String lang = p != null ? AFKManager.getPlayerLanguage(p.getUUID()) : "english";
                                    // The AFK name list is read once, and an empty list selects
                                    // the no-AFK-players message instead of an empty listing.
                                    List<String> afks = AFKManager.getAfkNames();
                                    if (afks.isEmpty()) {
                                        src.sendSuccess(() -> AFKManager.trNoAfkPlayers(lang), false);
                                    } else {
                                        src.sendSuccess(() -> AFKManager.trAfkPlayersList(lang, afks), false);
                                    }
                                    return 1;
                                })
                        )
                        .then(Commands.literal("time")
                                .executes(ctx -> {
                                    // The requires call below sets the requirement for the whole
                                    // time literal, so even reading the idle timeout needs
                                    // gamemaster permission.
                                    ServerPlayer p = ctx.getSource().getPlayer();
                                    String lang = p != null ? AFKManager.getPlayerLanguage(p.getUUID()) : "english";
                                    long ms = AFKManager.getIdleTimeout();
                                    // The idle timeout is truncated to whole seconds, so 120999 ms
                                    // is shown as 120.
                                    int seconds = (int) (ms / 1000);
                                    ctx.getSource().sendSuccess(() -> AFKManager.trCurrentIdleTimeout(lang, seconds), false);
                                    return 1;
                                })
                                .requires(src -> src.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER))
                                .then(Commands.argument("seconds", IntegerArgumentType.integer(1))
                                        .executes(ctx -> {
                                            ServerPlayer p = ctx.getSource().getPlayer();
                                            String lang = p != null ? AFKManager.getPlayerLanguage(p.getUUID()) : "english";
                                            // integer(1) rejects zero and negative numbers at
                                            // parse time, so only positive values reach
                                            // setIdleTimeout.
                                            int seconds = IntegerArgumentType.getInteger(ctx, "seconds");
                                            // Widening to long before multiplying keeps large
                                            // second counts from overflowing int.
                                            AFKManager.setIdleTimeout((long) seconds * 1000L);
                                            ctx.getSource().sendSuccess(() -> AFKManager.trIdleTimeoutChanged(lang, seconds), true);
                                            return 1;
                                        })

                                )

                        )
                        .then(Commands.literal("language")
                                .executes(ctx -> {
                                    ServerPlayer player = ctx.getSource().getPlayer();
                                    String playerLang = player != null ? AFKManager.getPlayerLanguage(player.getUUID()) : "english";
                                    assert player != null;
                                    // The stored language serves both as the reply language and as
                                    // the value reported to the player.
                                    player.sendSystemMessage(AFKManager.trCurrentLanguage(playerLang, playerLang));
                                    return 1;
                                })
                                .then(Commands.literal("list")
                                        .executes(ctx -> {
                                            ServerPlayer p = ctx.getSource().getPlayer();
                                            String lang = p != null ? AFKManager.getPlayerLanguage(p.getUUID()) : "english";
                                            // The reply is sent through the source, so this
                                            // listing also works from the console with English
                                            // text.
                                            ctx.getSource().sendSuccess(() -> AFKManager.trSupportedLanguages(lang), false);
                                            return 1;
                                        })
                                )
                                .then(Commands.argument("lang", StringArgumentType.word())
                                        .suggests((context, builder) -> {
                                            // Suggestions come from the same supported-language
                                            // list used to validate the argument below.
                                            for (String s : AFKManager.getSupportedLangs()) builder.suggest(s);
                                            return builder.buildFuture();
                                        })
                                        .executes(ctx -> {
                                            ServerPlayer player = ctx.getSource().getPlayer();
                                            // Lowercasing with Locale.ROOT keeps locale rules such
                                            // as the Turkish dotless i from altering the key
                                            // before normalizeLangKey maps it.
                                            String input = StringArgumentType.getString(ctx, "lang").toLowerCase(Locale.ROOT);
                                            String normalized = AFKManager.normalizeLangKey(input);
                                            // An unknown language is answered with the
                                            // supported-language list in the player's current
                                            // language and returns 0, leaving the stored setting
                                            // unchanged.
                                            if (!AFKManager.getSupportedLangs().contains(normalized)) {
                                                String lang = player != null ? AFKManager.getPlayerLanguage(player.getUUID()) : "english";
                                                assert player != null;
                                                player.sendSystemMessage(AFKManager.trSupportedLanguages(lang));
                                                return 0;
                                            }
                                            assert player != null;
                                            AFKManager.setPlayerLanguage(player.getUUID(), normalized);
                                            // The confirmation is rendered in the newly chosen
                                            // language, not the previous one.
                                            player.sendSystemMessage(AFKManager.trLanguageSetConfirmation(normalized));
                                            return 1;
                                        })
                                )
                        )
                        .then(Commands.literal("notify")
                                .then(Commands.literal("on")
                                        .executes(ctx -> {
                                            ServerPlayer player = ctx.getSource().getPlayer();
                                            assert player != null;
                                            // The preference is stored per UUID, and the
                                            // confirmation looks up the player's language after
                                            // the change.
                                            AFKManager.setPlayerNotifications(player.getUUID(), true);
                                            player.sendSystemMessage(AFKManager.trNotificationsEnabled(AFKManager.getPlayerLanguage(player.getUUID())));
                                            return 1;
                                        })
                                )
                                .then(Commands.literal("off")
                                        .executes(ctx -> {
                                            ServerPlayer player = ctx.getSource().getPlayer();
                                            assert player != null;
                                            // Turning notifications off changes only this player's
                                            // preference, with the confirmation in their saved
                                            // language.
                                            AFKManager.setPlayerNotifications(player.getUUID(), false);
                                            player.sendSystemMessage(AFKManager.trNotificationsDisabled(AFKManager.getPlayerLanguage(player.getUUID())));
                                            return 1;
                                        })
                                )
                                .executes(ctx -> {
                                    ServerPlayer player = ctx.getSource().getPlayer();
                                    assert player != null;
                                    // Bare /afk notify only reports the current setting and
                                    // changes nothing.
                                    boolean enabled = AFKManager.hasNotificationsEnabled(player.getUUID());
                                    player.sendSystemMessage(AFKManager.trNotificationsStatus(AFKManager.getPlayerLanguage(player.getUUID()), enabled));
                                    return 1;
                                })
                        )
        );
    }
}
