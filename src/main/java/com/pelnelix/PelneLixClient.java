/*
 * Client entry point that wires the mod's client hooks to Fabric events: it resets SanityHudState
 * on connect and disconnect, draws the sanity HUD, blink overlay and a jumpscare image each HUD
 * frame, and advances the HUD, gaze tracker and blink sequence each tick while a player exists.
 * Jumpscares pass through static fields on SanityManager: triggerJumpscare is consumed on the tick
 * to start the blink and a sound, while jumpscareFlashTimer drives the image fade during
 * rendering. It also opens the API key screen from a title screen button, a director config
 * command and a join prompt when no key is set.
 */
package com.pelnelix;

import com.mojang.blaze3d.systems.RenderSystem;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.class_3417;

@Environment(EnvType.CLIENT)
public class PelneLixClient implements ClientModInitializer {
    /**
     * One tracker instance lives for the whole client session and is fed only from the tick
     * handler below.
     */
    private final GazeTracker gazeTracker = new GazeTracker();

    private static final net.minecraft.class_2960 JUMPSCARE_TEXTURE =
        net.minecraft.class_2960.method_60655("pelnelix", "textures/gui/jumpscare.png");

    @Override
    public void onInitializeClient() {
        System.out.println(">>> VANILLA BUT WRONG VISUALS STARTING! <<<");

        // Clearing HUD state on leaving keeps values from one world from showing up in the next.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            SanityHudState.reset();
        });

        HudRenderCallback.EVENT.register((drawContext, tickCounter) -> {
            net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
            // Only the sanity HUD needs a player; the blink overlay and jumpscare image below draw
            // regardless.
            if (client.field_1724 != null) {
                SanityHudState.render(drawContext);
            }

            AutoBlinkSequence.renderOverlay(drawContext);

            if (SanityManager.jumpscareFlashTimer > 0) {
                int w = drawContext.method_51421();
                int h = drawContext.method_51443();
                // Progress runs from 0 at a timer of 18 to 1 at 0; the image rises from 0.35 to
                // full alpha over the first quarter, eases down to 0.55 by 70%, then fades to
                // nothing. For example, a timer of 9 gives progress 0.5 and alpha 1 -
                // (0.25/0.45)*0.45 = 0.75.
                float timerScale = SanityManager.jumpscareFlashTimer / 18.0f;
                float progress = 1.0f - timerScale;
                float screenAlpha;
                if (progress < 0.25f) {
                    screenAlpha = 0.35f + (progress / 0.25f) * 0.65f;
                } else if (progress < 0.7f) {
                    screenAlpha = 1.0f - ((progress - 0.25f) / 0.45f) * 0.45f;
                } else {
                    screenAlpha = 0.55f - ((progress - 0.7f) / 0.3f) * 0.55f;
                }
                // The clamp only matters when the timer exceeds 18: a timer of 36 gives progress
                // -1 and a raw alpha of -2.25, which becomes 0.
                screenAlpha = Math.max(0.0f, Math.min(1.0f, screenAlpha));

                RenderSystem.enableBlend();
                RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, screenAlpha);
                drawContext.method_25290(JUMPSCARE_TEXTURE, 0, 0, 0.0f, 0.0f, w, h, w, h);
                // Restoring opaque white keeps the fade alpha from tinting anything drawn after
                // this callback.
                RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
                RenderSystem.disableBlend();
            }
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.field_1724 != null) {
                SanityHudState.tick(SanityManager.sanity);
                gazeTracker.onClientTick(client);
                AutoBlinkSequence.tick();
                // The flag is cleared before acting, so each request starts the blink and plays
                // the half-pitch sound once.
                if (SanityManager.triggerJumpscare) {
                    SanityManager.triggerJumpscare = false;
                    AutoBlinkSequence.trigger(client);
                    client.field_1724.method_5783(class_3417.field_38067, 1.0f, 0.5f);
                }
            }
        });

        // Logic for adding the button to the Title Screen
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            // Only class_442 screens get the 80x20 button at 10,10; passing the screen as parent
            // makes closing the config screen return to it.
            if (screen instanceof net.minecraft.class_442) {
                Screens.getButtons(screen).add(net.minecraft.class_4185.method_46430(
                        net.minecraft.class_2561.method_43470("Director AI"),
                        (button) -> client.method_1507(new com.pelnelix.client.ApiConfigScreen(screen))
                ).method_46434(10, 10, 80, 20).method_46431());
            }
        });

        // Registers the /director config command
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            dispatcher.register(ClientCommandManager.literal("director")
                    .then(ClientCommandManager.literal("config")
                            .executes(context -> {
                                net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
                                // Opening is scheduled on the client instead of done inside the
                                // command handler, and the parent is whichever screen is current
                                // when that task runs; returning 1 reports success.
                                client.method_18858(() -> client.method_1507(new com.pelnelix.client.ApiConfigScreen(net.minecraft.class_310.method_1551().field_1755)));
                                return 1;
                            })
                    )
            );
        });

        // WELCOME ONBOARDING HOOK: ask for an API key on join if none is set
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            SanityHudState.reset();
            String currentKey = com.pelnelix.ModConfig.getApiKey();
            // A null, empty or placeholder key all count as unset, which covers what the config
            // screen's Save and Remove buttons can write.
            if (currentKey == null || currentKey.isEmpty() || currentKey.equals("INSERT_YOUR_GROQ_KEY_HERE")) {
                // With a null parent, every close button of the screen sets no screen, dropping
                // the player straight back into the game.
                client.method_18858(() -> client.method_1507(new com.pelnelix.client.ApiConfigScreen(null)));
            }
        });

        // Registers "/director config" again, opening the screen via client.execute()
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            dispatcher.register(ClientCommandManager.literal("director")
                .then(ClientCommandManager.literal("config")
                    .executes(context -> {
                        // Wrap the screen opening in client.execute()
                        net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
                        client.execute(() -> {
                            client.method_1507(new com.pelnelix.client.ApiConfigScreen(net.minecraft.class_310.method_1551().field_1755));
                        });
                        return 1;
                    })
                )
            );
        });
    }
}
