// Stand-in for Mixin's @Shadow: marks a member of the target class that the mixin uses.
package org.spongepowered.asm.mixin;

import java.lang.annotation.*;

@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface Shadow {
}
