// Stand-in for Minecraft's MeshData: the built vertices' positions.
package com.mojang.blaze3d.vertex;

import java.util.List;

import org.joml.Vector3f;

public record MeshData(List<Vector3f> positions) {
}
