// Plain stand-in for Minecraft's GuiGraphics: no OpenGL; each draw is kept as a line of text, in screen coordinates.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.IItemDecorator;

public class GuiGraphics {
    public static final Map<Item, List<IItemDecorator>> DECORATORS = new HashMap<>();

    public final List<String> drawn = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() { return pose; }

    private void draw(String what, double x, double y, double width, double height) {
        double[] at = pose.last();
        float[] color = RenderSystem.getShaderColor();
        String tint = color[0] * color[1] * color[2] * color[3] == 1.0f ? ""
                : String.format(Locale.ROOT, " tinted %.2f,%.2f,%.2f,%.2f", color[0], color[1], color[2], color[3]);
        drawn.add(String.format(Locale.ROOT, "%s at %d,%d size %dx%d%s", what, Math.round(at[0] + x * at[2]), Math.round(at[1] + y * at[3]),
                Math.round(width * at[2]), Math.round(height * at[3]), tint));
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        draw("fill " + Integer.toHexString(color), minX, minY, maxX - minX, maxY - minY);
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        boolean present = GuiGraphics.class.getResource("/assets/" + texture.namespace() + "/" + texture.path()) != null;
        draw("blit " + texture + (present ? "" : " MISSING"), x, y, width, height);
    }

    public void drawString(Font font, String text, int x, int y, int color) {
        // The color is ignored and no shadow is drawn, while the game's drawString draws in that
        // color with a drop shadow and returns the x where the text ends.
        draw("text '" + text + "'", x, y, font.width(text), font.lineHeight);
    }

    public void drawString(Font font, Component text, int x, int y, int color) {
        drawString(font, text.getString(), x, y, color);
    }

    public void drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        drawString(font, text.text(), x, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void enableScissor(int minX, int minY, int maxX, int maxY) {
        draw("scissor", minX, minY, maxX - minX, maxY - minY);
    }

    public void disableScissor() { drawn.add("scissor off"); }

    // a stack drawn in a slot: the decorators registered for its item
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        // Only the registered decorators run here; the game's renderItemDecorations also draws the
        // stack count, durability bar and cooldown overlay.
        for (IItemDecorator decorator : DECORATORS.getOrDefault(stack.getItem(), List.of())) {
            decorator.render(this, font, stack, x, y);
        }
    }
}
