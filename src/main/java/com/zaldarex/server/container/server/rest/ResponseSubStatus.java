package com.zaldarex.server.container.server.rest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a REST exception with the finer reason it stands for, beside its {@code @ResponseStatus}.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ResponseSubStatus {
	SubStatus value();
}
