// Stand-in host: the game itself, like a singleplayer world opened to other players. It loads the mod as Forge
// would, runs the integrated server and this process's client in one JVM, and runs the typed lines of DESIGN.md.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.server.ServerLifecycleHooks;
import yesman.epicfight.main.EpicFightMod;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public final class Game {
    public static final int TAB_KEY = 258;

    public final Minecraft minecraft;
    public final MinecraftServer server;
    public final ForgeGui gui;
    private Path dataPacks;
    private final List<PreparableReloadListener> reloadListeners = new ArrayList<>();
    private String ownerName;
    /** What the world keeps of each player who left (their capabilities' NBT), given back when they join again. */
    public final Map<UUID, CompoundTag> playerData = new HashMap<>();

    public Game(Path dataPacks, boolean epicFight) {
        this.dataPacks = dataPacks;
        if (epicFight) {
            EpicFightMod.enable();
        }
        this.minecraft = new Minecraft();
        this.gui = new ForgeGui(minecraft);
        loadMods();

        this.server = new MinecraftServer();
        ServerLifecycleHooks.setCurrentServer(server);
        ServerPlayer.DEATH_HANDLER = this::respawn;
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        AddReloadListenerEvent reloadEvent = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(reloadEvent);
        reloadListeners.addAll(reloadEvent.getListeners());
        reloadDataPacks();
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        drain();
    }

    /** Finds the mod's classes next to its mods.toml, constructs the @Mod class and registers its subscribers. */
    private void loadMods() {
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();
        IEventBus modBus = context.getModEventBus();
        List<Class<?>> classes = modClasses();
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null) {
                ModList.get().addLoaded(mod.value());
            }
        }
        try {
            for (Class<?> c : classes) {
                if (c.isAnnotationPresent(Mod.class)) {
                    c.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("could not construct the mod", e);
        }
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber subscriber = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            }
        }
        modBus.post(new RegisterCapabilitiesEvent());
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new RegisterKeyMappingsEvent());
        modBus.post(new RegisterGuiOverlaysEvent(gui));
    }

    private static List<Class<?>> modClasses() {
        List<Class<?>> classes = new ArrayList<>();
        ClassLoader loader = Game.class.getClassLoader();
        try {
            Enumeration<URL> tomls = loader.getResources("META-INF/mods.toml");
            while (tomls.hasMoreElements()) {
                Path root = Path.of(tomls.nextElement().toURI()).getParent().getParent();
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                        String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                        Class<?> c = Class.forName(name.substring(0, name.length() - 6), false, loader);
                        if (c.isAnnotationPresent(Mod.class) || c.isAnnotationPresent(Mod.EventBusSubscriber.class)) {
                            classes.add(c);
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException("could not scan the mod's classes", e);
        }
        return classes;
    }

    /** The data pack folder the next reload reads (tests point it at a folder of their own). */
    public void setDataPacks(Path dataPacks) {
        this.dataPacks = dataPacks;
    }

    private void reloadDataPacks() {
        ResourceManager resourceManager = ResourceManager.forDataPacks(dataPacks);
        for (PreparableReloadListener listener : reloadListeners) {
            listener.reload(resourceManager);
        }
    }

    /** Runs one typed line and returns what it printed. Returns null for stop. */
    public List<String> run(String line) {
        int from = Output.LINES.size();
        String[] args = line.trim().split("\\s+");
        switch (args[0]) {
            case "" -> {
            }
            case "join" -> join(args[1]);
            case "leave" -> leave(player(args[1]));
            case "tick" -> tick(args.length > 1 ? Integer.parseInt(args[1]) : 1);
            case "tp" -> player(args[1]).teleportTo(Double.parseDouble(args[2]), Double.parseDouble(args[3]), Double.parseDouble(args[4]));
            case "kill" -> kill(player(args[1]), args.length > 2 ? player(args[2]) : null);
            case "drop" -> drop(player(args[1]));
            case "player" -> describe(player(args[1]));
            case "key" -> key(args[1]);
            case "screen" -> screen();
            case "click" -> click(line.trim().substring(5).trim());
            case "type" -> type(line.trim().substring(4).trim());
            case "scroll" -> scroll(Double.parseDouble(args[1]), Double.parseDouble(args[2]), Double.parseDouble(args[3]));
            case "hud" -> hud();
            case "reload" -> reload();
            case "stop" -> {
                stop();
                return null;
            }
            case "as" -> {
                ServerPlayer player = player(args[1]);
                String command = line.trim().substring(2).trim().substring(args[1].length()).trim();
                server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
            }
            default -> server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line.trim());
        }
        drain();
        return new ArrayList<>(Output.LINES.subList(from, Output.LINES.size()));
    }

    public ServerPlayer player(String name) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name);
        }
        return player;
    }

    /** The player's state; with Epic Fight present, also their skills. */
    private void describe(ServerPlayer player) {
        Output.println(player.describe());
        if (ModList.get().isLoaded(EpicFightMod.MODID)) {
            Output.println(EpicFightCapabilities.getEntityPatch(player, ServerPlayerPatch.class).getSkillCapability().describe());
        }
    }

    public ServerPlayer join(String name) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        if (ownerName == null) {
            ownerName = name;
            server.setSingleplayerProfile(profile);
        }
        ServerPlayer player = new ServerPlayer(server, server.overworld(), profile);
        if (playerData.containsKey(profile.getId())) {
            player.deserializeCaps(playerData.get(profile.getId()));
        }
        server.getPlayerList().placeNewPlayer(player);
        if (name.equals(ownerName)) {
            minecraft.connect(new LocalPlayer(minecraft.clientLevel(), profile));
            for (ServerPlayer other : server.getPlayerList().getPlayers()) {
                if (other != player) {
                    clientAdd(other.getGameProfile());
                }
            }
        }
        clientAdd(profile);
        MinecraftForge.EVENT_BUS.post(new OnDatapackSyncEvent(server.getPlayerList(), player));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        syncClient();
        return player;
    }

    private void clientAdd(GameProfile profile) {
        if (minecraft.f_91074_ == null) {
            return;
        }
        minecraft.getConnection().addPlayer(new PlayerInfo(profile));
        if (!profile.getName().equals(ownerName)) {
            minecraft.clientLevel().addPlayer(new RemotePlayer(minecraft.clientLevel(), profile));
        }
    }

    /** The world keeps the player's data as it is once the mods have heard of the logout. */
    public void leave(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        playerData.put(player.m_20148_(), player.serializeCaps());
        server.getPlayerList().remove(player);
        if (player.getGameProfile().getName().equals(ownerName)) {
            minecraft.disconnect();
        } else if (minecraft.f_91074_ != null) {
            minecraft.getConnection().removePlayer(player.m_20148_());
            minecraft.clientLevel().removePlayer(player.m_20148_());
        }
    }

    private void respawn(ServerPlayer old) {
        ServerPlayer player = server.getPlayerList().respawn(old);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick();
        }
    }

    private void tick() {
        server.runAllTasks();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (ServerPlayer player : new ArrayList<>(server.getPlayerList().getPlayers())) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            player.m_8119_();
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        syncClient();
        minecraft.runAllTasks();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        // Both client tick phases are posted back to back, unlike the game, which runs the
        // client's own tick between them.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        LocalPlayer local = minecraft.f_91074_;
        if (local != null) {
            // The local player's tick events are posted, but the local player itself is never
            // ticked here, unlike the game.
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, local));
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, local));
        }
        if (minecraft.f_91080_ != null) {
            minecraft.f_91080_.m_86600_();
        }
    }

    /** Stands in for the entity packets: the client's copies of the players follow the server's. */
    private void syncClient() {
        if (minecraft.f_91074_ == null) {
            return;
        }
        for (AbstractClientPlayer copy : minecraft.clientLevel().players()) {
            ServerPlayer player = server.getPlayerList().getPlayer(copy.m_20148_());
            if (player != null) {
                copy.copyStateFrom(player);
            }
        }
    }

    /** Drains the work both sides queued, until neither has any left. */
    public void drain() {
        while (server.runAllTasks() | minecraft.runAllTasks()) {
            syncClient();
        }
        syncClient();
    }

    /** A spectator cannot attack, so a spectator killer counts as none. */
    private void kill(ServerPlayer player, ServerPlayer killer) {
        DamageSource source = killer != null && !killer.m_5833_() ? new DamageSource(killer) : player.m_9236_().m_269111_().m_287172_();
        player.m_6469_(source, Float.MAX_VALUE);
    }

    private void drop(ServerPlayer player) {
        ItemStack stack = player.m_6844_(EquipmentSlot.MAINHAND);
        if (stack.m_41619_()) {
            return;
        }
        player.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        // Unlike the game, the tossed item entity is never added to the level; when the toss is
        // not cancelled, it is only printed.
        ItemEntity entity = new ItemEntity(player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), stack);
        if (!MinecraftForge.EVENT_BUS.post(new ItemTossEvent(entity, player))) {
            Output.println(player.getGameProfile().getName() + " | dropped " + stack);
        }
    }

    /** The key goes down, one game tick runs, and the key comes up again. */
    private void key(String key) {
        int code = switch (key.toUpperCase()) {
            case "TAB" -> TAB_KEY;
            default -> key.toUpperCase().charAt(0);
        };
        KeyMapping.click(code);
        KeyMapping.set(code, true);
        tick();
        KeyMapping.set(code, false);
    }

    private Screen openScreen() {
        Screen screen = minecraft.f_91080_;
        if (screen == null) {
            Output.println("no screen is open");
        }
        return screen;
    }

    private void screen() {
        Screen screen = openScreen();
        if (screen == null) {
            return;
        }
        Output.println("screen " + screen.getClass().getSimpleName());
        for (AbstractWidget widget : screen.renderables) {
            Output.println("  [" + widget.getMessage().getString() + "] " + widget.m_252754_() + "," + widget.m_252907_()
                    + " " + widget.m_5711_() + "x" + widget.m_93694_());
        }
        GuiGraphics graphics = new GuiGraphics();
        screen.m_88315_(graphics, -1, -1, 0);
        graphics.drawn.forEach(line -> Output.println("  " + line));
    }

    private void click(String target) {
        Screen screen = openScreen();
        if (screen == null) {
            return;
        }
        String[] xy = target.split("\\s+");
        if (xy.length == 2 && xy[0].matches("-?\\d+") && xy[1].matches("-?\\d+")) {
            screen.mouseClicked(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]), 0);
            return;
        }
        for (AbstractWidget widget : new ArrayList<>(screen.renderables)) {
            if (widget.getMessage().getString().trim().equals(target)) {
                screen.mouseClicked(widget.m_252754_() + widget.m_5711_() / 2.0, widget.m_252907_() + widget.m_93694_() / 2.0, 0);
                return;
            }
        }
        Output.println("no widget " + target);
    }

    private void type(String text) {
        Screen screen = openScreen();
        if (screen == null) {
            return;
        }
        for (AbstractWidget widget : screen.children) {
            if (widget instanceof EditBox box) {
                screen.setFocused(box);
                for (int i = box.m_94155_().length(); i > 0; i--) {
                    screen.keyPressed(259, 0, 0);
                }
                for (char c : text.toCharArray()) {
                    screen.charTyped(c, 0);
                }
                return;
            }
        }
        Output.println("no text box");
    }

    private void scroll(double x, double y, double delta) {
        Screen screen = openScreen();
        if (screen != null) {
            screen.m_6050_(x, y, delta);
        }
    }

    private void hud() {
        GuiGraphics graphics = new GuiGraphics();
        gui.render(graphics, 0);
        graphics.drawn.forEach(line -> Output.println("  " + line));
        VertexConsumer.VERTICES.set(0);
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack(), minecraft.f_91063_.m_109153_(), 0));
        }
        Output.println("  world vertices: " + VertexConsumer.VERTICES.get());
    }

    private void reload() {
        reloadDataPacks();
        MinecraftForge.EVENT_BUS.post(new OnDatapackSyncEvent(server.getPlayerList(), null));
    }

    public void stop() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        drain();
        ServerLifecycleHooks.setCurrentServer(null);
    }
}
