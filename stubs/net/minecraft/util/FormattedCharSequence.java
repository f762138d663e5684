// Plain stand-in for Minecraft's FormattedCharSequence: one wrapped line of text.
package net.minecraft.util;

public record FormattedCharSequence(String text) {}
