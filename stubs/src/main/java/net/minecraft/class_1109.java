// Stand-in for Minecraft's PositionedSoundInstance (class_1109): a sound played at the listener.
package net.minecraft;

public final class class_1109 implements class_1113 {
    private final class_2960 id;
    private final class_3419 category;
    private final float volume, pitch;

    private class_1109(class_2960 id, class_3419 category, float volume, float pitch) {
        this.id = id; this.category = category; this.volume = volume; this.pitch = pitch;
    }

    /** master(sound, pitch, volume) */
    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) {
        return new class_1109(sound.getId(), class_3419.field_15250, volume, pitch);
    }

    /** master(sound, pitch) */
    public static class_1109 method_4758(class_3414 sound, float pitch) {
        return method_4757(sound, pitch, 0.25f);
    }

    @Override public class_2960 method_4775() { return id; }
    @Override public class_3419 method_4774() { return category; }
}
