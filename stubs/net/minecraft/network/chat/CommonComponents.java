// Plain stand-in for Minecraft's CommonComponents: the game's own "Back" text, as its lang file gives it.
package net.minecraft.network.chat;

public class CommonComponents {
    public static final Component GUI_BACK = Component.literal("Back");
}
