// Stand-in for Mixin's @Overwrite.
package org.spongepowered.asm.mixin;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Declares none of Mixin's optional attributes, such as remap.
 */
@Retention(RetentionPolicy.CLASS)
public @interface Overwrite {
}
