// Stand-in for Minecraft's World (class_1937): the entities of the world, kept in one store that the
// server and the client world share, and a flat terrain (solid blocks below y = 64).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.client.main.Main;

public abstract class class_1937 implements class_1922 {
    public static final int SURFACE_Y = 64;

    /** isClient */
    public final boolean field_9236;
    private final Map<Integer, class_1297> entities;
    private final List<class_1542> droppedItems;
    private final class_5455 registryManager;

    protected class_1937(boolean isClient, Map<Integer, class_1297> entities, List<class_1542> droppedItems, class_5455 registryManager) {
        this.field_9236 = isClient;
        this.entities = entities;
        this.droppedItems = droppedItems;
        this.registryManager = registryManager;
    }

    /** spawnEntity: false for a removed entity or one already in the world */
    public boolean method_8649(class_1297 entity) {
        // Duplicates are found by id in this stub; Minecraft's server world rejects an entity
        // whose UUID is already loaded.
        if (entity.method_31481() || entities.containsKey(entity.method_5628())) return false;
        entities.put(entity.method_5628(), entity);
        return true;
    }

    Map<Integer, class_1297> entityStore() { return entities; }

    void onRemoved(class_1297 entity) { entities.remove(entity.method_5628()); }

    /** getEntityById */
    public class_1297 method_8469(int id) { return entities.get(id); }

    /** every entity in the world, by id */
    public List<class_1297> entities() { return new ArrayList<>(entities.values()); }

    /** getEntitiesByClass(class, box, predicate): the living entities of the class whose boxes meet the box */
    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 e : entities.values()) {
            if (type.isInstance(e) && e.method_5805() && e.method_5829().method_994(box) && predicate.test(type.cast(e))) {
                found.add(type.cast(e));
            }
        }
        return found;
    }

    void dropItem(class_1542 item) { droppedItems.add(item); }

    /** the stacks lying on the ground */
    public List<class_1542> droppedItems() { return droppedItems; }

    /** playSound(except, pos, sound, category, volume, pitch) */
    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        // Only prints the sound id; Minecraft plays it to nearby players other than the one given.
        Main.print("[sound] " + sound.getId());
    }

    /** getTopY(heightmap, x, z): the flat surface */
    public int method_8624(class_2902.class_2903 heightmap, int x, int z) { return SURFACE_Y; }

    /** getBlockState(pos): stone below the surface, air above */
    @Override
    public class_2680 method_8320(class_2338 pos) {
        return pos.method_10264() < SURFACE_Y ? class_2680.STONE : class_2680.AIR;
    }

    /** getRegistryManager */
    public class_5455 method_30349() { return registryManager; }
}
