/*
 * Defines five named colour palettes for the UI editor and tracks which one is active. Each
 * constant builds its Palette record through chained PaletteBuilder setters. next and select let
 * the user cycle through the themes and keep a choice, and select writes the constant's name to
 * PointBlankExtraConfig. active and refreshFromConfig read the choice back through load, which
 * matches either the constant name or the display name. The static current field holds the
 * session's selection and is shared by all of these methods.
 */
package com.cyrarix.pbextra.client.gui;

import com.cyrarix.pbextra.config.PointBlankExtraConfig;

/**
 * Colour palettes for the UI editor. The selected theme is persisted in the
 * config.
 */
public enum UiEditorTheme {

    /** The default palette. */
    DEFAULT("DEFAULT", new PaletteBuilder()
            .screenBackground(0x00000000)
            .panelBackground(0xE6101418)
            .panelBorder(0xFF2E3841)
            .label(0xFFC2CCD6)
            .heading(0xFF7FD8FF)
            .hint(0xFF90A0B0)
            .success(0xFF7CE07C)
            .error(0xFFFF8080)
            .title(0xFFFFFFFF)
            .selected(0xFF33D6FF)
            .disabledText(0xFF707070)
            .scrim(0x99000000)
            .dialogBackground(0xF0181C20)
            .dialogTitle(0xFFFFD24D)
            .fieldBackground(0xFF000000)
            .fieldText(0xFFE0E0E0)
            .buttonBorder(0xFF505860)
            .buttonBorderHovered(0xFFB0C0D0)
            .buttonBorderDisabled(0xFF383838)
            .buttonFill(0xFF262B30)
            .buttonFillHovered(0xFF3A4249)
            .buttonFillDisabled(0xFF1A1D20)
            .buttonText(0xFFE0E0E0)
            .buttonTextDisabled(0xFF808080)
            .choiceSelected(0xFF2E5C6E)
            .build()),

    /** A darker palette. */
    DARK("DARK", new PaletteBuilder()
            .screenBackground(0xF00B0D10)
            .panelBackground(0xE815181C)
            .panelBorder(0xFF303840)
            .label(0xFFC8D2DC)
            .heading(0xFF7FD8FF)
            .hint(0xFF8E9AA6)
            .success(0xFF7CE07C)
            .error(0xFFFF9090)
            .title(0xFFF5F8FA)
            .selected(0xFF55D6FF)
            .disabledText(0xFF707070)
            .scrim(0xB0000000)
            .dialogBackground(0xF814181C)
            .dialogTitle(0xFFFFD24D)
            .fieldBackground(0xFF080A0D)
            .fieldText(0xFFE6EDF3)
            .buttonBorder(0xFF3A444E)
            .buttonBorderHovered(0xFFB8C8D8)
            .buttonBorderDisabled(0xFF262B30)
            .buttonFill(0xFF1E2328)
            .buttonFillHovered(0xFF2C343C)
            .buttonFillDisabled(0xFF121518)
            .buttonText(0xFFE0E6EC)
            .buttonTextDisabled(0xFF707070)
            .choiceSelected(0xFF204E5C)
            .build()),

    /** A light palette. */
    LIGHT("LIGHT", new PaletteBuilder()
            .screenBackground(0xF0E9ECEF)
            .panelBackground(0xF2F7F8FA)
            .panelBorder(0xFFB4BCC4)
            .label(0xFF2E353C)
            .heading(0xFF146C88)
            .hint(0xFF5A6570)
            .success(0xFF1E7A34)
            .error(0xFFB42318)
            .title(0xFF101418)
            .selected(0xFF006A8A)
            .disabledText(0xFF6B6B6B)
            .scrim(0x99000000)
            .dialogBackground(0xFFFAFBFC)
            .dialogTitle(0xFF805500)
            .fieldBackground(0xFFFFFFFF)
            .fieldText(0xFF101418)
            .buttonBorder(0xFF9AA4AE)
            .buttonBorderHovered(0xFF405060)
            .buttonBorderDisabled(0xFFC8CDD2)
            .buttonFill(0xFFE6EAEE)
            .buttonFillHovered(0xFFD5DCE3)
            .buttonFillDisabled(0xFFF0F1F2)
            .buttonText(0xFF1A2026)
            .buttonTextDisabled(0xFF6B6B6B)
            .choiceSelected(0xFFACD8E6)
            .build()),

    /** The darker member of the mid-tone pair. */
    MID_DARK("MID DARK", new PaletteBuilder()
            .screenBackground(0xF03D4146)
            .panelBackground(0xE84B5056)
            .panelBorder(0xFF717982)
            .label(0xFFDDE3E8)
            .heading(0xFFA6DCFF)
            .hint(0xFFB4BEC8)
            .success(0xFF9BE89B)
            .error(0xFFFFA0A0)
            .title(0xFFFFFFFF)
            .selected(0xFF66D8FF)
            .disabledText(0xFF858585)
            .scrim(0xA0000000)
            .dialogBackground(0xF0545960)
            .dialogTitle(0xFFFFD24D)
            .fieldBackground(0xFF303438)
            .fieldText(0xFFF0F4F8)
            .buttonBorder(0xFF7C858E)
            .buttonBorderHovered(0xFFD2DAE2)
            .buttonBorderDisabled(0xFF54595F)
            .buttonFill(0xFF5A6067)
            .buttonFillHovered(0xFF6A727A)
            .buttonFillDisabled(0xFF44494F)
            .buttonText(0xFFF0F2F4)
            .buttonTextDisabled(0xFFA0A0A0)
            .choiceSelected(0xFF3E6C7C)
            .build()),

    /** The lighter member of the mid-tone pair. */
    MID_LIGHT("MID LIGHT", new PaletteBuilder()
            .screenBackground(0xF0C9CDD1)
            .panelBackground(0xF2E0E3E6)
            .panelBorder(0xFF8D959D)
            .label(0xFF2A3138)
            .heading(0xFF176B86)
            .hint(0xFF4F5B65)
            .success(0xFF1E7A34)
            .error(0xFFB42318)
            .title(0xFF101418)
            .selected(0xFF00607C)
            .disabledText(0xFF606060)
            .scrim(0x99000000)
            .dialogBackground(0xFFEEF0F2)
            .dialogTitle(0xFF7A5000)
            .fieldBackground(0xFFFFFFFF)
            .fieldText(0xFF101418)
            .buttonBorder(0xFF8A929A)
            .buttonBorderHovered(0xFF404850)
            .buttonBorderDisabled(0xFFB2B6BA)
            .buttonFill(0xFFD2D6DA)
            .buttonFillHovered(0xFFC1C7CD)
            .buttonFillDisabled(0xFFCFCFCF)
            .buttonText(0xFF1A2026)
            .buttonTextDisabled(0xFF606060)
            .choiceSelected(0xFFAFD7E3)
            .build());

    /**
     * Null until select, a successful config read in active, or refreshFromConfig sets it; a
     * failed read leaves it null, so active tries the config again on its next call.
     */
    private static UiEditorTheme current;

    /**
     * Shown to the user and also accepted by load, so "MID DARK" in the config selects MID_DARK
     * just as "mid_dark" does.
     */
    private final String displayName;
    private final Palette palette;

    /**
     * Enum constructors run once per constant during class initialisation, so each palette is
     * built once and shared by every caller of palette().
     */
    UiEditorTheme(String displayName, Palette palette) {
        this.displayName = displayName;
        this.palette = palette;
    }

    public String displayName() {
        return displayName;
    }

    /** The resolved colours of this theme. */
    public Palette palette() {
        return palette;
    }

    /**
     * Cycles in declaration order and wraps around: MID_LIGHT has ordinal 4, and (4 + 1) % 5 = 0
     * gives DEFAULT.
     */
    public UiEditorTheme next() {
        UiEditorTheme[] values = values();
        return values[(ordinal() + 1) % values.length];
    }

    /**
     * Makes this palette active and persists it. Persisting is best effort:
     * a config that will not save must not stop the controls from working, and
     * the selection is held for the session either way.
     */
    public void select() {
        current = this;
        try {
            // The config stores name() rather than displayName; load matches either one without
            // regard to case.
            PointBlankExtraConfig.UI_EDITOR_THEME.set(name());
            PointBlankExtraConfig.SPEC.save();
        } catch (RuntimeException ignored) {
            // Keep the in-memory palette active even if persistence fails.
        }
    }

    /** The active palette, restored from config on first successful read. */
    public static UiEditorTheme active() {
        // A null load means the config could not be read, so DEFAULT is returned without being
        // stored and the read is tried again next time; a value that matches no theme instead
        // yields DEFAULT, which is stored.
        if (current == null) {
            UiEditorTheme loaded = load();
            if (loaded != null) {
                current = loaded;
            }
            return loaded == null ? DEFAULT : loaded;
        }
        return current;
    }

    /**
     * Reloads the selection from config, falling back to DEFAULT.
     */
    public static void refreshFromConfig() {
        // Unlike active, a failed read is replaced by DEFAULT and stored, so active stops
        // consulting the config until the next refresh or select.
        current = load();
        if (current == null) {
            current = DEFAULT;
        }
    }

    /**
     * Has three outcomes: the matching theme, DEFAULT for a value that matches no theme, or null
     * when reading the config throws.
     */
    private static UiEditorTheme load() {
        try {
            String configured = PointBlankExtraConfig.UI_EDITOR_THEME.get();
            for (UiEditorTheme theme : values()) {
                // equalsIgnoreCase returns false for a null argument, so an unset value falls
                // through to DEFAULT instead of throwing.
                if (theme.name().equalsIgnoreCase(configured)
                        || theme.displayName.equalsIgnoreCase(configured)) {
                    return theme;
                }
            }
            return DEFAULT;
        } catch (RuntimeException ignored) {
            // The config may not be readable yet; callers fall back to DEFAULT.
            return null;
        }
    }

    /**
     * The colours of one theme.
     */
    public record Palette(
            int screenBackground,
            int panelBackground,
            int panelBorder,

            int label,
            int heading,
            int hint,
            int success,
            int error,
            int title,
            int selected,
            int disabledText,

            int scrim,
            int dialogBackground,
            int dialogTitle,
            int fieldBackground,
            int fieldText,

            int buttonBorder,
            int buttonBorderHovered,
            int buttonBorderDisabled,
            int buttonFill,
            int buttonFillHovered,
            int buttonFillDisabled,
            int buttonText,
            int buttonTextDisabled,

            int choiceSelected
    ) {
    }

    /**
     * Keeps the palette table readable by naming each colour slot instead of
     * passing a column of literals to the record constructor.
     */
    private static final class PaletteBuilder {
        /**
         * Every slot starts at the int default of 0, so a setter left out of a constant's chain
         * gives that colour the value 0 in the built Palette.
         */
        private int screenBackground;
        private int panelBackground;
        private int panelBorder;
        private int label;
        private int heading;
        private int hint;
        private int success;
        private int error;
        private int title;
        private int selected;
        private int disabledText;
        private int scrim;
        private int dialogBackground;
        private int dialogTitle;
        private int fieldBackground;
        private int fieldText;
        private int buttonBorder;
        private int buttonBorderHovered;
        private int buttonBorderDisabled;
        private int buttonFill;
        private int buttonFillHovered;
        private int buttonFillDisabled;
        private int buttonText;
        private int buttonTextDisabled;
        private int choiceSelected;

        /**
         * Arguments must follow the record's component order exactly; since every slot is an int,
         * two swapped arguments would still compile but would put colours in the wrong slots.
         */
        private Palette build() {
            return new Palette(
                    screenBackground, panelBackground, panelBorder,
                    label, heading, hint, success, error, title, selected, disabledText,
                    scrim, dialogBackground, dialogTitle, fieldBackground, fieldText,
                    buttonBorder, buttonBorderHovered, buttonBorderDisabled,
                    buttonFill, buttonFillHovered, buttonFillDisabled,
                    buttonText, buttonTextDisabled, choiceSelected);
        }

        /**
         * Each setter stores one slot and returns the same builder, so a constant's whole table is
         * one chained expression; if a setter is called twice, the last value wins.
         */
        private PaletteBuilder screenBackground(int color) {
            this.screenBackground = color;
            return this;
        }

        private PaletteBuilder panelBackground(int color) {
            this.panelBackground = color;
            return this;
        }

        private PaletteBuilder panelBorder(int color) {
            this.panelBorder = color;
            return this;
        }

        private PaletteBuilder label(int color) {
            this.label = color;
            return this;
        }

        private PaletteBuilder heading(int color) {
            this.heading = color;
            return this;
        }

        private PaletteBuilder hint(int color) {
            this.hint = color;
            return this;
        }

        private PaletteBuilder success(int color) {
            this.success = color;
            return this;
        }

        private PaletteBuilder error(int color) {
            this.error = color;
            return this;
        }

        private PaletteBuilder title(int color) {
            this.title = color;
            return this;
        }

        private PaletteBuilder selected(int color) {
            this.selected = color;
            return this;
        }

        private PaletteBuilder disabledText(int color) {
            this.disabledText = color;
            return this;
        }

        /**
         * scrim through fieldText form the record's third group of components, used by the table
         * for dialogs and input fields.
         */
        private PaletteBuilder scrim(int color) {
            this.scrim = color;
            return this;
        }

        private PaletteBuilder dialogBackground(int color) {
            this.dialogBackground = color;
            return this;
        }

        private PaletteBuilder dialogTitle(int color) {
            this.dialogTitle = color;
            return this;
        }

        private PaletteBuilder fieldBackground(int color) {
            this.fieldBackground = color;
            return this;
        }

        private PaletteBuilder fieldText(int color) {
            this.fieldText = color;
            return this;
        }

        /**
         * Button colours come in base, hovered and disabled variants for the border and the fill,
         * while the button text has only base and disabled variants.
         */
        private PaletteBuilder buttonBorder(int color) {
            this.buttonBorder = color;
            return this;
        }

        private PaletteBuilder buttonBorderHovered(int color) {
            this.buttonBorderHovered = color;
            return this;
        }

        private PaletteBuilder buttonBorderDisabled(int color) {
            this.buttonBorderDisabled = color;
            return this;
        }

        private PaletteBuilder buttonFill(int color) {
            this.buttonFill = color;
            return this;
        }

        private PaletteBuilder buttonFillHovered(int color) {
            this.buttonFillHovered = color;
            return this;
        }

        private PaletteBuilder buttonFillDisabled(int color) {
            this.buttonFillDisabled = color;
            return this;
        }

        private PaletteBuilder buttonText(int color) {
            this.buttonText = color;
            return this;
        }

        private PaletteBuilder buttonTextDisabled(int color) {
            this.buttonTextDisabled = color;
            return this;
        }

        /**
         * choiceSelected is the record's last component, and build passes it as the final
         * argument.
         */
        private PaletteBuilder choiceSelected(int color) {
            this.choiceSelected = color;
            return this;
        }
    }
}
