/*
 * Adds a client-side HUD for a shield ability: a charge counter ticks while the player
 * crouch-blocks, and an on-screen icon shows either a dimmed "broken" image during the ability's
 * cooldown or a "charged" image once the counter reaches its target. It also greys the lower part
 * of shield item slots in proportion to that cooldown. System chat markers can lock the feature,
 * which hides the HUD and swaps the editor for a notice screen. Position, scale, text size and the
 * on/off flag live in shared static fields that the HUD layer, the editor screens and a JSON file
 * read and write. Config is loaded at client setup and saved when the editor screens close.
 */
package com.lorritro.backguardaegis;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientChatReceivedEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterItemDecorationsEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = "backguardaegis", dist = Dist.CLIENT)
public class BackguardAegisClient {


    /**
     * Top-left corner of the HUD icon in GUI-scaled pixels; the HUD layer and the drag handler
     * both clamp it so the whole icon stays inside the window.
     */
    public static int hudX = 10;
    public static int hudY = 10;
    /**
     * Multiplier applied to the 16-pixel icon, cycled 1 to 5 by the editor's size button, so the
     * icon covers 16 to 80 pixels.
     */
    public static int hudScale = 2;
    /**
     * Text size step for the info screen, cycled 1 to 4; the info screen turns it into a render
     * scale of 0.6 + 0.2 per step.
     */
    public static int infoTextScale = 2;
    /**
     * Set and cleared only by system chat markers and never written to the config file, so every
     * new client session starts unlocked until the server says otherwise.
     */
    public static boolean isServerLocked = false;
    public static boolean isHudEnabled = true;

    public static final ResourceLocation SHIELD_BROKEN = ResourceLocation.fromNamespaceAndPath("backguardaegis", "textures/gui/ba_broken.png");
    public static final ResourceLocation SHIELD_CHARGED = ResourceLocation.fromNamespaceAndPath("backguardaegis", "textures/gui/ba_charged.png");

    public static final ResourceLocation MAIN_ICON = ResourceLocation.fromNamespaceAndPath("backguardaegis", "textures/item/main_icon.png");
    public static final ResourceLocation TITLE_ICON = ResourceLocation.fromNamespaceAndPath("backguardaegis", "textures/item/flwing_icon.png");
    public static final ResourceLocation INFO_ICON = ResourceLocation.fromNamespaceAndPath("backguardaegis", "textures/gui/bombilla.png");
    public static final ResourceLocation TEXT_SIZE_ICON = ResourceLocation.fromNamespaceAndPath("backguardaegis", "textures/gui/t_bttn.png");
    public static final ResourceLocation ON_ICON = ResourceLocation.fromNamespaceAndPath("backguardaegis", "textures/gui/on.png");
    public static final ResourceLocation OFF_ICON = ResourceLocation.fromNamespaceAndPath("backguardaegis", "textures/gui/off.png");


    public static final KeyMapping HUD_EDIT_KEY = new KeyMapping(
            "key.backguardaegis.edit_hud",
            InputConstants.Type.KEYSYM,
            66,
            "key.categories.backguardaegis"
    );

    /**
     * Pretty printing keeps the saved HUD file readable and hand-editable.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Ticks spent charging on this client, raised in onClientTick and compared by the HUD layer
     * with the same target formula; zero whenever the charge conditions fail.
     */
    private static int clientChargeTicks = 0;

    public BackguardAegisClient(ModContainer container, IEventBus modEventBus) {

        // Uses the stock NeoForge configuration screen for the mod list entry, separate from the
        // HUD editor opened by the key.
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);

        // Setup and registration events come on the mod bus, while per-tick and chat events come
        // on the game bus, so the listeners are split between the two.
        modEventBus.addListener(this::onClientSetup);
        modEventBus.addListener(this::onRegisterKeyMappings);
        modEventBus.addListener(this::onRegisterGuiLayers);
        modEventBus.addListener(this::onRegisterItemDecorations);

        NeoForge.EVENT_BUS.addListener(this::onClientTick);
        NeoForge.EVENT_BUS.addListener(this::onClientChat);
    }

    private void onClientSetup(final FMLClientSetupEvent event) {
        BackguardAegis.LOGGER.info("BackguardAegis Client Visuals Initialized!");
        // Load runs at setup so the saved HUD placement is in the static fields before the first
        // frame draws.
        loadConfig();
    }

    private void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(HUD_EDIT_KEY);
    }

    private void onClientChat(ClientChatReceivedEvent event) {
        if (!event.isSystem()) return; // only the server may lock, never a player's chat
        String msg = event.getMessage().getString();
        // The marker may sit anywhere in the message text; LOCK is tested first, so a message that
        // holds both markers locks. Matching messages are canceled so the marker never shows in
        // chat.
        if (msg.contains("[BACKGUARDAEGIS:LOCK]")) {
            isServerLocked = true;
            event.setCanceled(true);
        } else if (msg.contains("[BACKGUARDAEGIS:UNLOCK]")) {
            isServerLocked = false;
            event.setCanceled(true);
        }
    }

    private void onRegisterItemDecorations(RegisterItemDecorationsEvent event) {
        // Decorator drawn on every shield stack in inventories and hotbar, using the local
        // player's cooldown on the ability item rather than anything stored on the stack.
        event.register(Items.SHIELD, (guiGraphics, font, stack, xOffset, yOffset) -> {
            Player player = Minecraft.getInstance().player;
            if (player != null && player.getCooldowns().isOnCooldown(BackguardAegis.MAIN_ICON.get())) {

                float percent = player.getCooldowns().getCooldownPercent(BackguardAegis.MAIN_ICON.get(), 0.0F);
                // Rounds the cooldown fraction to whole pixels of a 16-pixel slot, for example 0.5
                // gives 8, so the fill covers the bottom half and shrinks from the top as the
                // cooldown runs out.
                int height = Math.round(16.0F * percent);

                // A cooldown under 1/32 rounds to zero height and draws nothing.
                if (height > 0) {
                    RenderSystem.enableBlend();
                    // 0x7FFFFFFF is ARGB white at about half alpha, which is why blending is
                    // turned on around the fill.
                    guiGraphics.fill(
                            xOffset,
                            yOffset + (16 - height),
                            xOffset + 16,
                            yOffset + 16,
                            0x7FFFFFFF
                    );
                    RenderSystem.disableBlend();
                }
            }
            return false;
        });
    }

    private void onRegisterGuiLayers(RegisterGuiLayersEvent event) {
        // Registered above all other layers so the icon is not hidden by vanilla HUD elements.
        event.registerAboveAll(ResourceLocation.fromNamespaceAndPath("backguardaegis", "shield_hud"), (guiGraphics, deltaTracker) -> {
            Minecraft mc = Minecraft.getInstance();
            Player player = mc.player;

            // Nothing is drawn with F1 hiding the GUI, while the server lock is on, or when the
            // player switched the HUD off in the editor.
            if (player == null || mc.options.hideGui || isServerLocked || !isHudEnabled) return;

            ItemStack mainStack = player.getMainHandItem();
            ItemStack offStack = player.getOffhandItem();

            Item mainItem = mainStack.getItem();
            Item offItem = offStack.getItem();

            // Either hand counts, so the icon shows even when the shield is only in the off hand.
            boolean hasShield = mainItem instanceof ShieldItem || offItem instanceof ShieldItem;

            if (!hasShield) return;

            int maxW = mc.getWindow().getGuiScaledWidth() - (16 * hudScale);
            int maxH = mc.getWindow().getGuiScaledHeight() - (16 * hudScale);
            // Clamping writes back to the shared fields, so shrinking the window pulls the icon
            // back on screen and the next save stores the clamped position.
            hudX = Mth.clamp(hudX, 0, maxW);
            hudY = Mth.clamp(hudY, 0, maxH);

            float cdPercent = player.getCooldowns().getCooldownPercent(BackguardAegis.MAIN_ICON.get(), 0.0f);

            guiGraphics.pose().pushPose();
            // Translate then scale means hudX and hudY stay in unscaled GUI pixels while the 16x16
            // blit below is enlarged by hudScale.
            guiGraphics.pose().translate(hudX, hudY, 0);
            guiGraphics.pose().scale(hudScale, hudScale, 1.0f);

            if (cdPercent > 0.0f) {

                // Dimming grows with remaining cooldown: 1.0 draws the icon at 0.3 brightness, 0.5
                // at 0.65, and brightness returns towards 1 as the cooldown ends.
                float brightness = 1.0f - (cdPercent * 0.7f);
                RenderSystem.setShaderColor(brightness, brightness, brightness, 1.0f);

                RenderSystem.enableBlend();
                guiGraphics.blit(SHIELD_BROKEN, 0, 0, 0, 0, 16, 16, 16, 16);
                // Shader colour is global render state, so leaving it dimmed would tint everything
                // drawn after this layer.
                RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f); // Reset color
                RenderSystem.disableBlend();

            } else {

                // When the player is not using an item this is an empty stack, which
                // getEnchantmentLevel turns into level 0.
                ItemStack activeShield = player.getUseItem();
                int efficiencyLvl = getEnchantmentLevel(activeShield, player, BackguardAegis.EFFICIENCY_KEY);
                // Same target as onClientTick: each Efficiency level takes 5 ticks off the base,
                // never below 25, so both places must change together to stay in step.
                int targetChargeTicks = Math.max(ShieldEventsHandler.BASE_CHARGE_TICKS - (efficiencyLvl * 5), 25);

                // With no cooldown and the counter below target nothing is drawn, so the icon only
                // appears at full charge or during cooldown.
                if (clientChargeTicks >= targetChargeTicks) {
                    RenderSystem.enableBlend();
                    guiGraphics.blit(SHIELD_CHARGED, 0, 0, 0, 0, 16, 16, 16, 16);
                    RenderSystem.disableBlend();
                }
            }

            // Pops the push made before the branch so the translate and scale do not leak into
            // later HUD layers.
            guiGraphics.pose().popPose();
        });
    }

    private void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();

        // Drains every queued press of the key in one tick; a press while any screen is open is
        // dropped rather than queued.
        while (HUD_EDIT_KEY.consumeClick()) {
            if (mc.screen == null) {
                if (isServerLocked) {
                    mc.setScreen(new LockedScreen());
                } else {
                    mc.setScreen(new HudEditScreen());
                }
            }
        }

        // Locked clients keep the counter at zero and skip the player checks, so no charge carries
        // over when the lock is lifted.
        if (isServerLocked) {
            clientChargeTicks = 0;
            return;
        }

        Player player = mc.player;
        // A paused game returns here without resetting, so the counter resumes where it stopped
        // after unpausing.
        if (player == null || mc.level == null || mc.isPaused()) return;

        boolean isActivelyBlocking = player.isUsingItem() && player.getUseItem().getItem() instanceof ShieldItem;
        boolean isCrouching = player.isCrouching();
        boolean hasCooldown = player.getCooldowns().isOnCooldown(BackguardAegis.MAIN_ICON.get());

        // Charging needs all three at once: a shield in active use, crouching, and no running
        // cooldown; failing any of them resets the counter in the else branch.
        if (isActivelyBlocking && isCrouching && !hasCooldown) {

            // hurtTime above zero means the player was just hit, which restarts the charge from
            // zero instead of pausing it.
            if (player.hurtTime > 0) {
                clientChargeTicks = 0;
            } else {
                ItemStack activeShield = player.getUseItem();
                int efficiencyLvl = getEnchantmentLevel(activeShield, player, BackguardAegis.EFFICIENCY_KEY);
                int targetChargeTicks = Math.max(ShieldEventsHandler.BASE_CHARGE_TICKS - (efficiencyLvl * 5), 25);

                // The counter stops at the target, so it never runs past the value the HUD layer
                // compares against.
                if (clientChargeTicks < targetChargeTicks) {
                    clientChargeTicks++;
                }
            }

        } else {
            clientChargeTicks = 0;
        }
    }

    /**
     * Returns the level of one enchantment on the stack, looked up through the enchantment
     * registry of the player's current level; empty stack, no player, no registry or an unknown
     * key all give 0.
     */
    private static int getEnchantmentLevel(ItemStack stack, Player player, ResourceKey<Enchantment> key) {
        if (stack == null || stack.isEmpty() || player == null) return 0;

        Registry<Enchantment> registry = player.level().registryAccess().registry(Registries.ENCHANTMENT).orElse(null);
        if (registry == null) return 0;

        Optional<Holder.Reference<Enchantment>> holder = registry.getHolder(key);
        // Turns the registry holder into the stack's level for that enchantment, and 0 when the
        // key has no holder.
        return holder.map(stack::getEnchantmentLevel).orElse(0);
    }

    /**
     * Reads the HUD file from the game's config folder if present; each key is optional, so
     * missing keys keep the current field values.
     */
    public static void loadConfig() {
        try {
            Path path = Minecraft.getInstance().gameDirectory.toPath().resolve("config").resolve("backguardaegis_hud.json");
            if (Files.exists(path)) {
                try (Reader reader = Files.newBufferedReader(path)) {
                    // A parse error or a value of the wrong type throws into the catch below;
                    // fields already read before the failure stay applied and the rest keep their
                    // old values.
                    JsonObject json = GSON.fromJson(reader, JsonObject.class);
                    if (json.has("hudX")) hudX = json.get("hudX").getAsInt();
                    if (json.has("hudY")) hudY = json.get("hudY").getAsInt();
                    if (json.has("hudScale")) hudScale = json.get("hudScale").getAsInt();
                    if (json.has("infoTextScale")) infoTextScale = json.get("infoTextScale").getAsInt();
                    if (json.has("isHudEnabled")) isHudEnabled = json.get("isHudEnabled").getAsBoolean();
                }
            }
        } catch (Exception e) {
            BackguardAegis.LOGGER.error("Failed to load HUD config", e);
        }
    }

    /**
     * Writes all five HUD fields to the config file, creating the config folder first if needed
     * and replacing any earlier file.
     */
    public static void saveConfig() {
        try {
            Path path = Minecraft.getInstance().gameDirectory.toPath().resolve("config");
            if (!Files.exists(path)) Files.createDirectories(path);
            path = path.resolve("backguardaegis_hud.json");

            JsonObject json = new JsonObject();
            json.addProperty("hudX", hudX);
            json.addProperty("hudY", hudY);
            json.addProperty("hudScale", hudScale);
            json.addProperty("infoTextScale", infoTextScale);
            // The server lock is left out on purpose of this set of keys, since it only comes from
            // chat markers.
            json.addProperty("isHudEnabled", isHudEnabled);

            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(json, writer);
            }
        } catch (Exception e) {
            BackguardAegis.LOGGER.error("Failed to save HUD config", e);
        }
    }

    /**
     * Draws five nested translucent white rectangles, each one pixel wider on every side than the
     * last; callers draw it before the widgets so the button sits on top of the glow.
     */
    public static void drawNeonGlow(GuiGraphics guiGraphics, Button button) {
        if (button == null) return;
        RenderSystem.enableBlend();
        int bx = button.getX();
        int by = button.getY();
        int bw = button.getWidth();
        int bh = button.getHeight();

        for (int i = 1; i <= 5; i++) {
            // Alpha falls by 15 per ring: 65 for the innermost, then 50, 35, 20 and 5, and since
            // the rings overlap the area nearest the button stacks up the most.
            int alpha = 80 - (i * 15);
            int color = (alpha << 24) | 0xFFFFFF;
            guiGraphics.fill(bx - i, by - i, bx + bw + i, by + bh + i, color);
        }
        RenderSystem.disableBlend();
    }

    /**
     * Shown instead of the editor while the server lock is on; its only control closes it.
     */
    public static class LockedScreen extends Screen {
        private Button backButton;

        protected LockedScreen() {
            super(Component.translatable("backguardaegis.gui.locked_title"));
        }

        @Override
        protected void init() {
            super.init();
            this.backButton = this.addRenderableWidget(Button.builder(CommonComponents.GUI_BACK, button -> this.onClose())
                    .bounds(this.width / 2 - 50, this.height / 2 - 10, 100, 20).build());
        }

        @Override
        public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            // Hover is tested by hand against the button bounds, edges included, so the glow can
            // be drawn before super.render draws the widget over it.
            boolean isHoveringBack = backButton != null && mouseX >= backButton.getX() && mouseX <= backButton.getX() + backButton.getWidth() && mouseY >= backButton.getY() && mouseY <= backButton.getY() + backButton.getHeight();
            if (isHoveringBack) drawNeonGlow(guiGraphics, backButton);

            super.render(guiGraphics, mouseX, mouseY, partialTick);
            guiGraphics.drawCenteredString(Minecraft.getInstance().font, this.title, this.width / 2, this.height / 2 - 55, 0xFF5555);
            guiGraphics.drawCenteredString(Minecraft.getInstance().font, Component.translatable("backguardaegis.gui.locked_desc"), this.width / 2, this.height / 2 - 35, 0xAAAAAA);
        }

        /**
         * Not pausing keeps the game and the client tick handler running behind the screen.
         */
        @Override public boolean isPauseScreen() { return false; }
    }

    /**
     * Scrollable help text with a text size button; scroll range, bar height and thumb height are
     * worked out in render and then used by the mouse handlers on the next events.
     */
    public static class ModInfoScreen extends Screen {
        private Button backButton;
        private Button textSizeButton;

        private double scrollAmount = 0.0;
        private boolean isDraggingScrollbar = false;

        /**
         * maxScroll, thumbH and barH hold the values from the last render; before the first frame
         * maxScroll is 0, so the bar cannot be grabbed yet.
         */
        private float maxScroll = 0;
        private int thumbH = 10;
        private int barH = 0;

        protected ModInfoScreen() {
            super(Component.translatable("backguardaegis.gui.info_title"));
        }

        @Override
        protected void init() {
            super.init();
            // Back saves first because switching screens with setScreen does not call this
            // screen's onClose, then returns to the HUD editor.
            this.backButton = this.addRenderableWidget(Button.builder(CommonComponents.GUI_BACK, button -> {
                        saveConfig();
                        if (this.minecraft != null) this.minecraft.setScreen(new HudEditScreen());
                    }).bounds(this.width / 2 - 65, this.height - 30, 100, 20)
                    .build());

            this.textSizeButton = this.addRenderableWidget(Button.builder(Component.literal(""), button -> {
                        // Steps 1 to 4 then wraps, so 4 goes to 1; scrolling resets to the top
                        // because the content height changes with the scale.
                        infoTextScale++;
                        if (infoTextScale > 4) infoTextScale = 1;
                        scrollAmount = 0;
                        // Clearing focus stops the button from staying drawn as focused after a
                        // mouse click.
                        button.setFocused(false);
                        this.setFocused(null);
                    }).bounds(this.width / 2 + 45, this.height - 30, 20, 20)
                    .build());
        }

        @Override
        public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            boolean isHoveringBack = backButton != null && mouseX >= backButton.getX() && mouseX <= backButton.getX() + backButton.getWidth() && mouseY >= backButton.getY() && mouseY <= backButton.getY() + backButton.getHeight();
            boolean isHoveringSize = textSizeButton != null && mouseX >= textSizeButton.getX() && mouseX <= textSizeButton.getX() + textSizeButton.getWidth() && mouseY >= textSizeButton.getY() && mouseY <= textSizeButton.getY() + textSizeButton.getHeight();

            if (isHoveringBack) drawNeonGlow(guiGraphics, backButton);
            if (isHoveringSize) drawNeonGlow(guiGraphics, textSizeButton);

            super.render(guiGraphics, mouseX, mouseY, partialTick);

            if (this.textSizeButton != null) {
                RenderSystem.enableBlend();
                // The button has an empty label, so this 16x16 icon inset by 2 pixels on the 20x20
                // button is all that shows on it.
                guiGraphics.blit(TEXT_SIZE_ICON, this.textSizeButton.getX() + 2, this.textSizeButton.getY() + 2, 0, 0, 16, 16, 16, 16);
                RenderSystem.disableBlend();
            }

            if (this.minecraft != null) {
                guiGraphics.pose().pushPose();
                // Header is centred on the screen: the icon width plus the gap plus the text width
                // is halved to find the left edge, relative to the centre.
                guiGraphics.pose().translate(this.width / 2.0F, 18, 0);
                int iconWidth = 24;
                int textWidth = this.minecraft.font.width(this.title);
                int spacing = 5;
                int totalWidth = iconWidth + spacing + textWidth;
                int startX = -totalWidth / 2;

                guiGraphics.pose().pushPose();
                guiGraphics.pose().translate(startX, -8, 0);
                // The 16-pixel icon is scaled 1.5 to 24 pixels, which matches iconWidth used in
                // the centring sum.
                guiGraphics.pose().scale(1.5f, 1.5f, 1.0f);
                RenderSystem.enableBlend();
                guiGraphics.blit(TITLE_ICON, 0, 0, 0, 0, 16, 16, 16, 16);
                RenderSystem.disableBlend();
                guiGraphics.pose().popPose();

                guiGraphics.drawString(this.minecraft.font, this.title, startX + iconWidth + spacing, -4, 0xFFFFFF);
                guiGraphics.pose().popPose();

                // Box is 90 percent of the screen width, centred, and runs from y 35 down to 40
                // pixels above the bottom edge.
                int boxW = (int)(this.width * 0.9);
                int boxX = this.width / 2 - boxW / 2;
                int boxY = 35;
                int boxH = this.height - 75;

                guiGraphics.fill(boxX, boxY, boxX + boxW, boxY + boxH, 0x95000000);

                // Steps map to scales 0.8, 1.0, 1.2 and 1.4.
                float textScale = 0.6f + (infoTextScale * 0.2f);
                Font font = this.minecraft.font;
                // Wrap width is divided by the scale so lines still fit the box after scaling; at
                // scale 1.4 and a 300-pixel box, (300 - 15) / 1.4 gives 203 unscaled pixels per
                // line.
                int maxLineWidth = (int) ((boxW - 15) / textScale);
                List<FormattedCharSequence> lines = font.split(Component.translatable("backguardaegis.gui.info_desc"), maxLineWidth);

                float scaledContentHeight = (lines.size() * font.lineHeight) * textScale;
                // The extra 10 covers the 5-pixel padding at top and bottom; for example 40 lines
                // of 9 pixels at scale 1.0 give 360, and a 165-pixel box leaves 205 pixels to
                // scroll.
                this.maxScroll = Math.max(0, scaledContentHeight - boxH + 10);
                // Clamping here is the only bound for wheel scrolling, which changes scrollAmount
                // without limits; text size changes are also pulled back into range here.
                this.scrollAmount = Mth.clamp(this.scrollAmount, 0, this.maxScroll);

                this.barH = boxH - 4;
                // Thumb size is the visible share of the content times the bar height, at least
                // 10; with 165 of 360 and a 161-pixel bar that is 73.
                this.thumbH = Math.max(10, (int)((boxH / scaledContentHeight) * barH));

                // Scissoring clips the scrolled text to the box so lines above and below do not
                // spill over the header and buttons.
                guiGraphics.enableScissor(boxX, boxY, boxX + boxW, boxY + boxH);
                guiGraphics.pose().pushPose();
                guiGraphics.pose().translate(boxX + 5, boxY + 5 - scrollAmount, 0);
                guiGraphics.pose().scale(textScale, textScale, 1.0f);

                int yOffset = 0;
                for (FormattedCharSequence line : lines) {
                    guiGraphics.drawString(font, line, 0, yOffset, 0xFFFFFF, false);
                    yOffset += font.lineHeight;
                }
                guiGraphics.pose().popPose();
                guiGraphics.disableScissor();

                if (maxScroll > 0) {
                    int barX = boxX + boxW - 6;
                    int barY = boxY + 2;

                    guiGraphics.fill(barX, barY, barX + 4, barY + barH, 0x88000000);

                    // Thumb travel is the bar height minus the thumb height, scaled by how far
                    // through the scroll range the view is.
                    int thumbY = barY + (int)((scrollAmount / maxScroll) * (barH - thumbH));
                    guiGraphics.fill(barX, thumbY, barX + 4, thumbY + thumbH, 0xFFBBBBBB);
                }
            }
        }

        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            // Widgets get the click first; after a button handles it, focus is cleared the same
            // way as in the size button.
            if (super.mouseClicked(mouseX, mouseY, button)) {
                this.setFocused(null);
                return true;
            }

            if (button == 0 && maxScroll > 0) {
                int boxW = (int)(this.width * 0.9);
                int boxX = this.width / 2 - boxW / 2;
                int barX = boxX + boxW - 6;
                // 37 repeats boxY + 2 from render, so the box top and this value must change
                // together.
                int barY = 37;

                // The hit area is 2 pixels wider than the 4-pixel bar on each side to make it
                // easier to grab; a click only starts dragging and does not jump the thumb.
                if (mouseX >= barX - 2 && mouseX <= barX + 6 &&
                        mouseY >= barY && mouseY <= barY + barH) {
                    this.isDraggingScrollbar = true;
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean mouseReleased(double mouseX, double mouseY, int button) {
            if (button == 0) this.isDraggingScrollbar = false;
            return super.mouseReleased(mouseX, mouseY, button);
        }

        @Override
        public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
            // Each wheel notch moves 15 pixels; upward scrolling has a positive scrollY and so
            // moves towards the top. The result is clamped on the next render.
            this.scrollAmount -= scrollY * 15;
            return true;
        }

        @Override
        public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
            if (this.isDraggingScrollbar) {
                // Inverse of the thumb mapping in render, so a thumb moved one pixel moves the
                // content by maxScroll / (barH - thumbH) pixels, about 2.3 with the figures above.
                float scrollMultiplier = maxScroll / (barH - thumbH);
                this.scrollAmount += dragY * scrollMultiplier;
                this.scrollAmount = Mth.clamp(this.scrollAmount, 0, maxScroll);
                return true;
            }
            if (button == 0) {
                // Dragging anywhere else with the left button drags the text itself, moving it
                // opposite to the cursor at 1.5 pixels per pixel.
                this.scrollAmount -= dragY * 1.5;
                this.scrollAmount = Mth.clamp(this.scrollAmount, 0, maxScroll);
                return true;
            }
            return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
        }

        @Override
        public void onClose() {
            // Saves here too because Escape closes through onClose and never goes through the back
            // button.
            saveConfig();
            super.onClose();
        }

        @Override public boolean isPauseScreen() { return false; }
    }

    /**
     * Lets the player drag the HUD icon, toggle it and change its scale, and opens the info
     * screen; the preview is drawn with the same translate and scale as the HUD layer so what is
     * placed here matches the game view.
     */
    public static class HudEditScreen extends Screen {
        private boolean isDragging = false;
        private int dragOffsetX = 0;
        private int dragOffsetY = 0;
        private Button toggleHudButton;
        private Button sizeButton;
        private Button infoButton;

        protected HudEditScreen() {
            super(Component.translatable("key.backguardaegis.edit_hud"));
        }

        @Override
        protected void init() {
            super.init();

            this.toggleHudButton = this.addRenderableWidget(Button.builder(
                            Component.literal(""),
                            button -> {
                                // Flips the shared flag directly, so the HUD layer hides or shows
                                // at once while the preview fades.
                                isHudEnabled = !isHudEnabled;
                                button.setFocused(false);
                                this.setFocused(null);
                            })
                    .bounds(this.width / 2 - 70, this.height / 2 + 5, 20, 20)
                    .build());

            this.sizeButton = this.addRenderableWidget(Button.builder(
                            Component.translatable("backguardaegis.gui.size_level", hudScale),
                            button -> {
                                hudScale++;
                                // Steps 1 to 5 then wraps back to 1, and the label is rebuilt
                                // because the translated text carries the number.
                                if (hudScale > 5) hudScale = 1;
                                button.setMessage(Component.translatable("backguardaegis.gui.size_level", hudScale));
                                button.setFocused(false);
                                this.setFocused(null);
                            })
                    .bounds(this.width / 2 - 45, this.height / 2 + 5, 90, 20)
                    .build());

            this.infoButton = this.addRenderableWidget(Button.builder(Component.literal(""),
                    button -> {
                        // Opening the info screen goes through setScreen, so this screen's onClose
                        // and save do not run; the info screen's back button saves instead.
                        if (this.minecraft != null) this.minecraft.setScreen(new ModInfoScreen());
                    }).bounds(this.width / 2 + 50, this.height / 2 + 5, 20, 20).build());
        }

        @Override
        public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {

            // While the icon is being dragged, buttons, title and instructions are skipped and
            // only the preview below is drawn.
            if (!this.isDragging) {
                boolean isHoveringToggle = toggleHudButton != null && mouseX >= toggleHudButton.getX() && mouseX <= toggleHudButton.getX() + toggleHudButton.getWidth() && mouseY >= toggleHudButton.getY() && mouseY <= toggleHudButton.getY() + toggleHudButton.getHeight();
                boolean isHoveringSize = sizeButton != null && mouseX >= sizeButton.getX() && mouseX <= sizeButton.getX() + sizeButton.getWidth() && mouseY >= sizeButton.getY() && mouseY <= sizeButton.getY() + sizeButton.getHeight();
                boolean isHoveringInfo = infoButton != null && mouseX >= infoButton.getX() && mouseX <= infoButton.getX() + infoButton.getWidth() && mouseY >= infoButton.getY() && mouseY <= infoButton.getY() + infoButton.getHeight();

                if (isHoveringToggle) drawNeonGlow(guiGraphics, toggleHudButton);
                if (isHoveringSize) drawNeonGlow(guiGraphics, sizeButton);
                if (isHoveringInfo) drawNeonGlow(guiGraphics, infoButton);

                super.render(guiGraphics, mouseX, mouseY, partialTick);

                RenderSystem.enableBlend();
                if (this.toggleHudButton != null) {
                    // Toggle button has an empty label, so this on or off icon is what tells the
                    // player the current state.
                    ResourceLocation currentToggleIcon = isHudEnabled ? ON_ICON : OFF_ICON;
                    int iconSize = 16;
                    guiGraphics.blit(currentToggleIcon, this.toggleHudButton.getX() + 2, this.toggleHudButton.getY() + 2, 0, 0, iconSize, iconSize, iconSize, iconSize);
                }
                if (this.infoButton != null) guiGraphics.blit(INFO_ICON, this.infoButton.getX() + 2, this.infoButton.getY() + 2, 0, 0, 16, 16, 16, 16);
                RenderSystem.disableBlend();

                if (this.minecraft != null) {
                    guiGraphics.pose().pushPose();
                    guiGraphics.pose().translate(this.width / 2.0F, 55, 0);
                    // Header is drawn at twice size, and the icon inside is scaled a further 1.5,
                    // so it appears 48 pixels wide while still counting as 24 in the centring sum.
                    guiGraphics.pose().scale(2.0f, 2.0f, 1.0f);
                    int iconWidth = 24;
                    int textWidth = this.minecraft.font.width("BackguardAegis");
                    int spacing = 5;
                    int totalWidth = iconWidth + spacing + textWidth;
                    int startX = -totalWidth / 2;
                    guiGraphics.pose().pushPose();
                    guiGraphics.pose().translate(startX, -8, 0);
                    guiGraphics.pose().scale(1.5f, 1.5f, 1.0f);
                    RenderSystem.enableBlend();
                    guiGraphics.blit(TITLE_ICON, 0, 0, 0, 0, 16, 16, 16, 16);
                    RenderSystem.disableBlend();
                    guiGraphics.pose().popPose();
                    guiGraphics.drawString(this.minecraft.font, "BackguardAegis", startX + iconWidth + spacing, 0, 0xFFFFFF);
                    guiGraphics.pose().popPose();

                    guiGraphics.drawCenteredString(this.minecraft.font, Component.translatable("backguardaegis.gui.instructions"), this.width / 2, this.height / 2 - 15, 0xAAAAAA);
                }
            }

            guiGraphics.pose().pushPose();
            // Preview uses the HUD layer's translate-then-scale order, so it sits exactly where
            // the in-game icon will be drawn.
            guiGraphics.pose().translate(hudX, hudY, 0);
            guiGraphics.pose().scale(hudScale, hudScale, 1.0f);
            RenderSystem.enableBlend();
            // A disabled HUD is still shown here at 30 percent alpha so it can be placed before
            // switching it on.
            if (!isHudEnabled) RenderSystem.setShaderColor(1f, 1f, 1f, 0.3f);
            guiGraphics.blit(SHIELD_CHARGED, 0, 0, 0, 0, 16, 16, 16, 16);
            // Resets the global shader colour so the faded alpha does not carry into later
            // drawing.
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
            RenderSystem.disableBlend();
            guiGraphics.pose().popPose();
        }

        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            if (super.mouseClicked(mouseX, mouseY, button)) {
                this.setFocused(null);
                return true;
            }

            // A left click inside the scaled icon, edges included, starts a drag; the icon box is
            // 16 * hudScale pixels square.
            if (button == 0) {
                int size = 16 * hudScale;
                if (mouseX >= hudX && mouseX <= hudX + size && mouseY >= hudY && mouseY <= hudY + size) {
                    this.isDragging = true;
                    // Keeps the grab point under the cursor, for example icon at x 10 and click at
                    // 20 stores 10, so the icon does not jump its corner to the cursor.
                    this.dragOffsetX = (int) mouseX - hudX;
                    this.dragOffsetY = (int) mouseY - hudY;
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean mouseReleased(double mouseX, double mouseY, int button) {
            if (button == 0) this.isDragging = false;
            return super.mouseReleased(mouseX, mouseY, button);
        }

        @Override
        public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
            if (this.isDragging) {
                // New corner is the cursor minus the stored offset, then clamped to the window
                // with the same bounds as the HUD layer.
                hudX = (int) mouseX - this.dragOffsetX;
                hudY = (int) mouseY - this.dragOffsetY;
                if (minecraft != null) {
                    int maxW = minecraft.getWindow().getGuiScaledWidth() - (16 * hudScale);
                    int maxH = minecraft.getWindow().getGuiScaledHeight() - (16 * hudScale);
                    hudX = Mth.clamp(hudX, 0, maxW);
                    hudY = Mth.clamp(hudY, 0, maxH);
                }
                return true;
            }
            return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
        }

        @Override
        public void onClose() {
            // Saves on every close, so the final drag position and toggle state reach the config
            // file.
            saveConfig();
            super.onClose();
        }

        @Override public boolean isPauseScreen() { return false; }
    }
}
