// Stand-in for Minecraft's ClickableWidget (intermediary class_339); not part of the mod.
package net.minecraft;

public abstract class class_339 {
    final int x;
    final int y;
    final int width;
    final int height;
    private class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public String getMessage() {
        return message.toString();
    }

    /** A click on the widget; only buttons act on it. */
    public void click() {
    }
}
