package com.cyrarix.pbextra.uieditor;

/**
 * The kinds of UI definition that the UI editor edits. The id names the kind in commands, packets
 * and the definition folder.
 */
public enum UiDefinitionKind {
    AMMO("ammo");

    private final String id;

    UiDefinitionKind(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    /**
     * Returns null for an unknown or null id.
     */
    public static UiDefinitionKind byId(String id) {
        for (UiDefinitionKind kind : values()) {
            if (kind.id.equals(id)) {
                return kind;
            }
        }
        return null;
    }
}
