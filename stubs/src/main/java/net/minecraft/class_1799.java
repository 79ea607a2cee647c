// Stand-in for Minecraft's ItemStack (class_1799): an item and a count; empty when AIR or count < 1.
package net.minecraft;

public final class class_1799 {
    /** EMPTY */
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private int count;

    public class_1799(class_1792 item) { this(item, 1); }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    /** getItem */
    public class_1792 method_7909() { return item == null ? class_1802.field_8162 : item; }

    /** isEmpty */
    public boolean method_7960() { return item == null || item == class_1802.field_8162 || count < 1; }

    /** copy */
    public class_1799 method_7972() { return method_7960() ? field_8037 : new class_1799(item, count); }

    /** getCount */
    public int method_7947() { return method_7960() ? 0 : count; }

    /** setCount */
    public void method_7939(int count) { this.count = count; }

    @Override public String toString() { return method_7909() + " x" + method_7947(); }
}
