// Stand-in for Mixin's @Mutable: lets an @Accessor setter write a final target field.
package org.spongepowered.asm.mixin;

import java.lang.annotation.*;

@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface Mutable {
}
