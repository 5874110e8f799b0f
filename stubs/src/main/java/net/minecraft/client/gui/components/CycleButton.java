/*
 * Each press steps forward, wrapping from the last value to the first; Minecraft's steps back
 * while Shift is held.
 */
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's CycleButton: each press moves to the next value and reports it (value texts and tooltips are not kept). */
public class CycleButton<T> extends AbstractButton {
    private final List<T> values;
    private final OnValueChange<T> onValueChange;
    private T value;

    private CycleButton(int x, int y, int width, int height, Component caption, List<T> values, T value,
            OnValueChange<T> onValueChange) {
        super(x, y, width, height, caption);
        this.values = values;
        this.onValueChange = onValueChange;
        this.value = value;
    }

    public static Builder<Boolean> onOffBuilder(boolean initialValue) {
        return new Builder<Boolean>(() -> initialValue).withValues(true, false);
    }

    /**
     * The value-to-text function is dropped, so the message stays the bare caption instead of
     * showing the value.
     */
    public static <T> Builder<T> builder(Function<T, Component> valueStringifier, Supplier<T> initialValue) {
        return new Builder<>(initialValue);
    }

    @Override
    public void onPress() {
        value = values.get((values.indexOf(value) + 1) % values.size());
        onValueChange.onValueChange(this, value);
    }

    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    public static final class Builder<T> {
        private final Supplier<T> initialValue;
        private List<T> values = List.of();

        private Builder(Supplier<T> initialValue) {
            this.initialValue = initialValue;
        }

        @SafeVarargs
        public final Builder<T> withValues(T... values) {
            this.values = List.of(values);
            return this;
        }

        public Builder<T> withTooltip(Function<T, Tooltip> tooltipSupplier) {
            return this;
        }

        public CycleButton<T> create(int x, int y, int width, int height, Component caption, OnValueChange<T> onValueChange) {
            return new CycleButton<>(x, y, width, height, caption, values, initialValue.get(), onValueChange);
        }
    }
}
