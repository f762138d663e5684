// Plain stand-in for Minecraft's InputConstants: the key kinds and the Escape key code.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int KEY_ESCAPE = 256;

    public enum Type { KEYSYM }
}
