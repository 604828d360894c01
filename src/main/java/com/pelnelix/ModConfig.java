package com.pelnelix;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

public class ModConfig {
    // The key is stored in the config/ folder, outside the mod's code
    private static final String CONFIG_FILE = FabricLoader.getInstance().getConfigDir()
            .resolve("pelnelix.properties").toString();

    /**
     * These defaults stay in place if the file cannot be read or written. CONFIG_FILE is resolved
     * once, at class load, from the Fabric config directory.
     */
    private static String apiKey = "";
    private static boolean directorDebugLogs = true;

    public static void loadConfig() {
        Properties props = new Properties();
        File file = new File(CONFIG_FILE);

        try {
            if (!file.exists()) {
                // Create the file with a prompt if they don't have one yet
                file.getParentFile().mkdirs();
                // DirectorAI treats this placeholder as having no key, so change both together.
                // getApiKey reads the value back from this property name.
                props.setProperty("gemini_api_key", "INSERT_YOUR_GROQ_KEY_HERE");
                props.setProperty("director_debug_logs", "true");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    props.store(out, "Vanilla But Wrong - AI Configuration");
                }
                apiKey = props.getProperty("gemini_api_key", "");
                directorDebugLogs = Boolean.parseBoolean(props.getProperty("director_debug_logs", "true"));
                System.out.println("[PelneLix] Generated default config file. Please insert your API key.");
            } else {
                // Load the existing file
                try (FileInputStream in = new FileInputStream(file)) {
                    props.load(in);
                }
                apiKey = props.getProperty("gemini_api_key", "");
                directorDebugLogs = Boolean.parseBoolean(props.getProperty("director_debug_logs", "true"));
            }
        } catch (IOException e) {
            // An IO failure is only printed, and the fields keep their earlier values.
            e.printStackTrace();
        }
    }

    /**
     * Writes the given API key to the config file and keeps it in memory.
     */
    public static void saveApiKey(String key) {
        Properties props = new Properties();
        File file = new File(CONFIG_FILE);
        try {
            file.getParentFile().mkdirs();
            // A null key is stored and held as an empty string, which DirectorAI treats as unset.
            props.setProperty("gemini_api_key", key == null ? "" : key);
            // The file is rewritten from a fresh Properties, so the loaded debug setting is written
            // back beside the key.
            props.setProperty("director_debug_logs", String.valueOf(directorDebugLogs));
            try (FileOutputStream out = new FileOutputStream(file)) {
                props.store(out, "Vanilla But Wrong - AI Configuration");
            }
            apiKey = key == null ? "" : key;
            System.out.println("[PelneLix] Saved API key to config.");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getApiKey() {
        return apiKey;
    }

    public static boolean isDirectorDebugLogs() {
        return directorDebugLogs;
    }
}
