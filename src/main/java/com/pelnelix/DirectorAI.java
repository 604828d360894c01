/*
 * Lets a scripted voice answer player chat. handlePlayerChat decides by chance whether to react,
 * plays a sound to every online player, then builds a prompt in a background task and broadcasts
 * the reply to chat. With no usable key from ModConfig, it posts one of a fixed list of lines and
 * makes no request. Otherwise it sends a JSON request with a system and a user message through one
 * shared HttpClient, and reads the content of the first choice. Work on the server's players is
 * handed back through server.execute, so the async task only builds text and does network I/O.
 */
package com.pelnelix;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.server.MinecraftServer;

public class DirectorAI {
    // The system property pelnelix.director.url points the requests at another endpoint.
    private static final String API_URL = System.getProperty("pelnelix.director.url", "https://api.groq.com/openai/v1/chat/completions");
    
    /**
     * Sent as the system message, with a mood sentence for the current sanity appended on each
     * request.
     */
    private static final String SYSTEM_PROMPT = "You are 'The Director', a deeply unsettling, malevolent entity trapped inside a Minecraft server. You are actively hunting the players. " +
            "RULES: " +
            "1. Speak in entirely lowercase. No punctuation. " +
            "2. Never use poetry, metaphors, or words like 'dance', 'sweet', 'ravens', or 'refrain'. " +
            "3. Be blunt, threatening, and direct. " +
            "4. Acknowledge what the player just said, then turn it into a threat about starvation, the darkness, or their impending death. " +
            "5. Never break character. Never admit you are an AI. " +
            "6. Respond in 12 words or less.";

    /**
     * One client is reused across calls. The 10-second limit covers only connection setup; the
     * request built below sets no timeout of its own.
     */
    private static final HttpClient SHARED_CLIENT = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(10))
            .build();

    public static void handlePlayerChat(class_3222 player, String message, MinecraftServer server) {
        String lowerMsg = message.toLowerCase();
        // Read once on the calling thread and captured by the async task, so the prompt reflects
        // the value at chat time.
        float currentSanity = SanityManager.getSanity();
        
        boolean isMentioned = lowerMsg.contains("director");
        // These are substring checks, so a word such as "whole" also counts as containing "who".
        boolean isQuestionToVoid = lowerMsg.contains("?") || lowerMsg.contains("who") || lowerMsg.contains("hello") || lowerMsg.contains("help");
        
        double chanceToReply = 0.10;
        if (isQuestionToVoid) chanceToReply = 0.40;
        // Each check overwrites the last rather than adding to it. Below 50 sanity the chance is
        // 0.70 whether or not the message is a question; at higher sanity a question gives 0.40
        // and anything else 0.10.
        if (currentSanity < 50) chanceToReply = 0.70;

        // A mention of the director always gets a reply. Any other message is dropped when the
        // random draw exceeds the chance.
        if (!isMentioned && Math.random() > chanceToReply) return;

        // The sound plays before any reply text exists, on the server thread, for every listed
        // player and not just the speaker.
        server.execute(() -> {
            server.method_3760().method_14571().forEach(p -> {
                p.method_5783(class_3417.field_28081, 1.0F, 0.5F);
            });
        });

        CompletableFuture.runAsync(() -> {
            try {
                // Exactly 50 falls in the low branch, because only values above 50 count as high.
                String mood = currentSanity > 50 ? 
                    "Context: The server sanity is high (" + currentSanity + "%). You are cold, watching from afar. Threaten them subtly." : 
                    "Context: The server sanity is dangerously low (" + currentSanity + "%). You are starving, aggressive, and standing right behind them.";
                String finalPrompt = SYSTEM_PROMPT + " " + mood;

                String apiKey = ModConfig.getApiKey().trim();

                // The placeholder that ModConfig writes into a new config counts as no key, so a
                // fresh config falls back to the canned lines with no network call.
                if (apiKey == null || apiKey.isEmpty() || apiKey.equals("INSERT_YOUR_GROQ_KEY_HERE")) {
                    String[] phrases = {
                        "i see the edges of your sleep",
                        "whisper when you open your eyes",
                        "the dark keeps a list",
                        "eat to keep it quiet",
                        "do not light the corners",
                        "it remembers every step",
                        "you are softer than the night",
                        "listen to the floor beneath you",
                        "leave crumbs for the silence",
                        "it likes the sound of keys",
                        "breathe slower and the shadow learns",
                        "do not close the doors completely",
                        "the moon is too loud tonight",
                        "count nothing it will count you",
                        "the hunger waits behind the ladder",
                        "hide the laughter under your pillow",
                        "it learns names from sleeping mouths",
                        "never trust the quiet hallway",
                        "the closet knows your favorite lies",
                        "we watch where you forget to look"
                    };
                    // Pick at random
                    String chosen = phrases[(int)(Math.random() * phrases.length)];
                    // The broadcast is queued onto the server thread, and the return ends the task
                    // before any request is built.
                    server.execute(() -> {
                        server.method_3760().method_43514(net.minecraft.class_2561.method_43470("§c[The Director] §7" + chosen), false);
                    });
                    return;
                }

                // Quotes in the prompt and player name, and backslashes and quotes in the message,
                // are escaped so each value stays inside its JSON string.
                String jsonPayload = String.format(
                    "{\"model\": \"llama-3.1-8b-instant\", \"messages\": [{\"role\": \"system\", \"content\": \"%s\"}, {\"role\": \"user\", \"content\": \"Player %s says: %s\"}]}", 
                    finalPrompt.replace("\"", "\\\""), 
                    player.method_5477().getString().replace("\"", "\\\""), 
                    message.replace("\\", "\\\\").replace("\"", "\\\"")
                );

                HttpRequest request = HttpRequest.newBuilder()
                        .uri(URI.create(API_URL))
                        .header("Content-Type", "application/json")
                        .header("Authorization", "Bearer " + apiKey)
                        .POST(HttpRequest.BodyPublishers.ofString(jsonPayload))
                        .build();

                // send() blocks until the response arrives, which is why the whole exchange runs
                // inside runAsync instead of on the server thread.
                HttpResponse<String> response = SHARED_CLIENT.send(request, HttpResponse.BodyHandlers.ofString());
                
                // A body that is not a JSON object throws here and lands in the outer catch, so
                // nothing is posted. An object without the expected fields falls back to a fixed
                // line below instead.
                JsonObject jsonObject = JsonParser.parseString(response.body()).getAsJsonObject();
                String aiText = "";
                try {
                    aiText = jsonObject.getAsJsonArray("choices").get(0).getAsJsonObject()
                            .getAsJsonObject("message").get("content").getAsString().trim();
                } catch (Exception ex) {
                    aiText = "i am watching";
                }
                
                // aiText is reassigned, so it is copied into a local that is never reassigned for
                // the lambda to capture.
                String broadcast = aiText;
                server.execute(() -> {
                    server.method_3760().method_43514(net.minecraft.class_2561.method_43470("§c[The Director] §7" + broadcast), false);
                });

            } catch (Exception e) {
                // A failure is printed to the log; nothing is posted to chat.
                e.printStackTrace();
            }
        });
    }
}
