/* Part of the backend stand-in (see MallServer): reads an area's seed data, stubs/server/seed/<name>.json. */
package com.torvaro.mall.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class Seed {

	private Seed() {
	}

	public static JsonElement load(String name) {
		File f = new File(System.getProperty("mall.seed.dir", "stubs/server/seed"), name + ".json");
		try {
			return new JsonParser().parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException("seed " + f, e);
		}
	}
}
