// Stand-in for Minecraft 1.20.1: class_1299, an entity type with its builder and factory.
package net.minecraft;

public class class_1299<T extends class_1297> {
    private final class_4049<T> factory;
    /** The default attributes registered for this type. */
    public class_5132.class_5133 attributes;

    private class_1299(class_4049<T> factory) {
        this.factory = factory;
    }

    /** Creates an entity of this type in the world. */
    public T method_5883(class_1937 world) {
        return factory.create(this, world);
    }

    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }

    /** Takes the spawn group, size and name as the game does; this stand-in keeps only the factory. */
    public static class class_1300<T extends class_1297> {
        private final class_4049<T> factory;

        private class_1300(class_4049<T> factory) {
            this.factory = factory;
        }

        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 group) {
            return new class_1300<>(factory);
        }

        public class_1300<T> method_17687(float width, float height) {
            return this;
        }

        public class_1299<T> method_5905(String name) {
            return new class_1299<>(factory);
        }
    }
}
