// Stand-in for NeoForge's ModConfigSpec: ranged numbers in a plain TOML file, written when missing.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.nio.file.*;
import java.util.*;

public class ModConfigSpec {
    private final List<DoubleValue> values;

    private ModConfigSpec(List<DoubleValue> values) { this.values = values; }

    /**
     * Reads bare key = value lines with no TOML sections; a missing, unreadable or out-of-range
     * value becomes the default in memory only, while real NeoForge also saves the corrected file.
     */
    public void load(Path file) throws IOException {
        if (!Files.exists(file)) {
            StringBuilder text = new StringBuilder();
            values.forEach(value -> text.append("#" + value.comment + "\n" + value.path + " = " + value.defaultValue + "\n"));
            Files.createDirectories(file.getParent());
            Files.writeString(file, text);
        }
        Map<String, String> read = new HashMap<>();
        for (String line : Files.readAllLines(file)) {
            String[] entry = line.split("=", 2);
            if (!line.startsWith("#") && entry.length == 2) {
                read.put(entry[0].trim(), entry[1].trim());
            }
        }
        for (DoubleValue value : values) {
            try {
                double number = Double.parseDouble(read.getOrDefault(value.path, ""));
                value.value = number >= value.min && number <= value.max ? number : value.defaultValue;
            } catch (NumberFormatException exception) {
                value.value = value.defaultValue;
            }
        }
    }

    public static class Builder {
        private final List<DoubleValue> values = new ArrayList<>();
        private String comment = "";

        public Builder comment(String comment) { this.comment = comment; return this; }
        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) { DoubleValue value = new DoubleValue(path, comment, defaultValue, min, max); values.add(value); return value; }
        public ModConfigSpec build() { return new ModConfigSpec(values); }
    }

    public static class DoubleValue {
        private final String path, comment;
        private final double defaultValue, min, max;
        private double value;

        DoubleValue(String path, String comment, double defaultValue, double min, double max) { this.path = path; this.comment = comment; this.value = this.defaultValue = defaultValue; this.min = min; this.max = max; }
        public Double get() { return value; }
    }
}
