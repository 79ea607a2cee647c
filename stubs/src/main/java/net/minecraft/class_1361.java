// Stand-in for Minecraft's LookAtEntityGoal (class_1361): a mob watches entities of a class within range.
package net.minecraft;

public class class_1361 extends class_1352 {
    private final Class<? extends class_1309> targetType;
    private final float range;

    /**
     * The mob is ignored in this stub; Minecraft's goal keeps it to turn its head.
     */
    public class_1361(class_1308 mob, Class<? extends class_1309> targetType, float range) {
        this.targetType = targetType;
        this.range = range;
    }

    @Override public String toString() { return "look at " + targetType.getSimpleName() + " within " + range; }
}
