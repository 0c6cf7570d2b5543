// Stand-in for Minecraft's GameRenderer: the one shader the mod asks for.
package net.minecraft.client.renderer;

public final class GameRenderer {
    private static final ShaderInstance POSITION_TEX = new ShaderInstance("position_tex");

    private GameRenderer() {
    }

    public static ShaderInstance getPositionTexShader() {
        return POSITION_TEX;
    }
}
