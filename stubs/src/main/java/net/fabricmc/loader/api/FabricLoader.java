// Stand-in for Fabric Loader's API: the game and config folders, and the entrypoints that each fabric.mod.json names.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();
	private Path gameDir = Path.of("");

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	public void setGameDir(Path gameDir) {
		this.gameDir = gameDir;
	}

	public Path getConfigDir() {
		Path configDir = gameDir.resolve("config");
		try {
			return Files.createDirectories(configDir);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public <T> List<T> getEntrypoints(String key, Class<T> type) {
		return getEntrypointContainers(key, type).stream().map(EntrypointContainer::entrypoint).toList();
	}

	public <T> List<EntrypointContainer<T>> getEntrypointContainers(String key, Class<T> type) {
		ClassLoader classLoader = FabricLoader.class.getClassLoader();
		List<EntrypointContainer<T>> containers = new ArrayList<>();
		try {
			for (URL modJson : Collections.list(classLoader.getResources("fabric.mod.json"))) {
				JsonObject mod;
				try (Reader reader = new InputStreamReader(modJson.openStream(), StandardCharsets.UTF_8)) {
					mod = JsonParser.parseReader(reader).getAsJsonObject();
				}
				JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
				if (entrypoints == null || !entrypoints.has(key)) {
					continue;
				}
				for (JsonElement name : entrypoints.getAsJsonArray(key)) {
					// Each call makes new instances and reads only plain class names. Fabric
					// Loader creates each entrypoint once and also accepts objects with an adapter
					// and a value.
					Object entrypoint = Class.forName(name.getAsString(), true, classLoader).getDeclaredConstructor().newInstance();
					containers.add(new EntrypointContainer<>(mod.get("id").getAsString(), type.cast(entrypoint)));
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Could not create entrypoint " + key, e);
		}
		return containers;
	}

	public record EntrypointContainer<T>(String modId, T entrypoint) {
	}
}
