// Stand-in for Minecraft's Screen (class_437): a title, the client, the size, and the child widgets
// that it draws (over its background) and hands clicks to.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_364, class_4068 {
    /** title */
    protected final class_2561 field_22785;
    /** client */
    protected class_310 field_22787;
    /** width */
    public int field_22789;
    /** height */
    public int field_22790;
    /** textRenderer */
    protected class_327 field_22793;
    private final List<class_364> children = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** init(client, width, height): clears the children and runs init() */
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        method_37067();
        method_25426();
    }

    /** init() */
    protected void method_25426() {}

    /** addDrawableChild */
    protected <T extends class_364 & class_4068> T method_37063(T child) {
        children.add(child);
        return child;
    }

    /** clearChildren */
    protected void method_37067() { children.clear(); }

    /** children() */
    public List<class_364> method_25396() { return children; }

    /** getTitle */
    public class_2561 method_25440() { return field_22785; }

    /** render: draws the background, then the drawable children */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        for (class_364 child : new ArrayList<>(children)) {
            if (child instanceof class_4068 drawable) drawable.method_25394(context, mouseX, mouseY, delta);
        }
    }

    /** renderBackground */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {}

    /** tick */ public void method_25393() {}

    /** close: the client shows no screen */
    public void method_25419() { field_22787.method_1507(null); }

    /** shouldPause */ public boolean method_25421() { return true; }

    /** removed */ public void method_25432() {}

    /** mouseClicked: the first child that takes the click */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : new ArrayList<>(children)) {
            // The child that takes the click is not made focused or dragging, as it is in
            // Minecraft's screens.
            if (child.method_25402(mouseX, mouseY, button)) return true;
        }
        return false;
    }
}
