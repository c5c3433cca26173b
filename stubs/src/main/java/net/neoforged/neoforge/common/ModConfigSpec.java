// Stand-in for NeoForge's ModConfigSpec: boolean options with their defaults, set as the config screen does.
package net.neoforged.neoforge.common;

import java.util.function.BooleanSupplier;

/**
 * Values live only in memory: comment() is dropped and get() never reads a config file, unlike
 * NeoForge.
 */
public class ModConfigSpec {
    public static class Builder {
        public Builder comment(String... lines) {
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return new BooleanValue(path, defaultValue);
        }

        public ModConfigSpec build() {
            return new ModConfigSpec();
        }
    }

    public static class BooleanValue implements BooleanSupplier {
        private final boolean defaultValue;
        private boolean value;

        BooleanValue(String path, boolean defaultValue) {
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        public boolean getDefault() {
            return defaultValue;
        }

        public Boolean get() {
            return value;
        }

        @Override
        public boolean getAsBoolean() {
            return value;
        }

        public void set(boolean value) {
            this.value = value;
        }
    }
}
