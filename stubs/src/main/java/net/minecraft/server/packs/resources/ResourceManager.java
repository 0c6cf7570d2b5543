// Stand-in for Minecraft's ResourceManager: only its type is used.
package net.minecraft.server.packs.resources;

public interface ResourceManager {
}
