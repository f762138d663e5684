/*
 * Checks what loading the mod registers and configures. MAIN_ICON and the creative tab must be the
 * very objects found in the game's registries, and the tab must list nine enchanted books in a
 * fixed order. The common config file must be generated with its manual and defaults, read back
 * and corrected, and a config screen factory must be attached to the mod container. The config
 * test changes the file on disk and restores it in finally, so later tests see the defaults again.
 */
package com.lorritro.backguardaegis;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import org.junit.jupiter.api.Test;

class CommonJobsTest {
    /**
     * Reading Game.MOD runs Game's static block, which loads the mod once for the whole test run.
     */
    private static final ModContainer MOD = Game.MOD;
    private static final Path CONFIG = ModLoader.GAME_DIR.resolve("config/backguardaegis-common.toml");

    /**
     * Looks the entry up under the mod's namespace and the given path; orElseThrow fails the test
     * if nothing was registered there.
     */
    private static <T> T registered(ResourceKey<? extends Registry<T>> registry, String name) {
        return RegistryAccess.GAME.registryOrThrow(registry)
                .getHolder(ResourceKey.create(registry, ResourceLocation.fromNamespaceAndPath(BackguardAegis.MODID, name))).orElseThrow().value();
    }

    @Test
    void loadRegistersItemTabAndConfig() {
        assertEquals(BackguardAegis.MODID, MOD.getModId());
        assertSame(BackguardAegis.MAIN_ICON.get(), registered(Registries.ITEM, "main_icon"));
        assertSame(BackguardAegis.BACKGUARDAEGIS_TAB.get(), registered(Registries.CREATIVE_MODE_TAB, "backguardaegis_tab"));
        assertNotNull(Config.STANDARD_COOLDOWN.get());
    }

    @Test
    void creativeTabShowsTheNineBooks() {
        CreativeModeTab tab = registered(Registries.CREATIVE_MODE_TAB, "backguardaegis_tab");
        // Contents are built before getDisplayItems is read; the parameters carry the registry
        // access used to find the enchantments.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(RegistryAccess.GAME));
        assertEquals("BackguardAegis", tab.getDisplayName().getString());
        assertSame(BackguardAegis.MAIN_ICON.get(), tab.getIconItem().getItem());
        List<ItemStack> books = tab.getDisplayItems();
        assertEquals(9, books.size());
        // Reflection I–V, then Efficiency I–III, then Persistence I; for example i = 6 picks
        // EFFICIENCY_KEY and expects level 2.
        int[] levels = {1, 2, 3, 4, 5, 1, 2, 3, 1};
        for (int i = 0; i < 9; i++) {
            var key = i < 5 ? BackguardAegis.REFLECTION_KEY : i < 8 ? BackguardAegis.EFFICIENCY_KEY : BackguardAegis.PERSISTENCE_KEY;
            var holder = RegistryAccess.GAME.registryOrThrow(Registries.ENCHANTMENT).getHolder(key).orElseThrow();
            assertSame(Items.ENCHANTED_BOOK, books.get(i).getItem());
            assertEquals(levels[i], books.get(i).getEnchantmentLevel(holder));
            assertEquals(i < 5 ? "Reflection" : i < 8 ? "Efficiency" : "Persistence", holder.value().description().getString());
        }
    }

    @Test
    void configFileIsWrittenReadAndCorrected() throws Exception {
        // Deleting the file makes loadConfigs write a fresh one from the defaults.
        Files.deleteIfExists(CONFIG);
        ModLoader.loadConfigs();
        String written = Files.readString(CONFIG);
        assertTrue(written.contains("SERVER CONFIGURATION MANUAL"));
        assertTrue(written.contains("standardCooldown = 200") && written.contains("axePenaltyCooldown = 300") && written.contains("persistenceCooldown = 280"));

        // 120 is accepted, while 5000 is replaced by the default 300, as asserted next.
        Files.writeString(CONFIG, written.replace("standardCooldown = 200", "standardCooldown = 120").replace("axePenaltyCooldown = 300", "axePenaltyCooldown = 5000"));
        ModLoader.loadConfigs();
        try {
            assertEquals(300, Config.AXE_PENALTY_COOLDOWN.get());
            // A plain shield broken from behind uses the standard cooldown, so 120 here shows the
            // handler reads the reloaded value.
            Game game = new Game(null, 0);
            game.tick(40);
            game.hit(game.mob(0, -1.5), 4.0f);
            assertEquals(120, game.cooldownTicks());
        } finally {
            Files.delete(CONFIG);
            ModLoader.loadConfigs();
        }
    }

    @Test
    void configButtonOpensConfigurationScreen() {
        IConfigScreenFactory factory = MOD.getCustomExtension(IConfigScreenFactory.class).orElseThrow();
        // createScreen is given a null parent screen here.
        assertInstanceOf(ConfigurationScreen.class, factory.createScreen(MOD, null));
    }
}
