// Stand-in for SSCL's boolean config value.
package cyravio.sscl.config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

public final class BooleanValue {
    private final Config config;
    private final List<String> path;
    private final List<BiConsumer<Boolean, Boolean>> listeners = new ArrayList<>();
    private boolean value;

    BooleanValue(Config config, List<String> path, boolean value) {
        this.config = config;
        this.path = path;
        this.value = value;
    }

    public boolean get() {
        return value;
    }

    public BooleanValue comment(String text) {
        config.comment(path, text);
        return this;
    }

    public BooleanValue tooltip(String text) {
        return this;
    }

    public BooleanValue onChange(BiConsumer<Boolean, Boolean> listener) {
        listeners.add(listener);
        return this;
    }

    // What the config screen calls.
    public void set(boolean newValue) {
        var oldValue = value;
        value = newValue;
        config.set(path, newValue);
        if (oldValue != newValue) {
            listeners.forEach(listener -> listener.accept(oldValue, newValue));
        }
    }
}
