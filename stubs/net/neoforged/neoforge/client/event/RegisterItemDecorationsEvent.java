// Plain stand-in for NeoForge's RegisterItemDecorationsEvent: a decorator drawn over each stack of its item in a slot.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.client.IItemDecorator;

public class RegisterItemDecorationsEvent extends Event {
    public void register(Item item, IItemDecorator decorator) {
        GuiGraphics.DECORATORS.computeIfAbsent(item, key -> new ArrayList<>()).add(decorator);
    }
}
