// Stand-in for Mojang's VertexConsumer: receives GUI vertices (position through a 2D pose, then a colour).
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3x2fc;

public interface VertexConsumer {
    VertexConsumer addVertexWith2DPose(Matrix3x2fc pose, float x, float y);

    VertexConsumer setColor(int argb);
}
