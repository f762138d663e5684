// Plain stand-in for Minecraft's LayeredDraw: a layer drawn over each frame.
package net.minecraft.client.gui;

public class LayeredDraw {
    public interface Layer {
        void render(GuiGraphics guiGraphics, float partialTick);
    }
}
