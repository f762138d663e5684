// Plain stand-in for Minecraft's Component: a literal text, or a key resolved against the en_us lang files of the loaded mods.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class Component {
    public static final Map<String, String> LANGUAGE = new HashMap<>();

    private final String text;
    private final boolean literal;
    private final Object[] args;

    private Component(String text, boolean literal, Object[] args) {
        this.text = text;
        this.literal = literal;
        this.args = args;
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, false, args);
    }

    public static Component literal(String text) {
        return new Component(text, true, new Object[0]);
    }

    public String getString() {
        if (literal) return text;
        Object[] resolved = Arrays.stream(args).map(arg -> arg instanceof Component component ? component.getString() : arg).toArray();
        return String.format(LANGUAGE.getOrDefault(text, text), resolved);
    }
}
