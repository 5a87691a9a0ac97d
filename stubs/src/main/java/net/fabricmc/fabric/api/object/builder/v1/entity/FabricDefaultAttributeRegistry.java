// Stand-in for Fabric API: registers the default attributes of an entity type.
package net.fabricmc.fabric.api.object.builder.v1.entity;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_5132;

public final class FabricDefaultAttributeRegistry {

    public static void register(class_1299<? extends class_1308> type, class_5132.class_5133 builder) {
        type.attributes = builder;
    }
}
