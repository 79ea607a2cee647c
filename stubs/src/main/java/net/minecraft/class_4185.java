// Stand-in for Minecraft's ButtonWidget (class_4185), with the ClickableWidget and PressableWidget
// members it inherits: bounds, message, active flag, tooltip, press action and drawing.
package net.minecraft;

public class class_4185 implements class_364, class_4068 {
    /** ButtonWidget.PressAction */
    @FunctionalInterface
    public interface class_4241 { void onPress(class_4185 button); }

    /** ButtonWidget.NarrationSupplier */
    public interface class_7841 {}

    /** DEFAULT_NARRATION_SUPPLIER */
    public static final class_7841 field_40754 = new class_7841() {};

    private int x, y;
    /** width */ protected int field_22758;
    /** height */ protected int field_22759;
    /** active */ public boolean field_22763 = true;
    private class_2561 message;
    private class_7919 tooltip;
    private boolean hovered;
    private final class_4241 onPress;

    /**
     * The narration argument is dropped here; Minecraft's button keeps its narration supplier.
     */
    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress, class_7841 narration) {
        this.x = x; this.y = y; this.field_22758 = width; this.field_22759 = height;
        this.message = message;
        this.onPress = onPress;
    }

    /** builder(message, onPress) */
    public static class_7840 method_46430(class_2561 message, class_4241 onPress) { return new class_7840(message, onPress); }

    /** getX */ public int method_46426() { return x; }
    /** getY */ public int method_46427() { return y; }
    /** getWidth */ public int method_25368() { return field_22758; }
    /** getHeight */ public int method_25364() { return field_22759; }
    /** getMessage */ public class_2561 method_25369() { return message; }
    /** setMessage */ public void method_25355(class_2561 message) { this.message = message; }
    /** setTooltip */ public void method_47400(class_7919 tooltip) { this.tooltip = tooltip; }
    /** isHovered */ public boolean method_49606() { return hovered; }

    private boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
    }

    /** onPress */
    public void method_25306() { onPress.onPress(this); }

    /** render: draws the widget, and its tooltip while hovered */
    @Override
    public final void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        hovered = isMouseOver(mouseX, mouseY);
        method_48579(context, mouseX, mouseY, delta);
        if (hovered && tooltip != null) context.method_51438(class_310.method_1551().field_1772, tooltip.content(), mouseX, mouseY);
    }

    /** renderWidget: the message, centred */
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        // Only the message is drawn here; Minecraft first draws the button's background sprite.
        context.method_27534(class_310.method_1551().field_1772, message, x + field_22758 / 2, y + (field_22759 - 8) / 2, field_22763 ? 0xFFFFFF : 0xA0A0A0);
    }

    /** mouseClicked: an active widget under the point is pressed */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!field_22763 || button != 0 || !isMouseOver(mouseX, mouseY)) return false;
        // No click sound plays here; Minecraft plays one before the press action.
        method_25306();
        return true;
    }

    /** ButtonWidget.Builder */
    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x, y, width = 150, height = 20;
        private class_7919 tooltip;

        private class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /** dimensions(x, y, width, height) */
        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x; this.y = y; this.width = width; this.height = height;
            return this;
        }

        /** tooltip(Tooltip) */
        public class_7840 method_46436(class_7919 tooltip) {
            this.tooltip = tooltip;
            return this;
        }

        /** build() */
        public class_4185 method_46431() {
            class_4185 button = new class_4185(x, y, width, height, message, onPress, field_40754);
            button.method_47400(tooltip);
            return button;
        }
    }
}
