/*
 * Base for configuration types; each subclass implements validate with its own checks.
 */
package io.minovo.mobile.config.base;

public abstract class Config {

    public abstract void validate();
}
