/*
 * Runs once at mod start: it raises the max-health cap, registers the training dummy entity type,
 * then gives that type its default attributes.
 */
package cn.solbenix.dummy;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;

public class TrainingDummyMod implements ModInitializer {
    @Override
    public void onInitialize() {
        // 先放宽最大生命值上限，再注册实体及其默认属性
        TrainingDummyEntity.ensureMaxHealthCapRaised();
        ModEntities.initialize();
        FabricDefaultAttributeRegistry.register(ModEntities.TRAINING_DUMMY, TrainingDummyEntity.createAttributes());
    }
}
