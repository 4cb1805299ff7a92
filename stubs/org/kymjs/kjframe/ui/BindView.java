// Stands in for KJFrameForAndroid's @BindView: a field bound by KJActivity to findViewById(id).
package org.kymjs.kjframe.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface BindView {
    int id();

    /** When true the activity becomes the view's OnClickListener. */
    boolean click() default false;
}
