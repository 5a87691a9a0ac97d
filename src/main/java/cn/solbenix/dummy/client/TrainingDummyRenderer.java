/*
 * Draws the training dummy as one item stack, doubled in size and raised, after the base
 * renderer's own pass.
 */
package cn.solbenix.dummy.client;

import cn.solbenix.dummy.TrainingDummyEntity;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_811;
import net.minecraft.class_897;
import net.minecraft.class_918;

public class TrainingDummyRenderer extends class_897<TrainingDummyEntity> {
    // Vanilla hay block side texture.
    private static final class_2960 TEXTURE = new class_2960("minecraft", "textures/block/hay_block_side.png");

    public TrainingDummyRenderer(class_5617.class_5618 context) {
        super(context);
    }

    @Override
    public class_2960 method_3931(TrainingDummyEntity entity) {
        return TEXTURE;
    }

    @Override
    public void method_3936(TrainingDummyEntity entity, float yaw, float tickDelta, class_4587 matrices,
                       class_4597 vertexConsumers, int light) {
        super.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
        // Push first so the scale and offset stay local to this item.
        matrices.method_22903();
        matrices.method_22905(2.0f, 2.0f, 2.0f);
        // Applied after the scale, so this 0.25 lifts the item by 0.5 blocks.
        matrices.method_22904(0.0D, 0.25D, 0.0D);
        class_310 client = class_310.method_1551();
        class_918 itemRenderer = client.method_1480();
        // The entity's world and id go along as the item's render context.
        itemRenderer.method_23178(
            new class_1799(class_1802.field_17528),
            class_811.field_4315,
            light,
            class_4608.field_21444,
            matrices,
            vertexConsumers,
            entity.method_37908(),
            entity.method_5628()
        );
        // Must match the push above, or the scale leaks into whatever renders next.
        matrices.method_22909();
    }
}
