// Stand-in for Minecraft's Vec3d (class_243): a position.
package net.minecraft;

public class class_243 {
    /** x */ public final double field_1352;
    /** y */ public final double field_1351;
    /** z */ public final double field_1350;

    public class_243(double x, double y, double z) {
        field_1352 = x; field_1351 = y; field_1350 = z;
    }

    /** add(x, y, z) */
    public class_243 method_1031(double x, double y, double z) {
        return new class_243(field_1352 + x, field_1351 + y, field_1350 + z);
    }

    @Override public String toString() { return String.format(java.util.Locale.ROOT, "(%.1f, %.1f, %.1f)", field_1352, field_1351, field_1350); }
}
