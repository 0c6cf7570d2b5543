// Stand-in for the game's start, playing NeoForge's loader and Minecraft: it reads the mod id from
// META-INF/neoforge.mods.toml, constructs that @Mod class, posts the registration events, opens a
// single-player world (or with --server a dedicated server's console), then turns each typed line
// into what a player does and prints what the game shows.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class Main {
    private static final Map<String, Integer> KEYS = Map.of(
        "V", InputConstants.KEY_V,
        "N", InputConstants.KEY_N,
        "ENTER", InputConstants.KEY_RETURN,
        "ESCAPE", InputConstants.KEY_ESCAPE
    );
    private static final List<KeyMapping> KEY_MAPPINGS = new ArrayList<>();
    private static MinecraftServer server;
    private static CommandDispatcher<CommandSourceStack> clientCommands;

    private Main() {
    }

    /**
     * Arguments: the game directory (default run), --server for a dedicated server, and
     * --without-watermedia to start without that mod.
     */
    public static void main(String[] args) throws Exception {
        Class<?> game = load(List.of(args).contains("--without-watermedia")).loadClass(Main.class.getName());
        game.getMethod("start", String[].class).invoke(null, (Object) args);
        Method act = game.getMethod("act", String.class);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null && !line.strip().equals("quit"); line = input.readLine()) {
            act.invoke(null, line.strip());
        }
    }

    /**
     * Each start gets its own class loader over the mod and the stand-ins, so it shares no state
     * with another start in the same JVM; without WaterMedia, that mod's classes are not found.
     */
    public static ClassLoader load(boolean withoutWaterMedia) {
        URL classes = Main.class.getProtectionDomain().getCodeSource().getLocation();
        return new URLClassLoader(new URL[] {classes}, Main.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (withoutWaterMedia && name.startsWith("org.watermedia.")) {
                    throw new ClassNotFoundException(name);
                }
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    if (loaded != null) {
                        return loaded;
                    }
                    try {
                        return findClass(name);
                    } catch (ClassNotFoundException notInClasses) {
                        return super.loadClass(name, resolve);
                    }
                }
            }
        };
    }

    public static void start(String[] args) throws Exception {
        List<String> options = List.of(args);
        boolean dedicated = options.contains("--server");
        // The game directory is the first argument that does not start with --, or run if there is
        // none; Minecraft's Main takes it from the --gameDir option instead.
        FMLPaths.loadAbsolutePaths(Path.of(options.stream().filter(option -> !option.startsWith("--")).findFirst().orElse("run")));
        // Minecraft starts a dedicated server from a separate main class; here the same start
        // picks the side from --server.
        FMLEnvironment.dist = dedicated ? Dist.DEDICATED_SERVER : Dist.CLIENT;

        IEventBus modBus = BusBuilder.builder().build();
        ModLoadingContext.get().setActiveContainer(new ModContainer(modBus));
        modClass(modId()).getConstructor(IEventBus.class).newInstance(modBus);
        modBus.post(new RegisterPayloadHandlersEvent());
        // Dev and Alex are both online from the start, while a real single-player world opens with
        // only the host; Dev, first in the list, is the player that join plays as.
        server = new MinecraftServer(List.of(new ServerPlayer(profile("Dev")), new ServerPlayer(profile("Alex"))));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands()));
        if (dedicated) {
            System.out.println("Dedicated server with Dev and Alex online; type console commands, quit to stop.");
            return;
        }
        KEY_MAPPINGS.addAll(modBus.post(new RegisterKeyMappingsEvent()).getKeyMappings());
        clientCommands = NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(new CommandDispatcher<>())).getDispatcher();
        join();
        System.out.println("Single-player world as Dev (operator) with Alex online. Actions: /command, key V|N|ENTER|ESCAPE,"
            + " click X Y, type TEXT, clipboard TEXT, wait SECONDS, frame, leave, join, quit.");
    }

    public static void act(String line) throws Exception {
        if (line.isBlank()) {
            return;
        }
        if (FMLEnvironment.dist == Dist.DEDICATED_SERVER) {
            command(server.getCommands(), line, new CommandSourceStack(4, server, Main::console), Main::console);
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "key" -> key(minecraft, rest.toUpperCase(Locale.ROOT));
            case "click" -> {
                String[] position = rest.split(" ");
                if (minecraft.screen != null) {
                    minecraft.screen.mouseClicked(Double.parseDouble(position[0]), Double.parseDouble(position[1]), 0);
                }
            }
            case "type" -> rest.chars().forEach(character -> {
                if (minecraft.screen != null) {
                    minecraft.screen.charTyped((char) character, 0);
                }
            });
            case "clipboard" -> minecraft.keyboardHandler.setClipboard(rest);
            case "wait" -> {
                // Ticks run only here, in key and in join, while the game ticks 20 times a second
                // on its own; so wait 1.5 gives 30 ticks, 50 ms apart.
                for (long ticks = Math.round(Double.parseDouble(rest) * 20); ticks > 0; ticks--) {
                    Thread.sleep(50);
                    tick();
                }
            }
            case "frame" -> {
                System.out.println("frame:");
                GuiGraphics graphics = new GuiGraphics();
                NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
                if (minecraft.screen != null) {
                    minecraft.screen.render(graphics, -1, -1, 0.0F);
                }
            }
            case "leave" -> {
                minecraft.setScreen(null);
                minecraft.level = null;
                minecraft.player = null;
                minecraft.setConnection(null);
            }
            case "join" -> join();
            default -> chat(minecraft, line);
        }
        minecraft.runTasks();
    }

    private static void chat(Minecraft minecraft, String line) {
        if (!line.startsWith("/")) {
            System.out.println("Unknown action: " + line);
        } else if (minecraft.player == null) {
            System.out.println("Not in a world; join first.");
        } else {
            // A command that parses on the client runs there; anything else goes to the server.
            LocalPlayer player = minecraft.player;
            try {
                clientCommands.execute(line.substring(1), new CommandSourceStack(4, null, message -> player.displayClientMessage(message, false)));
            } catch (CommandSyntaxException notForClient) {
                ServerPlayer sender = minecraft.getConnection().getServerPlayer();
                command(server.getCommands(), line.substring(1), new CommandSourceStack(4, server, sender::sendSystemMessage), sender::sendSystemMessage);
            }
        }
    }

    private static void command(CommandDispatcher<CommandSourceStack> commands, String line, CommandSourceStack source, Consumer<Component> errors) {
        try {
            commands.execute(line.startsWith("/") ? line.substring(1) : line, source);
        } catch (CommandSyntaxException error) {
            errors.accept(Component.literal(error.getMessage()));
        }
    }

    private static void console(Component message) {
        System.out.println("[server] " + message.getString());
    }

    private static void key(Minecraft minecraft, String name) {
        Integer keyCode = KEYS.get(name);
        if (keyCode == null) {
            System.out.println("Unknown key: " + name + " (keys: " + String.join(", ", KEYS.keySet()) + ")");
        } else if (minecraft.screen != null) {
            minecraft.screen.keyPressed(keyCode, 0, 0);
        } else {
            KEY_MAPPINGS.stream().filter(mapping -> mapping.getKey() == keyCode).forEach(KeyMapping::click);
            // The game handles the press on its next tick.
            tick();
        }
    }

    private static void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        Minecraft.getInstance().runTasks();
    }

    private static void join() {
        Minecraft minecraft = Minecraft.getInstance();
        ServerPlayer host = server.getPlayers().getFirst();
        minecraft.level = new ClientLevel();
        minecraft.player = new LocalPlayer(host.getGameProfile());
        // Each skin id is built from the lowercased name, so Dev gets minecraft:skins/dev; the
        // game looks skins up through its skin manager.
        minecraft.setConnection(new ClientPacketListener(host, server.getPlayers().stream()
            .map(player -> new PlayerInfo(player.getGameProfile(), new PlayerSkin(
                ResourceLocation.fromNamespaceAndPath("minecraft", "skins/" + player.getGameProfile().getName().toLowerCase(Locale.ROOT)))))
            .toList()));
        // Loading the world takes at least a tick.
        tick();
    }

    private static GameProfile profile(String name) {
        return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    private static String modId() throws Exception {
        try (InputStream toml = Main.class.getResourceAsStream("/META-INF/neoforge.mods.toml")) {
            // Takes the first modId match anywhere in the text; FML parses the TOML and reads
            // every [[mods]] entry.
            Matcher modId = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(toml.readAllBytes(), StandardCharsets.UTF_8));
            if (!modId.find()) {
                throw new IllegalStateException("No modId in META-INF/neoforge.mods.toml");
            }
            return modId.group(1);
        }
    }

    /**
     * Like the loader, looks for the annotation in the class files before loading any of them, so
     * no other class is loaded.
     */
    private static Class<?> modClass(String modId) throws Exception {
        Path root = Path.of(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                // FML scans class files for annotations with ASM; this only looks for the
                // descriptor's bytes, then confirms on the class, loaded without being
                // initialized.
                if (!new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains("Lnet/neoforged/fml/common/Mod;")) {
                    continue;
                }
                String name = root.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                Class<?> candidate = Class.forName(name, false, Main.class.getClassLoader());
                Mod mod = candidate.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) {
                    return candidate;
                }
            }
        }
        throw new IllegalStateException("No @Mod class for " + modId);
    }
}
