// Stand-in for Fabric API's AttachmentType: the key of a data attachment on an entity.
package net.fabricmc.fabric.api.attachment.v1;

import java.util.function.Supplier;
import com.mojang.serialization.Codec;
import net.minecraft.resources.Identifier;

public interface AttachmentType<A> {
    Identifier identifier();

    /** Null when the attachment is not saved. */
    Codec<A> persistenceCodec();

    boolean copyOnDeath();

    /** Null when getAttachedOrCreate has no default. */
    Supplier<A> initializer();
}
