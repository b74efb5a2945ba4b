// Stand-in for SSCL's config: a TOML file through night-config, one table a category.
package cyravio.sscl.config;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

public final class Config {
    private final CommentedFileConfig file;
    private final Map<String, BooleanValue> values = new LinkedHashMap<>();

    public Config(Path path) {
        path.getParent().toFile().mkdirs();
        this.file = CommentedFileConfig.builder(path).preserveInsertionOrder().build();
        file.load();
    }

    public ConfigCategory category(String name) {
        return new ConfigCategory(this, name);
    }

    public BooleanValue value(String key) {
        return values.get(key);
    }

    // The value that the file holds, else the default; the file then lists it.
    BooleanValue bool(String category, String key, boolean defaultValue) {
        var path = List.of(category, key);
        var value = new BooleanValue(this, path, file.get(path) instanceof Boolean stored ? stored : defaultValue);
        values.put(category + "." + key, value);
        set(path, value.get());
        return value;
    }

    void set(List<String> path, boolean value) {
        file.set(path, value);
        file.save();
    }

    void comment(List<String> path, String text) {
        file.setComment(path, text);
        file.save();
    }
}
