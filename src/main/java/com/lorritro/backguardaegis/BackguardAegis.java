package com.lorritro.backguardaegis;

import com.mojang.logging.LogUtils;

import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

/**
 * The mod id is also the namespace of the three enchantment keys, the item and creative tab
 * registers, and the config translation key below.
 */
@Mod(BackguardAegis.MODID)
public class BackguardAegis {
    public static final String MODID = "backguardaegis";

    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * These keys only point into the enchantment registry and nothing here registers them. If no
     * entry exists under a key, the tab skips those books through ifPresent.
     */
    public static final ResourceKey<Enchantment> REFLECTION_KEY = ResourceKey.create(
            Registries.ENCHANTMENT,
            ResourceLocation.fromNamespaceAndPath(MODID, "reflection")
    );
    public static final ResourceKey<Enchantment> EFFICIENCY_KEY = ResourceKey.create(
            Registries.ENCHANTMENT,
            ResourceLocation.fromNamespaceAndPath(MODID, "efficiency")
    );

    public static final ResourceKey<Enchantment> PERSISTENCE_KEY = ResourceKey.create(
            Registries.ENCHANTMENT,
            ResourceLocation.fromNamespaceAndPath(MODID, "persistence")
    );

    // Create Deferred Registers to hold Items and CreativeModeTabs
    // which will all be registered under the "backguardaegis" namespace
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);

    // Creates a registration for an Item named "main_icon"
    // Registers the main icon item
    public static final DeferredItem<Item> MAIN_ICON = ITEMS.registerSimpleItem("main_icon", new Item.Properties());


    // Creates a creative tab with the id "backguardaegis:backguardaegis_tab"
    public static final Supplier<CreativeModeTab> BACKGUARDAEGIS_TAB = CREATIVE_MODE_TABS.register("backguardaegis_tab", () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.backguardaegis.main"))
            .icon(() -> MAIN_ICON.get().getDefaultInstance())
            .displayItems((parameters, output) -> {
                // Gets a lookup for the ENCHANTMENT registry
                HolderLookup.RegistryLookup<Enchantment> enchantmentRegistry = parameters.holders().lookupOrThrow(Registries.ENCHANTMENT);

                // --- Reflection Enchantment (Levels 1-5) ---
                enchantmentRegistry.get(REFLECTION_KEY).ifPresent(enchantmentHolder -> {
                    // Level ranges are fixed here and not read from each enchantment's maximum, so
                    // they must be kept in step with its definition by hand.
                    for (int level = 1; level <= 5; level++) {
                        // Create the enchantment instance with the specific level
                        EnchantmentInstance enchantmentInstance = new EnchantmentInstance(enchantmentHolder, level);
                        // Each level becomes its own stored-enchantment book, so Reflection adds
                        // five tab entries.
                        ItemStack enchantedBook = EnchantedBookItem.createForEnchantment(enchantmentInstance);
                        // Add the final stack to the creative tab
                        output.accept(enchantedBook);
                    }
                });

                // --- Efficiency Enchantment (Levels 1-3) ---
                enchantmentRegistry.get(EFFICIENCY_KEY).ifPresent(enchantmentHolder -> {
                    // Efficiency stops at 3 because the charge time in ShieldEventsHandler already
                    // hits its 25-tick floor at level 3.
                    for (int level = 1; level <= 3; level++) {
                        // Create the enchantment instance with the specific level
                        EnchantmentInstance enchantmentInstance = new EnchantmentInstance(enchantmentHolder, level);
                        ItemStack enchantedBook = EnchantedBookItem.createForEnchantment(enchantmentInstance);
                        // Add the final stack to the creative tab
                        output.accept(enchantedBook);
                    }
                });

                // --- Persistence Enchantment (Level 1) ---
                enchantmentRegistry.get(PERSISTENCE_KEY).ifPresent(enchantmentHolder -> {
                    // Create the enchantment instance with the specific level
                    EnchantmentInstance enchantmentInstance = new EnchantmentInstance(enchantmentHolder, 1);
                    // Persistence only tracks whether the first save has been used, so a single
                    // level is offered.
                    ItemStack enchantedBook = EnchantedBookItem.createForEnchantment(enchantmentInstance);
                    // Add the final stack to the creative tab
                    output.accept(enchantedBook);
                });

            }).build());

    // The constructor for the mod class is the first code that is run when your mod is loaded.
    // FML will recognize some parameter types like IEventBus or ModContainer and pass them in automatically.
    public BackguardAegis(IEventBus modEventBus, ModContainer modContainer) {
        // Register the commonSetup method for modloading
        modEventBus.addListener(this::commonSetup);

        // Register the Deferred Register to the mod event bus so items get registered
        ITEMS.register(modEventBus);

        // Register the Deferred Register to the mod event bus so tabs get registered
        CREATIVE_MODE_TABS.register(modEventBus);

        // Registers the mod's config file
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }

    /**
     * This only logs; all gameplay runs through ShieldEventsHandler's game-bus listeners.
     */
    private void commonSetup(final FMLCommonSetupEvent event) {
        LOGGER.info("BackguardAegis by Sample Modworks successfully initialized!");
    }
}
