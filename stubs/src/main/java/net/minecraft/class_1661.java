// Stand-in for Minecraft's PlayerInventory (class_1661): 36 slots of stacks up to 64.
package net.minecraft;

public class class_1661 {
    public static final int SIZE = 36;
    /**
     * One limit for every item in this stub; in Minecraft the limit is set per item, such as 1 for
     * tools.
     */
    private static final int MAX_STACK = 64;
    private final class_1799[] main = new class_1799[SIZE];

    public class_1661() {
        java.util.Arrays.fill(main, class_1799.field_8037);
    }

    /** insertStack: merges into stacks of the same item, then fills empty slots; the stack keeps what
     * did not fit, and the answer is false unless the whole stack was taken. */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        for (int pass = 0; pass < 2 && !stack.method_7960(); pass++) {
            for (int i = 0; i < SIZE && !stack.method_7960(); i++) {
                class_1799 slot = main[i];
                boolean fits = pass == 0 ? !slot.method_7960() && slot.method_7909() == stack.method_7909() : slot.method_7960();
                if (!fits) continue;
                int room = MAX_STACK - slot.method_7947();
                int moved = Math.min(room, stack.method_7947());
                if (moved <= 0) continue;
                if (slot.method_7960()) main[i] = new class_1799(stack.method_7909(), moved);
                else slot.method_7939(slot.method_7947() + moved);
                stack.method_7939(stack.method_7947() - moved);
            }
        }
        return stack.method_7960();
    }

    /** getStack(slot) */
    public class_1799 method_5438(int slot) { return main[slot]; }

    /** size() */
    public int method_5439() { return SIZE; }

    /** count(Item) */
    public int method_18861(class_1792 item) {
        int n = 0;
        for (class_1799 s : main) if (!s.method_7960() && s.method_7909() == item) n += s.method_7947();
        return n;
    }
}
