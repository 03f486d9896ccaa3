/*
 * Entry point of the afkstatus mod, which loads the stored config and player languages when
 * constructed and then hooks game events into the shared AFK classes. Server-side player ticks and
 * chat messages record activity, and each server tick runs the AFK check and then refreshes tab
 * list names. Server start and stop set and clear the shared server reference.
 */
package com.example.afkstatus.neoforge;

import com.example.afkstatus.AFKActivityTracker;
import com.example.afkstatus.AFKManager;
import com.example.afkstatus.AFKStatusServerUtils;
import com.example.afkstatus.CommandHandler;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * AFKStatus - 自动追踪和管理玩家的AFK状态
 */
@Mod("afkstatus")
public final class AFKStatusNeoForge {

    public AFKStatusNeoForge(IEventBus modBus) {
        // 模组初始化
        AFKManager.loadConfig();
        // Both loads run once when the mod is constructed, before any listener below is attached.
        AFKManager.loadSavedPlayerLanguages();

        // 注册事件监听器
        NeoForge.EVENT_BUS.addListener(this::registerCommands);
        NeoForge.EVENT_BUS.addListener(this::playerTick);
        NeoForge.EVENT_BUS.addListener(this::chat);
        NeoForge.EVENT_BUS.addListener(this::serverStarted);
        NeoForge.EVENT_BUS.addListener(this::serverStopping);
        NeoForge.EVENT_BUS.addListener(this::serverTick);
    }

    private void registerCommands(RegisterCommandsEvent event) {
        CommandHandler.registerCommands(event.getDispatcher());
    }

    private void playerTick(PlayerTickEvent.Post event) {
        // Only ServerPlayer instances reach the tracker. Any other player entity that fires this
        // event is ignored.
        if (event.getEntity() instanceof ServerPlayer player) {
            AFKActivityTracker.tick(player);
        }
    }

    private void chat(ServerChatEvent event) {
        AFKManager.updateLastActivity(event.getPlayer());
    }

    private void serverStarted(ServerStartedEvent event) {
        AFKStatusServerUtils.setServer(event.getServer());
        // The server is stored before onServerStarted runs, and it is cleared only after
        // onServerStopping, so both hooks run while the reference is set.
        AFKManager.onServerStarted();
    }

    private void serverStopping(ServerStoppingEvent event) {
        AFKManager.onServerStopping();
        AFKStatusServerUtils.setServer(null);
    }

    private void serverTick(ServerTickEvent.Post event) {
        // The check runs before the tab list refresh, so the names follow this tick's AFK results.
        AFKManager.checkAfkStatus(event.getServer());
        AFKManager.updateTabListNames();
    }
}
