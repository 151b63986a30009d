/*
 * Kept at runtime so JsonParser can see it by reflection; only public fields are scanned, because
 * parse uses getFields.
 */
package com.quatatec.yhxy.threadpoll;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the JSON key that JsonParser reads into the field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonField {
    String name();
}
