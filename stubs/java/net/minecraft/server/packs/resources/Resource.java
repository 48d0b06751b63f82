// Stand-in for Minecraft's Resource: one file of a pack (here: a classpath entry).
package net.minecraft.server.packs.resources;

import java.io.*;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class Resource {
    private final String sourcePackId;
    private final URL url;

    public Resource(String sourcePackId, URL url) {
        this.sourcePackId = sourcePackId;
        this.url = url;
    }

    public InputStream open() throws IOException { return url.openStream(); }

    public BufferedReader openAsReader() throws IOException {
        return new BufferedReader(new InputStreamReader(open(), StandardCharsets.UTF_8));
    }

    public String sourcePackId() { return sourcePackId; }
}
