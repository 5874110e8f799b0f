// Stand-in for Mod Menu's ModMenuApi: the `modmenu` entry point, which gives Mod Menu a mod's settings screen.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
