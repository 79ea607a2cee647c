// Stand-in for Minecraft's MatrixStack (class_4587): a stack of JOML transformation matrices.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;

public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() { stack.push(new class_4665(new Matrix4f())); }

    /** push */
    public void method_22903() { stack.push(new class_4665(new Matrix4f(stack.peek().method_23761()))); }

    /** pop */
    public void method_22909() {
        if (stack.size() == 1) throw new IllegalStateException("Pop of the last matrix");
        stack.pop();
    }

    /** translate(x, y, z) */
    public void method_46416(float x, float y, float z) { stack.peek().method_23761().translate(x, y, z); }

    /** scale(x, y, z) */
    public void method_22905(float x, float y, float z) { stack.peek().method_23761().scale(x, y, z); }

    /** peek */
    public class_4665 method_23760() { return stack.peek(); }

    /** MatrixStack.Entry */
    public static final class class_4665 {
        /**
         * Entries hold only the position matrix; Minecraft's entry also keeps a normal matrix,
         * which its scale updates.
         */
        private final Matrix4f position;

        class_4665(Matrix4f position) { this.position = position; }

        /** getPositionMatrix */
        public Matrix4f method_23761() { return position; }
    }
}
