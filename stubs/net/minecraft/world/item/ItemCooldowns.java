// Plain stand-in for Minecraft's ItemCooldowns: cooldowns by item, counted down each tick.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    // each cooldown: {total ticks, ticks left}
    private final Map<Item, int[]> cooldowns = new HashMap<>();

    public void addCooldown(Item item, int ticks) {
        cooldowns.put(item, new int[]{ticks, ticks});
    }

    public boolean isOnCooldown(Item item) {
        return getCooldownPercent(item, 0.0f) > 0.0f;
    }

    public float getCooldownPercent(Item item, float partialTick) {
        int[] cooldown = cooldowns.get(item);
        return cooldown == null ? 0.0f : Math.max(0.0f, (cooldown[1] - partialTick) / cooldown[0]);
    }

    public void tick() {
        cooldowns.values().removeIf(cooldown -> --cooldown[1] <= 0);
    }
}
