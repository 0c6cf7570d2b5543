// Stand-in for Minecraft's AbstractTexture: a texture's id, handed out on first use.
package net.minecraft.client.renderer.texture;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.server.packs.resources.ResourceManager;

public abstract class AbstractTexture implements AutoCloseable {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    protected int id = -1;

    public abstract void load(ResourceManager resourceManager) throws IOException;

    public int getId() {
        if (id == -1) {
            // A counter replaces the texture name Minecraft asks OpenGL for here.
            id = NEXT_ID.getAndIncrement();
        }
        return id;
    }

    @Override
    public void close() {
    }
}
