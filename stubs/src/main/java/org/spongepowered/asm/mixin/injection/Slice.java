// Stand-in for Mixin's @Slice: named by MixinExtras' @ModifyReturnValue; slices are not supported here.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Slice {
}
