// Stand-in for Minecraft's Entity (class_1297): id, UUID, world, position and yaw, custom name, the
// tracked data built by initDataTracker, and removal.
package net.minecraft;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.server.MinecraftServer;

public abstract class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final class_1299<?> type;
    private final class_1937 world;
    private final int id = NEXT_ID.getAndIncrement();
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yaw, pitch;
    /**
     * The custom name and these flags are plain fields in this stub; Minecraft keeps them in the
     * data tracker, which sends their changes to clients.
     */
    private class_2561 customName;
    private boolean customNameVisible, invisible, noGravity, removed;
    /** dataTracker */
    protected final class_2945 field_6011;

    protected class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        class_2945.class_9222 builder = new class_2945.class_9222();
        this.method_5693(builder);
        this.field_6011 = builder.method_56914();
    }

    /** initDataTracker(builder) */
    protected abstract void method_5693(class_2945.class_9222 builder);

    /** readCustomDataFromNbt */
    public abstract void method_5749(class_2487 nbt);

    /** writeCustomDataToNbt */
    public abstract void method_5652(class_2487 nbt);

    /** getType */ public class_1299<?> method_5864() { return type; }
    /** getId */ public int method_5628() { return id; }
    /** getUuid */ public UUID method_5667() { return uuid; }
    /** setUuid */ public void method_5826(UUID uuid) { this.uuid = uuid; }
    /** getUuidAsString */ public String method_5845() { return uuid.toString(); }
    /** getWorld */ public class_1937 method_37908() { return world; }

    /** getServer: null for an entity of the client world */
    public MinecraftServer method_5682() {
        return world instanceof class_3218 serverWorld ? serverWorld.method_8503() : null;
    }

    /** getRegistryManager */ public class_5455 method_56673() { return world.method_30349(); }

    /** getX */ public double method_23317() { return x; }
    /** getY */ public double method_23318() { return y; }
    /** getZ */ public double method_23321() { return z; }
    /** getYaw */ public float method_36454() { return yaw; }

    /** refreshPositionAndAngles(x, y, z, yaw, pitch) */
    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        this.x = x; this.y = y; this.z = z; this.yaw = yaw; this.pitch = pitch;
    }

    /** getPos */ public class_243 method_19538() { return new class_243(x, y, z); }
    /** getBlockPos */ public class_2338 method_24515() { return class_2338.ofFloored(x, y, z); }

    /** getBoundingBox: the type's width and height around the position */
    public class_238 method_5829() {
        class_4048 d = type.method_18386();
        double half = d.width() / 2.0;
        return new class_238(x - half, y, z - half, x + half, y + d.height(), z + half);
    }

    /** squaredDistanceTo(Entity) */
    public double method_5858(class_1297 other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** discard(): removed from its world */
    public void method_31472() {
        if (removed) return;
        removed = true;
        world.onRemoved(this);
    }

    /** isRemoved */ public boolean method_31481() { return removed; }
    /** isAlive */ public boolean method_5805() { return !removed; }

    /** setCustomName */ public void method_5665(class_2561 name) { this.customName = name; }
    /** getCustomName */ public class_2561 method_5797() { return customName; }
    /** hasCustomName */ public boolean method_16914() { return customName != null; }
    /** setCustomNameVisible */ public void method_5880(boolean visible) { this.customNameVisible = visible; }
    /** isCustomNameVisible */ public boolean method_5807() { return customNameVisible; }
    /** setInvisible */ public void method_5648(boolean invisible) { this.invisible = invisible; }
    /** setNoGravity */ public void method_5875(boolean noGravity) { this.noGravity = noGravity; }

    /** getName: the custom name, else the type's name */
    public class_2561 method_5477() { return customName != null ? customName : type.method_5897(); }

    /** isInvulnerable */ public boolean method_5655() { return false; }

    /** interact(player, hand): a right click on the entity */
    public class_1269 method_5688(class_1657 player, class_1268 hand) { return class_1269.field_5811; }
}
