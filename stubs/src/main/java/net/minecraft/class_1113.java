// Stand-in for Minecraft's SoundInstance (class_1113): one playing of a sound.
package net.minecraft;

public interface class_1113 {
    /** getId */ class_2960 method_4775();
    /** getCategory */ class_3419 method_4774();
}
