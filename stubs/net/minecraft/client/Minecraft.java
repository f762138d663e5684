// Plain stand-in for Minecraft's client: no window; the game's player and level, the screen, key presses, frames, ticks and chat.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.ClientChatReceivedEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final File gameDirectory = ModLoader.GAME_DIR.toFile();
    public final Options options = new Options();
    public final Font font = new Font();
    private final Window window = new Window();
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public final List<LayeredDraw.Layer> layers = new ArrayList<>();
    public final List<String> chat = new ArrayList<>();
    public Player player;
    public Level level;
    public Screen screen;

    public static Minecraft getInstance() { return INSTANCE; }
    public Window getWindow() { return window; }
    public boolean isPaused() { return screen != null && screen.isPauseScreen(); }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    // a key press goes to the open screen (Escape closes it), else to the registered key mappings
    public void pressKey(int keyCode) {
        if (screen != null) {
            // Only Escape reaches a screen here; Minecraft gives every key to its keyPressed.
            if (keyCode == InputConstants.KEY_ESCAPE) screen.onClose();
        } else {
            keyMappings.forEach(mapping -> mapping.click(keyCode));
        }
    }

    public void tick() { NeoForge.EVENT_BUS.post(new ClientTickEvent.Post()); }

    // one frame: the GUI layers, then the screen
    public GuiGraphics render(int mouseX, int mouseY) {
        GuiGraphics guiGraphics = new GuiGraphics();
        layers.forEach(layer -> layer.render(guiGraphics, 0.0f));
        if (screen != null) screen.render(guiGraphics, mouseX, mouseY, 0.0f);
        return guiGraphics;
    }

    // system: sent by the server, not typed by a player
    public void receiveChat(Component message, boolean system) {
        if (!NeoForge.EVENT_BUS.post(new ClientChatReceivedEvent(message, system)).isCanceled()) chat.add(message.getString());
    }

    public static class Options {
        public boolean hideGui;
    }

    // an 854x480 window at GUI scale 2
    public static class Window {
        /**
         * Fixed; Minecraft derives these from the window size and GUI scale.
         */
        public int getGuiScaledWidth() { return 427; }
        public int getGuiScaledHeight() { return 240; }
    }
}
