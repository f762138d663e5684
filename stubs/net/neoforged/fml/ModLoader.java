// Plain stand-in for FML's mod loading: finds the mods from META-INF/neoforge.mods.toml and the classes beside it,
// builds them, and fires the lifecycle events on their buses in the game's order.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterItemDecorationsEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.RegisterEvent;

public class ModLoader {
    // the game folder: run/ under the working folder, or the folder the system property gameDir names
    public static final Path GAME_DIR = Path.of(System.getProperty("gameDir", "run"));
    private static final Map<String, ModContainer> MODS = new LinkedHashMap<>();
    private static Path root;

    // loads the mods once, as the given side
    public static synchronized Map<String, ModContainer> load(Dist dist) throws Exception {
        if (!MODS.isEmpty()) return MODS;
        root = Path.of(ModLoader.class.getResource("/META-INF/neoforge.mods.toml").toURI()).getParent().getParent();
        Config toml = new TomlParser().parse(root.resolve("META-INF/neoforge.mods.toml"), FileNotFoundAction.THROW_ERROR);
        for (Config mod : toml.<List<Config>>get("mods")) MODS.put(mod.get("modId"), new ModContainer(mod.get("modId")));

        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".").replaceAll("\\.class$", "");
                Class<?> type = Class.forName(name, false, ModLoader.class.getClassLoader());
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && Arrays.asList(mod.dist()).contains(dist)) construct(type, MODS.get(mod.value()), dist);
                // Each annotated class goes on the game bus here, whatever bus or side it names;
                // FML puts it on the mod bus when asked and skips it on other sides.
                if (type.isAnnotationPresent(EventBusSubscriber.class)) NeoForge.EVENT_BUS.register(type);
            }
        }

        postToMods(new RegisterEvent(Registries.ITEM));
        postToMods(new RegisterEvent(Registries.CREATIVE_MODE_TAB));
        for (String modId : MODS.keySet()) loadResources(modId);
        loadConfigs();
        postToMods(new FMLCommonSetupEvent());
        if (dist == Dist.CLIENT) {
            postToMods(new FMLClientSetupEvent());
            postToMods(new RegisterKeyMappingsEvent());
            postToMods(new RegisterGuiLayersEvent());
            postToMods(new RegisterItemDecorationsEvent());
        }
        return MODS;
    }

    // FML hands a mod's constructor the parameters it declares, in any order
    private static void construct(Class<?> type, ModContainer container, Dist dist) throws Exception {
        Constructor<?> constructor = type.getConstructors()[0];
        Object[] args = Arrays.stream(constructor.getParameterTypes())
                .map(param -> param == IEventBus.class ? container.getEventBus() : param == ModContainer.class ? container : dist)
                .toArray();
        constructor.newInstance(args);
    }

    private static void postToMods(Event event) {
        MODS.values().forEach(mod -> mod.getEventBus().post(event));
    }

    // the mod's data pack enchantments and its en_us lang file
    private static void loadResources(String modId) throws IOException {
        Path enchantments = root.resolve("data/" + modId + "/enchantment");
        if (Files.isDirectory(enchantments)) {
            try (Stream<Path> files = Files.list(enchantments)) {
                for (Path file : files.sorted().toList()) {
                    String id = file.getFileName().toString().replaceAll("\\.json$", "");
                    JsonObject json = read(file);
                    // Only the description's translation key is read here; the game decodes the
                    // whole enchantment definition when a world's data packs load.
                    Enchantment enchantment = new Enchantment(Component.translatable(json.getAsJsonObject("description").get("translate").getAsString()));
                    RegistryAccess.GAME.registryOrThrow(Registries.ENCHANTMENT)
                            .register(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.fromNamespaceAndPath(modId, id)), enchantment);
                }
            }
        }
        Path lang = root.resolve("assets/" + modId + "/lang/en_us.json");
        // Only en_us is read here, whatever language the client has selected.
        if (Files.exists(lang)) read(lang).entrySet().forEach(entry -> Component.LANGUAGE.put(entry.getKey(), entry.getValue().getAsString()));
    }

    private static JsonObject read(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file)) {
            return new Gson().fromJson(reader, JsonObject.class);
        }
    }

    // each registered config from config/<modid>-<type>.toml under the game folder
    public static void loadConfigs() throws IOException {
        for (ModContainer mod : MODS.values()) {
            for (var config : mod.configs.entrySet()) {
                // Server configs land in config/ too, while NeoForge keeps them per world in
                // serverconfig and loads them when the server starts.
                String fileName = mod.getModId() + "-" + config.getKey().name().toLowerCase(Locale.ROOT) + ".toml";
                config.getValue().load(GAME_DIR.resolve("config").resolve(fileName));
            }
        }
    }
}
