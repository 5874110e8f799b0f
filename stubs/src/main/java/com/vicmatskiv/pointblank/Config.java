package com.vicmatskiv.pointblank;

/** Stand-in for Point Blank's Config: only the ammo indicator placement choice the HUD overlay takes. */
public final class Config {
    public enum AmmoIndicatorPlacement {
        BOTTOM_RIGHT
    }

    private Config() {}
}
