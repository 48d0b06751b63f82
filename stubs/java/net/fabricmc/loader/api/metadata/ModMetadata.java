// Stand-in for Fabric Loader's ModMetadata: a mod's id and authors from its fabric.mod.json.
package net.fabricmc.loader.api.metadata;

import java.util.*;

public final class ModMetadata {
    private final String id;
    private final List<Person> authors;

    public ModMetadata(String id, List<Person> authors) {
        this.id = id;
        this.authors = List.copyOf(authors);
    }

    public String getId() { return id; }

    public Collection<Person> getAuthors() { return authors; }
}
