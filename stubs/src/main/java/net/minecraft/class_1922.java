// Stand-in for Minecraft's BlockView (class_1922): something block states can be read from.
package net.minecraft;

public interface class_1922 {
    /** getBlockState(pos) */
    class_2680 method_8320(class_2338 pos);
}
