// Plain stand-in for NeoForge's ModConfigSpec: int values in sections with comments, read from and written to a TOML file with night-config.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public class ModConfigSpec {
    private final List<IntValue> values;
    private final Map<List<String>, String> comments;

    private ModConfigSpec(List<IntValue> values, Map<List<String>, String> comments) {
        this.values = values;
        this.comments = comments;
    }

    // the file is written with the defaults and comments when absent; a value missing or out of range is set back to its default
    public void load(Path file) throws IOException {
        Files.createDirectories(file.getParent());
        try (CommentedFileConfig config = CommentedFileConfig.builder(file).onFileNotFound(FileNotFoundAction.READ_NOTHING).preserveInsertionOrder().sync().build()) {
            config.load();
            for (IntValue value : values) {
                Object read = config.get(value.path);
                if (!(read instanceof Number number && number.longValue() >= value.min && number.longValue() <= value.max)) {
                    config.set(value.path, value.defaultValue);
                }
                value.value = config.<Number>get(value.path).intValue();
            }
            comments.forEach(config::setComment);
            config.save();
        }
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<IntValue> values = new ArrayList<>();
        private final Map<List<String>, String> comments = new LinkedHashMap<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        private void takeComment() {
            if (comment != null) comments.put(List.copyOf(path), comment);
            comment = null;
        }

        public Builder push(String name) {
            // A dotted name stays one path element here; NeoForge splits it at the dots into
            // nested sections.
            path.add(name);
            takeComment();
            return this;
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            path.add(name);
            takeComment();
            // No range line is added to the comment here, while NeoForge appends the allowed range
            // to each ranged value's comment.
            IntValue value = new IntValue(List.copyOf(path), defaultValue, min, max);
            path.remove(path.size() - 1);
            values.add(value);
            return value;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values, comments);
        }
    }

    public static class IntValue implements Supplier<Integer> {
        private final List<String> path;
        private final int defaultValue;
        private final int min;
        private final int max;
        private Integer value;

        private IntValue(List<String> path, int defaultValue, int min, int max) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
        }

        @Override
        public Integer get() {
            if (value == null) throw new IllegalStateException("Cannot get config value before config is loaded: " + path);
            return value;
        }
    }
}
