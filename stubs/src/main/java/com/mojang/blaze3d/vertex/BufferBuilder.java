// Stand-in for Minecraft's BufferBuilder: collects transformed vertex positions; UVs are ignored.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class BufferBuilder {
    private final List<Vector3f> positions = new ArrayList<>();

    public BufferBuilder addVertex(Matrix4f pose, float x, float y, float z) {
        positions.add(pose.transformPosition(new Vector3f(x, y, z)));
        return this;
    }

    /**
     * Ignores u and v, which Minecraft's BufferBuilder writes into the current vertex.
     */
    public BufferBuilder setUv(float u, float v) {
        return this;
    }

    public MeshData buildOrThrow() {
        if (positions.isEmpty()) {
            throw new IllegalStateException("No vertices were added");
        }
        return new MeshData(List.copyOf(positions));
    }
}
