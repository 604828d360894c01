/*
 * Screen for entering, saving or removing the API key that ModConfig stores. Initialisation builds
 * a centred 300-wide text field and four buttons in two rows, and every button except the help
 * link returns to the parent screen given to the constructor. Rendering adds a red title and two
 * lines of explanatory text over the widgets.
 */
package com.pelnelix.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class ApiConfigScreen extends class_437 {
    private final class_437 parent;
    private class_342 keyField;

    public ApiConfigScreen(class_437 parent) {
        super(class_2561.method_43470("Director AI Configuration"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;

        // API Key Input Field
        this.keyField = new class_342(this.field_22793, centerX - 150, 70, 300, 20, class_2561.method_43470("API Key"));
        this.keyField.method_1880(100); // Max API key length

        // Load existing key
        String currentKey = com.pelnelix.ModConfig.getApiKey();
        // The placeholder is never shown, so an unset key leaves the field empty instead of
        // prefilled.
        if (currentKey != null && !currentKey.equals("INSERT_YOUR_GROQ_KEY_HERE")) {
            this.keyField.method_1852(currentKey);
        }

        this.method_37063(this.keyField);

        // Save Button
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Save & Close"), (button) -> {
            // The field text is saved as typed, so saving an empty field stores a key that the
            // join hook still treats as unset and will prompt for again.
            com.pelnelix.ModConfig.saveApiKey(this.keyField.method_1882());
            this.field_22787.method_1507(this.parent);
        }).method_46434(centerX - 155, 100, 150, 20).method_46431());

        // Remove Key Button
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Remove Key"), (button) -> {
            this.keyField.method_1852("");
            // Removal writes the placeholder rather than an empty string; both the join check and
            // the field loading above treat it as no key.
            com.pelnelix.ModConfig.saveApiKey("INSERT_YOUR_GROQ_KEY_HERE");
            this.field_22787.method_1507(this.parent);
        }).method_46434(centerX + 5, 100, 150, 20).method_46431());

        // Skip Button
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Skip for Now"), (button) -> {
            this.field_22787.method_1507(this.parent);
        }).method_46434(centerX - 155, 130, 150, 20).method_46431());

        // Help Button
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Get Free Key (console.groq.com)"), (button) -> {
            // Opens the key page outside the game and leaves this screen open.
            class_156.method_668().method_670("https://console.groq.com/keys");
        }).method_46434(centerX + 5, 130, 150, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 drawContext, int mouseX, int mouseY, float delta) {
        // Drawing the parent first puts the text lines on top of the background and widgets.
        super.method_25394(drawContext, mouseX, mouseY, delta);
        drawContext.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 15, 0xFF0000);
        drawContext.method_27534(this.field_22793, class_2561.method_43470("The Director requires a free Groq API key to speak."), this.field_22789 / 2, 35, 0xAAAAAA);
        drawContext.method_27534(this.field_22793, class_2561.method_43470("You can always edit or remove this later from the Main Menu."), this.field_22789 / 2, 50, 0x55FF55);
    }
}
