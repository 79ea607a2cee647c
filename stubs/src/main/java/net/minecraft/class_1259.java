// Stand-in for Minecraft's BossBar (class_1259): a named bar with a fill fraction.
package net.minecraft;

public abstract class class_1259 {
    private final class_2561 name;
    private final class_1260 color;
    private final class_1261 style;
    private float percent = 1.0f;

    protected class_1259(class_2561 name, class_1260 color, class_1261 style) {
        this.name = name;
        this.color = color;
        this.style = style;
    }

    /** getName */ public class_2561 method_5414() { return name; }
    /** getPercent */ public float method_5412() { return percent; }
    /** setPercent */ public void method_5408(float percent) { this.percent = percent; }

    /** BossBar.Color */
    public enum class_1260 {
        /** YELLOW */ field_5782
    }

    /** BossBar.Style */
    public enum class_1261 {
        /** PROGRESS */ field_5795
    }
}
