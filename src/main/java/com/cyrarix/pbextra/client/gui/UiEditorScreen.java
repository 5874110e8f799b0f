/*
 * Lists the JSON files of one definition kind as a column of buttons, loads the chosen file into a
 * single-line text box, and writes the box back only when strict Gson accepts it. open resolves
 * the kind and builds the screen. The constructor lists the files and calls select, which sets
 * loadedText and clears editor and status. Each init, which the selection and theme buttons
 * trigger again through rebuildWidgets, rebuilds every widget and takes the box text from the
 * previous box if one exists, else from loadedText. save sets a status line that
 * extractRenderState draws in the palette's success or error colour.
 */
package com.cyrarix.pbextra.client.gui;

import com.cyrarix.pbextra.platform.PlatformServices;
import com.cyrarix.pbextra.uieditor.UiDefinitionKind;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.Strictness;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.slf4j.Logger;

/**
 * Edits the UI definitions of one kind: each is a JSON file,
 * {@code <config folder>/pointblankextra/ui/<kind id>/<definition id>.json}. Every colour drawn
 * here comes from the active {@link UiEditorTheme}.
 */
public final class UiEditorScreen extends Screen {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Strict, so only real JSON is saved: no comments, unquoted names or trailing data.
     */
    private static final Gson STRICT_GSON = new GsonBuilder().setStrictness(Strictness.STRICT).create();
    /**
     * Ids are file names without this suffix: hud.json is listed as hud, and file("hud") resolves
     * back to hud.json.
     */
    private static final String EXTENSION = ".json";
    /**
     * GUI pixel layout: buttons WIDGET_HEIGHT tall at ROW_HEIGHT spacing leave a 2-pixel gap
     * between rows.
     */
    private static final int MARGIN = 10;
    private static final int TOP = 30;
    private static final int LIST_WIDTH = 120;
    private static final int ROW_HEIGHT = 22;
    private static final int WIDGET_HEIGHT = 20;
    private static final int MAX_TEXT_LENGTH = 65_536;

    private final UiDefinitionKind kind;
    private final Path folder;
    /**
     * Mutable and sorted; a button's row equals its index here, which the selection marker relies
     * on.
     */
    private final List<String> definitions;
    /**
     * Null only when the folder holds no definitions and none was named; save then does nothing
     * and the box is not shown.
     */
    private String selected;
    /** The selected definition's file text, shown when the box is built for it. */
    private String loadedText = "";
    /**
     * Null between select and the next init, which tells init to start from loadedText.
     */
    private EditBox editor;
    private Component status;
    private boolean statusIsError;

    private UiEditorScreen(UiDefinitionKind kind, String definitionId) {
        super(Component.translatable("pointblankextra.uieditor.title", kind.id()));
        this.kind = kind;
        this.folder = PlatformServices.configDirectory().resolve("pointblankextra").resolve("ui").resolve(kind.id());
        this.definitions = listDefinitions(folder);
        // A named definition without a file yet is listed too; saving creates it.
        if (definitionId != null && !definitions.contains(definitionId)) {
            definitions.add(definitionId);
            // Natural order, so an added id lands where listDefinitions' sort would put it.
            definitions.sort(null);
        }
        // Example: no id named and files a.json and b.json gives "a"; no id and no files gives
        // null.
        select(definitions.contains(definitionId) ? definitionId : definitions.isEmpty() ? null : definitions.get(0));
    }

    /**
     * Opens the editor for the kind with the named definition selected, else the first. An unknown
     * kind only logs a warning.
     */
    public static void open(String kindId, String definitionId) {
        UiDefinitionKind kind = UiDefinitionKind.byId(kindId);
        if (kind == null) {
            LOGGER.warn("Unknown UI definition kind '{}'; the UI editor is not opened", kindId);
            return;
        }
        Minecraft.getInstance().setScreen(new UiEditorScreen(kind, definitionId));
    }

    private static List<String> listDefinitions(Path folder) {
        List<String> ids = new ArrayList<>();
        // A missing folder is an empty list, not an error; save creates it.
        if (!Files.isDirectory(folder)) {
            return ids;
        }
        // try-with-resources closes the directory stream that Files.list opens.
        try (Stream<Path> files = Files.list(folder)) {
            files.filter(Files::isRegularFile)
                    .map(path -> path.getFileName().toString())
                    .filter(name -> name.endsWith(EXTENSION))
                    .map(name -> name.substring(0, name.length() - EXTENSION.length()))
                    .sorted()
                    .forEach(ids::add);
        } catch (IOException | RuntimeException exception) {
            // Ids collected before the failure are still returned.
            LOGGER.warn("Could not list the UI definitions in {}", folder, exception);
        }
        return ids;
    }

    /**
     * Unsaved edits of the previous selection are dropped. A file that cannot be read starts as an
     * empty object.
     */
    private void select(String definitionId) {
        selected = definitionId;
        // Also the text for a definition with no file yet, so it starts as an empty object.
        loadedText = "{}";
        // Example: a file with "{", "  \"a\": 1" and "}" on three lines becomes { "a": 1 }.
        if (definitionId != null && Files.isRegularFile(file(definitionId))) {
            try {
                // The box holds one line; JSON needs no line breaks between its tokens.
                loadedText = String.join(" ", Files.readString(file(definitionId), StandardCharsets.UTF_8).strip().lines()
                        .map(String::strip).toList());
            } catch (IOException | RuntimeException exception) {
                LOGGER.warn("Could not read the UI definition {}", file(definitionId), exception);
            }
        }
        // Without this, init would carry the previous definition's box text over to the new
        // selection.
        editor = null;
        status = null;
    }

    private Path file(String definitionId) {
        return folder.resolve(definitionId + EXTENSION);
    }

    @Override
    protected void init() {
        super.init();
        // The first row starts 12 pixels under the heading drawn at TOP, at y 42.
        int y = TOP + 12;
        for (String id : definitions) {
            addRenderableWidget(Button.builder(Component.literal(id), button -> {
                        select(id);
                        rebuildWidgets();
                    })
                    .bounds(MARGIN, y, LIST_WIDTH, WIDGET_HEIGHT)
                    .build());
            // Row i sits at y = 42 + 22 * i, so the third row is at 86.
            y += ROW_HEIGHT;
        }

        // 20 + 120 = 140, right of the button column. The width never drops below 20: on a
        // 150-wide screen 150 - 140 - 10 = 0, so 20 is used.
        int editorX = MARGIN * 2 + LIST_WIDTH;
        int editorWidth = Math.max(WIDGET_HEIGHT, width - editorX - MARGIN);
        // Edits survive a rebuild (theme change, resize); a new selection starts from its file.
        String text = editor != null ? editor.getValue() : loadedText;
        // rebuildWidgets removes the old widgets, so a new box is made each time and only its text
        // is carried over.
        editor = new EditBox(font, editorX, TOP + 12, editorWidth, WIDGET_HEIGHT, title);
        editor.setMaxLength(MAX_TEXT_LENGTH);
        editor.setBordered(false);
        editor.setTextColor(UiEditorTheme.active().palette().fieldText());
        editor.setValue(text);
        // Without a selection the box is built but not added, so it neither draws nor takes input.
        if (selected != null) {
            addRenderableWidget(editor);
        }

        // One row under the box: 42 + 22 + 8 = 72.
        int buttonY = TOP + 12 + ROW_HEIGHT + 8;
        addRenderableWidget(Button.builder(Component.translatable("pointblankextra.uieditor.save"), button -> save())
                .bounds(editorX, buttonY, 80, WIDGET_HEIGHT)
                .build());
        addRenderableWidget(Button.builder(Component.translatable("pointblankextra.uieditor.theme",
                                UiEditorTheme.active().displayName()), button -> {
                            // The rebuild makes the box colour and this button's label follow the
                            // new theme.
                            UiEditorTheme.active().next().select();
                            rebuildWidgets();
                        })
                .bounds(editorX + 84, buttonY, 120, WIDGET_HEIGHT)
                .build());
        addRenderableWidget(Button.builder(Component.translatable("pointblankextra.uieditor.close"), button -> onClose())
                .bounds(editorX + 208, buttonY, 80, WIDGET_HEIGHT)
                .build());
    }

    /**
     * Writes the box's text when it is valid JSON; otherwise shows the error and leaves the file
     * untouched.
     */
    private void save() {
        if (selected == null) {
            return;
        }
        String text = editor.getValue();
        JsonElement parsed;
        try {
            // Gson reports malformed text as a runtime exception, whose message becomes the
            // status.
            parsed = STRICT_GSON.fromJson(text, JsonElement.class);
        } catch (RuntimeException exception) {
            setStatus(Component.translatable("pointblankextra.uieditor.invalid_json", exception.getMessage()), true);
            return;
        }
        // An empty or blank text parses to nothing.
        if (parsed == null) {
            setStatus(Component.translatable("pointblankextra.uieditor.invalid_json", "empty"), true);
            return;
        }
        try {
            Files.createDirectories(folder);
            // The text is written as typed, not re-serialized from the parsed tree, and replaces
            // any existing content.
            Files.writeString(file(selected), text, StandardCharsets.UTF_8);
            setStatus(Component.translatable("pointblankextra.uieditor.saved", selected), false);
        } catch (IOException | RuntimeException exception) {
            LOGGER.warn("Could not save the UI definition {}", file(selected), exception);
            setStatus(Component.translatable("pointblankextra.uieditor.save_failed", selected), true);
        }
    }

    private void setStatus(Component message, boolean error) {
        status = message;
        statusIsError = error;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        UiEditorTheme.Palette palette = UiEditorTheme.active().palette();
        // Screen background, then a panel one pixel smaller on each side, which leaves a one-pixel
        // border.
        graphics.fill(0, 0, width, height, palette.screenBackground());
        graphics.fill(MARGIN / 2, TOP - 6, width - MARGIN / 2, height - MARGIN / 2, palette.panelBorder());
        graphics.fill(MARGIN / 2 + 1, TOP - 5, width - MARGIN / 2 - 1, height - MARGIN / 2 - 1, palette.panelBackground());
        if (selected != null) {
            // Drawn before the widgets so the box text lands on this 2-pixel field.
            graphics.fill(editor.getX() - 2, editor.getY() - 2, editor.getX() + editor.getWidth() + 2,
                    editor.getY() + editor.getHeight() + 2, palette.fieldBackground());
        }
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        graphics.centeredText(font, title, width / 2, 10, palette.title());
        graphics.text(font, Component.translatable("pointblankextra.uieditor.definitions"), MARGIN, TOP, palette.heading());
        if (definitions.isEmpty()) {
            graphics.text(font, Component.translatable("pointblankextra.uieditor.empty"), MARGIN, TOP + 12, palette.hint());
        }
        // -1 when nothing is selected, so no marker is drawn.
        int row = definitions.indexOf(selected);
        if (row >= 0) {
            // A marker in the margin beside the selected definition's button.
            graphics.text(font, Component.literal(">"), 2, TOP + 12 + row * ROW_HEIGHT + 6, palette.selected());
        }
        if (status != null) {
            // y = 42 + 44 + 12 = 98, below the buttons that span 72 to 92.
            graphics.text(font, status, editor.getX(), TOP + 12 + ROW_HEIGHT * 2 + 12,
                    statusIsError ? palette.error() : palette.success());
        }
    }
}
