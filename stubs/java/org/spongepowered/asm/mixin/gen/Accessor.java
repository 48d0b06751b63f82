// Stand-in for Mixin's @Accessor: marks an accessor-interface method that reads a target field (value: field name).
package org.spongepowered.asm.mixin.gen;

import java.lang.annotation.*;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface Accessor {
    String value() default "";
}
