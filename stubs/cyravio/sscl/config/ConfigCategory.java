// Stand-in for SSCL's config category.
package cyravio.sscl.config;

import java.util.List;

public final class ConfigCategory {
    private final Config config;
    private final String name;

    ConfigCategory(Config config, String name) {
        this.config = config;
        this.name = name;
    }

    public ConfigCategory comment(String text) {
        config.comment(List.of(name), text);
        return this;
    }

    public BooleanValue bool(String key, boolean defaultValue) {
        return config.bool(name, key, defaultValue);
    }
}
