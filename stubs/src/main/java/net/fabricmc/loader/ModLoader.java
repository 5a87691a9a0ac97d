// Stand-in for Fabric Loader: reads fabric.mod.json from the classpath and runs its entrypoints.
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class ModLoader {
    private static boolean started;

    /** Creates and calls every mod's main entrypoints, then its client ones; only the first call does. */
    public static synchronized void start() throws Exception {
        if (started) return;
        started = true;
        ClassLoader loader = ModLoader.class.getClassLoader();
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mods.add(JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints"));
            }
        }
        for (Object entrypoint : create(loader, mods, "main")) ((ModInitializer) entrypoint).onInitialize();
        for (Object entrypoint : create(loader, mods, "client")) ((ClientModInitializer) entrypoint).onInitializeClient();
    }

    private static List<Object> create(ClassLoader loader, List<JsonObject> mods, String kind) throws Exception {
        List<Object> created = new ArrayList<>();
        for (JsonObject entrypoints : mods) {
            if (entrypoints == null || !entrypoints.has(kind)) continue;
            // Fabric Loader also accepts object entries with an adapter and a value; this stub
            // takes only plain class-name strings.
            for (JsonElement name : entrypoints.getAsJsonArray(kind)) {
                created.add(Class.forName(name.getAsString(), true, loader).getDeclaredConstructor().newInstance());
            }
        }
        return created;
    }
}
