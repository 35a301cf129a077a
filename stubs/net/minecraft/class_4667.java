// Stand-in for Minecraft's GameOptionsScreen (intermediary class_4667), the base of the options
// screens; not part of the mod.
package net.minecraft;

public class class_4667 extends class_437 {
    protected final class_437 parent;

    public class_4667(class_437 parent, class_2561 title) {
        super(title);
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        method_37063(class_4185.method_46430(class_2561.method_43470("Done"), button -> method_25419())
                .method_46434(field_22789 / 2 - 100, field_22790 - 27, 200, 20)
                .method_46431());
    }

    /** An options screen goes back to the screen it was opened from. */
    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }
}
