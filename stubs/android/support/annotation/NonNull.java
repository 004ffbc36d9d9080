// Stand-in for support-annotations' NonNull, which the served support-v4 r7 does not hold.
package android.support.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface NonNull {
}
