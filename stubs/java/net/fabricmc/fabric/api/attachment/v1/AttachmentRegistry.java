// Stand-in for Fabric API's AttachmentRegistry: creates and remembers attachment types.
package net.fabricmc.fabric.api.attachment.v1;

import java.util.*;
import java.util.function.*;
import com.mojang.serialization.Codec;
import net.minecraft.resources.Identifier;

public final class AttachmentRegistry {
    private static final List<AttachmentType<?>> TYPES = new ArrayList<>();

    public static <A> AttachmentType<A> create(Identifier id, Consumer<Builder<A>> initializer) {
        Builder<A> builder = new Builder<>();
        initializer.accept(builder);
        AttachmentType<A> type = new Type<>(id, builder.codec, builder.copyOnDeath, builder.initializer);
        // This stub adds a second type under an identifier already used, while Fabric API's
        // registry rejects a repeated identifier with an exception.
        TYPES.add(type);
        return type;
    }

    /** Stand-in internal: every type created so far. */
    public static List<AttachmentType<?>> all() { return Collections.unmodifiableList(TYPES); }

    public static final class Builder<A> {
        private Codec<A> codec;
        private boolean copyOnDeath;
        private Supplier<A> initializer;

        public Builder<A> persistent(Codec<A> codec) {
            this.codec = codec;
            return this;
        }

        public Builder<A> copyOnDeath() {
            this.copyOnDeath = true;
            return this;
        }

        public Builder<A> initializer(Supplier<A> initializer) {
            this.initializer = initializer;
            return this;
        }
    }

    private record Type<A>(Identifier identifier, Codec<A> persistenceCodec, boolean copyOnDeath, Supplier<A> initializer)
            implements AttachmentType<A> {
    }
}
