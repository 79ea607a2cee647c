// Stand-in for Minecraft's BlockPos (class_2338): a block position.
package net.minecraft;

public class class_2338 {
    private final int x, y, z;

    public class_2338(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    /** getX */ public int method_10263() { return x; }
    /** getY */ public int method_10264() { return y; }
    /** getZ */ public int method_10260() { return z; }

    /** down() */
    public class_2338 method_10074() { return new class_2338(x, y - 1, z); }

    /** ofFloored(x, y, z) */
    public static class_2338 ofFloored(double x, double y, double z) {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    @Override public boolean equals(Object o) { return o instanceof class_2338 p && p.x == x && p.y == y && p.z == z; }
    /**
     * Hashes coordinates in another order than Minecraft's BlockPos, so hash iteration order may
     * differ.
     */
    @Override public int hashCode() { return (x * 31 + y) * 31 + z; }
    @Override public String toString() { return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}
