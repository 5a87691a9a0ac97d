// Stand-in for Minecraft 1.20.1: class_1308, a mob with health, damage and persistence.
package net.minecraft;

public class class_1308 extends class_1297 {
    private final float maxHealth;
    private float health;
    private boolean persistent;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
        // Max health is the value registered for the type, clamped to the attribute's range.
        maxHealth = (float) ((class_1329) class_5134.field_23716).clamp(type.attributes.get(class_5134.field_23716));
        health = maxHealth;
        method_5959();
    }

    public static class_5132.class_5133 method_26828() {
        return new class_5132.class_5133();
    }

    /** Sets up the AI goals. */
    protected void method_5959() {
    }

    public float method_6032() {
        return health;
    }

    public void method_6033(float value) {
        health = Math.max(0f, Math.min(value, maxHealth));
    }

    public float method_6063() {
        return maxHealth;
    }

    /** Lowers health by the amount; says whether the hit applied. */
    public boolean method_5643(class_1282 source, float amount) {
        if (amount <= 0f || health <= 0f) return false;
        method_6033(health - amount);
        return true;
    }

    public void method_5971() {
        persistent = true;
    }

    public boolean method_5947() {
        return persistent;
    }
}
