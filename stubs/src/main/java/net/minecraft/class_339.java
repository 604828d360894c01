// Stand-in for Minecraft's ClickableWidget (class_339).
package net.minecraft;

public abstract class class_339 implements class_4068, class_364, class_8021, class_6379 {
    private int x;
    private int y;
    final int width;
    final int height;
    final class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int method_46426() {
        return x;
    }

    public int method_46427() {
        return y;
    }

    public void method_46421(int x) {
        this.x = x;
    }

    public void method_46419(int y) {
        this.y = y;
    }

    public String label() {
        return message.getString();
    }

    @Override
    public final void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Ignores the mouse and has no visibility check, whereas the game skips hidden widgets and
        // tracks hover.
        renderWidget(context);
    }

    void renderWidget(class_332 context) {
        context.method_25294(x, y, x + width, y + height, 0xFF6C6C6C);
        context.method_27534(class_310.method_1551().field_1772, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFFFF);
    }
}
