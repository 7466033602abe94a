package com.lanmezo.universal.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/** One instance per SdkComponent. */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface SdkScope {
}
