// Stand-in for Fabric API's FabricDefaultAttributeRegistry: gives a living entity type its default
// attributes, which a living entity needs to be made.
package net.fabricmc.fabric.api.object.builder.v1.entity;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_5132;

public final class FabricDefaultAttributeRegistry {
    private FabricDefaultAttributeRegistry() {}

    public static void register(class_1299<? extends class_1309> type, class_5132.class_5133 builder) {
        if (type.defaultAttributes() != null) throw new IllegalStateException("Default attributes already registered for " + type);
        type.setDefaultAttributes(builder.method_26866());
    }
}
