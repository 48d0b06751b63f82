// Stand-in for Fabric Loader's ModMetadata: a mod's authors from its fabric.mod.json.
package net.fabricmc.loader.api.metadata;

import java.util.*;

public final class ModMetadata {
    private final List<Person> authors;

    public ModMetadata(List<Person> authors) { this.authors = List.copyOf(authors); }

    public Collection<Person> getAuthors() { return authors; }
}
