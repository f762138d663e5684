/*
 * Drives the mod's client side through the Minecraft singleton. It covers the HUD icon drawn each
 * frame, the cooldown overlay on shield slots, the edit key, the edit, locked and info screens,
 * the server lock sent as chat, and the HUD settings file. BackguardAegisClient keeps those
 * settings in static fields and the client is one shared instance, so defaults() resets both
 * before each test. Screens are worked by calling mouse methods on mc.screen, with coordinates in
 * the 427x240 GUI-scaled window, and every frame goes through frame(), which also checks that no
 * text was left untranslated.
 */
package com.lorritro.backguardaegis;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.InputConstants;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BackguardAegisClientTest {
    /**
     * Written by the edit screen when it closes and read at client setup; each test that reads it
     * writes it first, so neither depends on what an earlier test left there.
     */
    private static final Path HUD_FILE = ModLoader.GAME_DIR.resolve("config/backguardaegis_hud.json");
    private final Minecraft mc = Minecraft.getInstance();
    private Game game;

    @BeforeEach
    void defaults() {
        // A plain shield held while crouching; constructing it also points mc.player and mc.level
        // at the new world and closes any screen left open.
        game = new Game(null, 0);
        // These statics persist between tests: the edit-screen test leaves hudX at 395 and the HUD
        // off, and the setup test loads 40, 50, 3, 4 and false.
        BackguardAegisClient.hudX = 10;
        BackguardAegisClient.hudY = 10;
        BackguardAegisClient.hudScale = 2;
        BackguardAegisClient.infoTextScale = 2;
        BackguardAegisClient.isHudEnabled = true;
        BackguardAegisClient.isServerLocked = false;
    }

    // what a frame draws, with no raw key of the mod's and no missing texture
    private List<String> frame() {
        List<String> drawn = mc.render(0, 0).drawn;
        // A translation key missing from the lang file comes out as the key itself, so a quoted
        // backguardaegis. key in the output means a label was not translated.
        assertTrue(drawn.stream().noneMatch(line -> line.contains("MISSING") || line.contains("'backguardaegis.")), drawn::toString);
        return drawn;
    }

    private void click(int x, int y) {
        mc.screen.mouseClicked(x, y, 0);
    }

    @Test
    void hudShowsChargedAndDimmedBrokenIconOnlyWhenAllowed() {
        game.tick(40);
        // Scale 2 on the 16-pixel icon gives 32x32 at (hudX, hudY).
        assertEquals(List.of("blit backguardaegis:textures/gui/ba_charged.png at 10,10 size 32x32"), frame());
        BackguardAegisClient.hudX = 1000;
        // hudX is clamped so the icon stays fully on screen: 427 − 32 = 395.
        assertEquals(List.of("blit backguardaegis:textures/gui/ba_charged.png at 395,10 size 32x32"), frame());
        mc.options.hideGui = true;
        assertEquals(List.of(), frame());
        mc.options.hideGui = false;

        // A mob at z = −1.5 is behind the player, who looks towards +z; its hit spends the charge,
        // and the broken icon is drawn tinted to 0.30 grey.
        game.hit(game.mob(0, -1.5), 4.0f);
        assertEquals(List.of("blit backguardaegis:textures/gui/ba_broken.png at 395,10 size 32x32 tinted 0.30,0.30,0.30,1.00"), frame());
        // Without the shield in the main hand the HUD draws nothing, broken or not.
        game.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        assertEquals(List.of(), frame());
    }

    @Test
    void slotOverlayFollowsTheCooldown() {
        // Half of a 200-tick cooldown has run after 100 ticks, so the overlay covers the lower 16
        // × 100/200 = 8 pixels of the slot, from y 8.
        game.player.getCooldowns().addCooldown(BackguardAegis.MAIN_ICON.get(), 200);
        game.tick(100);
        GuiGraphics graphics = new GuiGraphics();
        // A new shield stack, not the player's: the overlay follows the player's cooldown on
        // MAIN_ICON, not anything stored on the stack.
        graphics.renderItemDecorations(mc.font, new ItemStack(Items.SHIELD), 0, 0);
        assertEquals(List.of("fill 7fffffff at 0,8 size 16x8"), graphics.drawn);
    }

    @Test
    void editKeyOpensEditScreenOrLockedScreen() {
        // With no screen open the press only counts on the key mappings; the mod acts on it in the
        // next client tick, hence mc.tick() before checking the screen.
        mc.pressKey(66);
        mc.tick();
        assertInstanceOf(BackguardAegisClient.HudEditScreen.class, mc.screen);
        mc.pressKey(InputConstants.KEY_ESCAPE);

        // A system message carrying the lock tag sets isServerLocked, after which the same key
        // opens LockedScreen instead.
        mc.receiveChat(Component.literal("[BACKGUARDAEGIS:LOCK]"), true);
        mc.pressKey(66);
        mc.tick();
        assertInstanceOf(BackguardAegisClient.LockedScreen.class, mc.screen);
        String drawn = frame().toString();
        assertTrue(drawn.contains("text 'BackguardAegis is locked'") && drawn.contains("text 'This server has locked BackguardAegis.'"));
        // Back closes to no screen at all rather than to the edit screen.
        click(170, 115); // Back
        assertNull(mc.screen);
    }

    @Test
    void editScreenDragsTogglesResizesAndSavesOnClose() throws Exception {
        mc.setScreen(new BackguardAegisClient.HudEditScreen());
        // Press on the icon, which spans 10 to 42 at scale 2, to start dragging it.
        click(15, 15);
        // The last two arguments are the drag deltas: 10 + 85 = 95.
        mc.screen.mouseDragged(100, 100, 0, 85, 85);
        assertEquals(95, BackguardAegisClient.hudX);
        // A 900-pixel drag is clamped to 427 − 32 = 395 and 240 − 32 = 208.
        mc.screen.mouseDragged(1000, 1000, 0, 900, 900);
        assertEquals(395, BackguardAegisClient.hudX);
        assertEquals(208, BackguardAegisClient.hudY);
        // Releasing ends the drag, so the button clicks below don't move the icon.
        mc.screen.mouseReleased(1000, 1000, 0);
        click(150, 130); // on/off
        assertFalse(BackguardAegisClient.isHudEnabled);
        for (int i = 0; i < 4; i++) click(200, 130); // size 2 -> 5 -> 1
        assertTrue(frame().toString().contains("text 'Size: 1'"));

        // Escape calls onClose, which writes the current settings: the clamped position, size 1
        // and the HUD off.
        mc.pressKey(InputConstants.KEY_ESCAPE);
        JsonObject saved = JsonParser.parseString(Files.readString(HUD_FILE)).getAsJsonObject();
        assertEquals(395, saved.get("hudX").getAsInt());
        assertEquals(1, saved.get("hudScale").getAsInt());
        assertFalse(saved.get("isHudEnabled").getAsBoolean());
    }

    @Test
    void infoScreenResizesScrollsWithinTheTextAndGoesBack() {
        mc.setScreen(new BackguardAegisClient.HudEditScreen());
        click(270, 130); // info
        click(265, 215); // text size 2 -> 3
        click(265, 215); // -> 4
        List<String> top = frame();
        assertTrue(top.contains("fill 88000000 at 399,37 size 4x161")); // the scrollbar: the text is taller than the box

        // A scroll of −100 goes far past the end; the offset stops at its maximum, as the last
        // line's position shows.
        mc.screen.mouseScrolled(0, 0, 0, -100);
        String lastLine = frame().stream().filter(line -> line.startsWith("text")).reduce((first, second) -> second).orElseThrow();
        // Pulls y out of a line of the form "text ... at x,y ..."; it may be negative once lines
        // scroll above the screen.
        int lastY = Integer.parseInt(lastLine.replaceAll(".* at \\d+,(-?\\d+) .*", "$1"));
        assertTrue(lastY > 150 && lastY < 200, lastLine); // the end of the text at the bottom of the box
        // Scrolling back clamps at the top, so the frame matches the first exactly.
        mc.screen.mouseScrolled(0, 0, 0, 100);
        assertEquals(top, frame());

        click(265, 215); // -> 1
        assertEquals(1, BackguardAegisClient.infoTextScale);
        click(150, 215); // Back
        assertInstanceOf(BackguardAegisClient.HudEditScreen.class, mc.screen);
    }

    @Test
    void serverLockIsHiddenFromChatAndStopsTheHud() {
        mc.receiveChat(Component.literal("[BACKGUARDAEGIS:LOCK]"), true);
        game.tick(40);
        assertEquals(List.of(), frame());
        mc.receiveChat(Component.literal("[BACKGUARDAEGIS:UNLOCK]"), true);
        assertEquals(List.of(), frame()); // the client's count stayed 0
        mc.receiveChat(Component.literal("<Steve> [BACKGUARDAEGIS:LOCK]"), false); // typed by a player
        assertFalse(BackguardAegisClient.isServerLocked);
        // Only system messages act on the tags and only they are hidden: chat holds just the
        // player's line, so both tag messages above were cancelled.
        assertEquals(List.of("<Steve> [BACKGUARDAEGIS:LOCK]"), mc.chat);
    }

    @Test
    void hudSettingsAreReadAtSetupAndABrokenFileIsOnlyLogged() throws Exception {
        Files.createDirectories(HUD_FILE.getParent());
        Files.writeString(HUD_FILE, "{\"hudX\": 40, \"hudY\": 50, \"hudScale\": 3, \"infoTextScale\": 4, \"isHudEnabled\": false}");
        // Posting the setup event on the mod's bus is what makes the client read HUD_FILE.
        Game.MOD.getEventBus().post(new FMLClientSetupEvent());
        assertEquals(List.of(40, 50, 3, 4, false), List.of(BackguardAegisClient.hudX, BackguardAegisClient.hudY,
                BackguardAegisClient.hudScale, BackguardAegisClient.infoTextScale, BackguardAegisClient.isHudEnabled));
        // Invalid JSON must not throw out of the event; the values loaded before stay, hudX still
        // 40.
        Files.writeString(HUD_FILE, "{broken");
        Game.MOD.getEventBus().post(new FMLClientSetupEvent());
        assertEquals(40, BackguardAegisClient.hudX);
    }
}
