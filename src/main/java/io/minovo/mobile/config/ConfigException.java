/*
 * Unchecked exception raised when a configuration resource cannot be parsed or fails validation.
 */
package io.minovo.mobile.config;

public class ConfigException extends RuntimeException {

    public ConfigException() {
        super();
    }

    public ConfigException(String message) {
        super(message);
    }

    public ConfigException(Throwable cause) {
        super(cause);
    }
}
