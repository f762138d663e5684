/*
 * Defines the common config for the three shield cooldowns, all counted in ticks where 20 ticks
 * equal one second. A static block declares each value on one builder under the "Cooldown_Times"
 * section and then builds SPEC, which the mod class registers as a COMMON config. The shield break
 * handler reads one of these values to pick how long the lockout lasts.
 */
package com.lorritro.backguardaegis;

import net.neoforged.neoforge.common.ModConfigSpec;

public class Config {

    public static final ModConfigSpec SPEC;
    /**
     * Every value is clamped to 0..1200 ticks, so no cooldown can exceed 60 seconds.
     */
    public static final ModConfigSpec.IntValue STANDARD_COOLDOWN;
    public static final ModConfigSpec.IntValue AXE_PENALTY_COOLDOWN;
    public static final ModConfigSpec.IntValue PERSISTENCE_COOLDOWN;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        // Adds the comment header and opens the section, so the three keys below are stored inside
        // it.
        builder.comment(
                "=================================================",
                " SERVER CONFIGURATION MANUAL",
                "=================================================",
                "Welcome to the BackguardAegis configuration.",
                "Cooldown times are calculated in 'Ticks'.",
                "Remember that 20 Ticks = 1 Second.",
                "Example: If you want 10 seconds, set the value to 200."
        ).push("Cooldown_Times");

        // Standard Cooldown: Default is 200 ticks (10 seconds)
        STANDARD_COOLDOWN = builder
                .comment("Cooldown time after the Ultra Shield breaks. (Default: 200 = 10s)")
                .defineInRange("standardCooldown", 200, 0, 1200);

        // Axe Penalty: Default is 300 ticks (15 seconds)
        AXE_PENALTY_COOLDOWN = builder
                .comment("Cooldown time if the shield is broken by an AXE. (Default: 300 = 15s)")
                .defineInRange("axePenaltyCooldown", 300, 0, 1200);

        // Persistence: Default is 280 ticks (14 seconds)
        PERSISTENCE_COOLDOWN = builder
                .comment("Cooldown time if you are saved by the PERSISTENCE enchantment. (Default: 280 = 14s)")
                .defineInRange("persistenceCooldown", 280, 0, 1200);

        builder.pop(); // Closes the "Cooldown_Times" category menu

        // SPEC is built only after pop, so it holds all three values in a closed section.
        SPEC = builder.build();
    }
}
