/*
 * Registers the training dummy entity type as dummy_mod:training_dummy with a 0.9 by 1.9 box,
 * built from TrainingDummyEntity's constructor. Registration happens in a static initializer, so
 * initialize() must run before the type is used.
 */
package cn.solbenix.dummy;

import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class ModEntities {
    public static final class_1299<TrainingDummyEntity> TRAINING_DUMMY = class_2378.method_10230(
        class_7923.field_41177,
        new class_2960("dummy_mod", "training_dummy"),
        class_1299.class_1300.method_5903(TrainingDummyEntity::new, class_1311.field_17715)
            .method_17687(0.9f, 1.9f)
            .method_5905("training_dummy")
    );

    private ModEntities() {}

    /**
     * The empty body is enough: calling it loads the class and runs the TRAINING_DUMMY
     * initializer.
     */
    public static void initialize() {
        // 强制类加载，触发实体注册
    }
}
