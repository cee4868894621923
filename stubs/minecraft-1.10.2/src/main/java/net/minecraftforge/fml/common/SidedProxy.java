/* Stand-in for Forge 1.10.2's @SidedProxy: the static field gets an instance of the class for the side. */
package net.minecraftforge.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SidedProxy {
	String serverSide() default "";
	String clientSide() default "";
}
