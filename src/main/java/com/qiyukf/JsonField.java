/*
 * A field annotation kept at runtime so that reflection can read the key while an attachment
 * serializes itself; only fields may carry it.
 */
package com.qiyukf;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The JSON key that an attachment's field is written under (YsfAttachmentBase.toJson). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonField {
    String value();
}
