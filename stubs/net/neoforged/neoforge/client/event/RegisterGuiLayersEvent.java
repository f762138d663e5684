// Plain stand-in for NeoForge's RegisterGuiLayersEvent: a layer registered above all is drawn last in each frame.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;

public class RegisterGuiLayersEvent extends Event {
    /**
     * The id is ignored here, while NeoForge keys each layer by it.
     */
    public void registerAboveAll(ResourceLocation id, LayeredDraw.Layer layer) {
        Minecraft.getInstance().layers.add(layer);
    }
}
