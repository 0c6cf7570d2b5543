// Stand-in for Minecraft's client: the one instance, its world, player, open screen and managers,
// and the queue of tasks for the client thread.
package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.SkinManager;

public class Minecraft implements Executor {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler();
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    private ClientPacketListener connection;
    private final SkinManager skinManager = new SkinManager();
    private final TextureManager textureManager = new TextureManager();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable task) {
        // Always queues the task, even on the client thread, where Minecraft would run it at once;
        // queued tasks wait for runTasks.
        tasks.add(task);
    }

    /**
     * Runs the queued tasks, as the client thread does once a frame.
     */
    public void runTasks() {
        for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) {
            task.run();
        }
    }

    /**
     * Only swaps in the screen and initialises it; Minecraft's setScreen also calls removed() on
     * the old screen.
     */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, GuiGraphics.GUI_WIDTH, GuiGraphics.GUI_HEIGHT);
        }
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public void setConnection(ClientPacketListener connection) {
        this.connection = connection;
    }

    public SkinManager getSkinManager() {
        return skinManager;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }
}
