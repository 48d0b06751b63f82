// Stand-in for Mixin's @At: where in the target method an injection goes (HEAD, RETURN, TAIL).
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.*;

@Target({})
@Retention(RetentionPolicy.CLASS)
public @interface At {
    String value();
}
