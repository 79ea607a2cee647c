// Stand-in for Fabric API's EntityRendererRegistry: the renderer factory of each entity type; the
// host makes each renderer once, at client start.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_5617;
import net.minecraft.class_897;

public final class EntityRendererRegistry {
    private static final Map<class_1299<?>, class_5617<?>> FACTORIES = new LinkedHashMap<>();
    private static final Map<class_1299<?>, class_897<?>> RENDERERS = new LinkedHashMap<>();

    private EntityRendererRegistry() {}

    public static <E extends class_1297> void register(class_1299<? extends E> type, class_5617<E> factory) {
        FACTORIES.put(type, factory);
    }

    /** the host makes every registered renderer */
    public static void createRenderers() {
        class_5617.class_5618 context = new class_5617.class_5618();
        FACTORIES.forEach((type, factory) -> RENDERERS.put(type, factory.create(context)));
    }

    /** the renderer of the type, or null */
    @SuppressWarnings("unchecked")
    public static <E extends class_1297> class_897<E> rendererOf(class_1299<?> type) {
        return (class_897<E>) RENDERERS.get(type);
    }
}
