// Stand-in for Mixin's @Unique: marks a member the mixin adds to the target class.
package org.spongepowered.asm.mixin;

import java.lang.annotation.*;

@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface Unique {
}
