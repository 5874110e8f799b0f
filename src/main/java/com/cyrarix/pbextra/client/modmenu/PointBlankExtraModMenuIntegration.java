/*
 * Hooks into Mod Menu by returning this mod's settings screen constructor as its config screen
 * factory.
 */
package com.cyrarix.pbextra.client.modmenu;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class PointBlankExtraModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return PointBlankExtraConfigScreen::new;
    }
}
