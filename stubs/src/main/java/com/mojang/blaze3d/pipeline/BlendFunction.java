package com.mojang.blaze3d.pipeline;

/** Stand-in for Blaze3D's BlendFunction: how a pipeline blends its colour over what is drawn. */
public enum BlendFunction {
    TRANSLUCENT
}
