/*
 * Wraps an already-created GPU texture id as a Minecraft texture object; load and close do
 * nothing, so this object never touches the texture itself.
 */
package com.belvelix.minecraft.client;

import java.io.IOException;

import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.server.packs.resources.ResourceManager;

public final class ExternalTexture extends AbstractTexture {
    public ExternalTexture(int textureId) {
        this.id = textureId;
    }

    @Override
    public void load(ResourceManager resourceManager) throws IOException {
    }

    @Override
    public void close() {
    }
}
