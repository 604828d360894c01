// Stand-in for Minecraft's BookScreen (class_3872): shows the first page of the held written book.
package net.minecraft;

public class class_3872 extends class_437 {
    public class_3872() {
        super(class_2561.method_43470("Book"));
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        class_9302 book = field_22787.field_1724 == null ? null : field_22787.field_1724.method_6047().get(class_9334.field_49606);
        // Only the first page is drawn, with no page buttons or book background as in the game.
        if (book == null || book.comp_2422().isEmpty()) return;
        int y = 30;
        for (String line : book.comp_2422().get(0).comp_2369().getString().split("\n")) {
            context.method_27535(field_22793, class_2561.method_43470(line), field_22789 / 2 - 60, y += 10, 0xFF000000);
        }
    }
}
