// Stand-in for Mixin's @Mixin: names the class a mixin class is merged into.
package org.spongepowered.asm.mixin;

import java.lang.annotation.*;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface Mixin {
    Class<?> value();
}
