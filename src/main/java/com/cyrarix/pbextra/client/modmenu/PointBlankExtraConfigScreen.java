/*
 * Builds a pausing settings screen with on/off toggles for four client features, a cycle button
 * for the UI editor theme, and Reset and Done buttons. Each toggle writes its in-memory config
 * value as soon as it is clicked, while the theme is held in a field until Done. Done saves
 * everything to disk. Closing any other way reloads the file, which drops unsaved toggle changes.
 * Reset writes the defaults to disk at once and rebuilds the widgets so they show the new values.
 */
package com.cyrarix.pbextra.client.modmenu;

import com.cyrarix.pbextra.client.gui.UiEditorTheme;
import com.cyrarix.pbextra.config.PointBlankExtraConfig;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * In-game settings screen for the Point Blank Extra features.
 */
public final class PointBlankExtraConfigScreen extends Screen {
    private static final int WIDGET_WIDTH = 310;
    private static final int WIDGET_HEIGHT = 20;
    private static final int ROW_HEIGHT = 24;

    private static final int TITLE_COLOR = 0xFFFFFFFF;
    private static final int HINT_COLOR = 0xFFA0A0A0;

    private final Screen parent;
    /** Theme picked on this screen; only written to the configuration when "done" is pressed. */
    private UiEditorTheme selectedTheme;
    /**
     * Set only by applyAndClose, so that onClose can tell a confirmed close from a cancelled one.
     */
    private boolean applied;

    public PointBlankExtraConfigScreen(Screen parent) {
        super(Component.translatable("pointblankextra.config.title"));
        this.parent = parent;
        // Starts from the theme currently in use, so the cycle button opens on the live value.
        selectedTheme = UiEditorTheme.active();
    }

    @Override
    protected void init() {
        super.init();
        // Half of WIDGET_WIDTH (310 / 2 = 155) left of centre, so every row is horizontally
        // centred; a screen 854 wide gives x = 272.
        int x = width / 2 - 155;
        int y = 50;

        // The callback sets the config value in memory on every click but does not save it, so it
        // stays until Done saves it or onClose reloads the file.
        addRenderableWidget(CycleButton.onOffBuilder(PointBlankExtraConfig.ENABLE_MOD.get())
                .withTooltip(value -> tooltip("pointblankextra.config.enableMod.tooltip"))
                .create(x, y, WIDGET_WIDTH, WIDGET_HEIGHT,
                        Component.translatable("pointblankextra.config.enableMod"),
                        (button, value) -> PointBlankExtraConfig.ENABLE_MOD.set(value)));
        y += ROW_HEIGHT;

        addRenderableWidget(CycleButton.onOffBuilder(PointBlankExtraConfig.ENABLE_WATER_LAVA_IMPACT_PARTICLES.get())
                .withTooltip(value -> tooltip("pointblankextra.config.enableWaterLavaImpactParticles.tooltip"))
                .create(x, y, WIDGET_WIDTH, WIDGET_HEIGHT,
                        Component.translatable("pointblankextra.config.enableWaterLavaImpactParticles"),
                        (button, value) -> PointBlankExtraConfig.ENABLE_WATER_LAVA_IMPACT_PARTICLES.set(value)));
        y += ROW_HEIGHT;

        addRenderableWidget(CycleButton.onOffBuilder(PointBlankExtraConfig.ENABLE_RESERVE_AMMO_COUNTER.get())
                .withTooltip(value -> tooltip("pointblankextra.config.reserveAmmoCounter.tooltip"))
                .create(x, y, WIDGET_WIDTH, WIDGET_HEIGHT,
                        Component.translatable("pointblankextra.config.reserveAmmoCounter"),
                        (button, value) -> PointBlankExtraConfig.ENABLE_RESERVE_AMMO_COUNTER.set(value)));
        y += ROW_HEIGHT;

        addRenderableWidget(CycleButton.onOffBuilder(PointBlankExtraConfig.ENABLE_BULLET_HOLES.get())
                .withTooltip(value -> tooltip("pointblankextra.config.enableBulletHoles.tooltip"))
                .create(x, y, WIDGET_WIDTH, WIDGET_HEIGHT,
                        Component.translatable("pointblankextra.config.enableBulletHoles"),
                        (button, value) -> PointBlankExtraConfig.ENABLE_BULLET_HOLES.set(value)));
        y += ROW_HEIGHT;

        // Unlike the toggles, this button only updates selectedTheme; the supplier gives it the
        // starting value, and each theme's displayName is used as its label.
        addRenderableWidget(CycleButton.builder(theme -> Component.literal(theme.displayName()),
                        () -> selectedTheme)
                .withValues(UiEditorTheme.values())
                .withTooltip(value -> tooltip("pointblankextra.config.uiEditorTheme.tooltip"))
                .create(x, y, WIDGET_WIDTH, WIDGET_HEIGHT,
                        Component.translatable("pointblankextra.config.uiEditorTheme"),
                        (button, value) -> selectedTheme = value));
        // Rows sit at y = 50, 74, 98, 122 and 146, and the extra 8 pixels leave a gap above the
        // action buttons at y = 178.
        y += ROW_HEIGHT + 8;

        // Two buttons plus a 4-pixel gap fill the row width exactly: (310 - 4) / 2 = 153, and 153
        // + 4 + 153 = 310.
        int buttonWidth = (WIDGET_WIDTH - 4) / 2;
        addRenderableWidget(Button.builder(Component.translatable("pointblankextra.config.reset"), button -> resetDefaults())
                .bounds(x, y, buttonWidth, WIDGET_HEIGHT)
                .build());
        addRenderableWidget(Button.builder(Component.translatable("pointblankextra.config.done"), button -> applyAndClose())
                .bounds(x + buttonWidth + 4, y, buttonWidth, WIDGET_HEIGHT)
                .build());
    }

    private static Tooltip tooltip(String key) {
        return Tooltip.create(Component.translatable(key));
    }

    /**
     * Saves the defaults immediately, so a later cancel that reloads the file keeps the reset
     * values rather than restoring the earlier ones.
     */
    private void resetDefaults() {
        PointBlankExtraConfig.ENABLE_MOD.set(PointBlankExtraConfig.ENABLE_MOD.getDefault());
        PointBlankExtraConfig.ENABLE_WATER_LAVA_IMPACT_PARTICLES
                .set(PointBlankExtraConfig.ENABLE_WATER_LAVA_IMPACT_PARTICLES.getDefault());
        PointBlankExtraConfig.ENABLE_RESERVE_AMMO_COUNTER.set(PointBlankExtraConfig.ENABLE_RESERVE_AMMO_COUNTER.getDefault());
        PointBlankExtraConfig.ENABLE_BULLET_HOLES.set(PointBlankExtraConfig.ENABLE_BULLET_HOLES.getDefault());
        PointBlankExtraConfig.UI_EDITOR_THEME.set(PointBlankExtraConfig.UI_EDITOR_THEME.getDefault());
        PointBlankExtraConfig.save();
        UiEditorTheme.refreshFromConfig();
        selectedTheme = UiEditorTheme.active();
        // The widgets were created with the old values, so they are rebuilt to show the defaults
        // and the refreshed theme.
        rebuildWidgets();
    }

    private void applyAndClose() {
        // The theme is stored by its enum constant name, the same form the config's string value
        // holds.
        PointBlankExtraConfig.UI_EDITOR_THEME.set(selectedTheme.name());
        PointBlankExtraConfig.save();
        UiEditorTheme.refreshFromConfig();
        applied = true;
        onClose();
    }

    @Override
    public void onClose() {
        // Without Done, reloading from disk discards any toggle clicks made on this screen and
        // puts the theme back to its saved value.
        if (!applied) {
            PointBlankExtraConfig.reload();
            UiEditorTheme.refreshFromConfig();
        }
        if (minecraft != null) {
            minecraft.setScreen(parent);
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        // The title at y 18 and the hint at y 32 both sit above the first widget row at y 50.
        graphics.centeredText(font, title, width / 2, 18, TITLE_COLOR);
        graphics.centeredText(font, Component.translatable("pointblankextra.config.hint"), width / 2, 32, HINT_COLOR);
    }

    @Override
    public boolean isPauseScreen() {
        return true;
    }
}
