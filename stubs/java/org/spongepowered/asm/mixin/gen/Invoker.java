// Stand-in for Mixin's @Invoker: marks an accessor-interface method that calls a target method (value: method name).
package org.spongepowered.asm.mixin.gen;

import java.lang.annotation.*;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface Invoker {
    String value() default "";
}
