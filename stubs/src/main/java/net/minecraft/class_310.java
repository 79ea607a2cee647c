// Stand-in for Minecraft's MinecraftClient (class_310): the client of the console host: its open
// screen, window, text renderer, sound manager, world and local player.
package net.minecraft;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    /** currentScreen */
    public class_437 field_1755;
    /** textRenderer */
    public final class_327 field_1772 = new class_327();
    /** player: the local player */
    public class_3222 field_1724;
    /** world */
    public class_638 field_1687;
    private final class_1041 window = new class_1041(640, 360);
    private final class_1144 soundManager = new class_1144();

    private class_310() {}

    /** getInstance */
    public static class_310 method_1551() { return INSTANCE; }

    /** execute(task): the task runs at once, on this one thread */
    public void execute(Runnable task) { task.run(); }

    /** setScreen: the old screen is removed, the new one initialised at the window size; null closes */
    public void method_1507(class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        // A null screen stays null here; with no world loaded, Minecraft opens the title screen
        // instead.
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, window.method_4486(), window.method_4502());
    }

    /** getSoundManager */ public class_1144 method_1483() { return soundManager; }
    /** getWindow */ public class_1041 method_22683() { return window; }
}
