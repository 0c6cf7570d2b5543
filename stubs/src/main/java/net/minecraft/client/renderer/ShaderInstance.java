// Stand-in for Minecraft's ShaderInstance: a shader's name.
package net.minecraft.client.renderer;

public record ShaderInstance(String name) {
}
