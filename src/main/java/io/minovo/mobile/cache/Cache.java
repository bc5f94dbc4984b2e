package io.minovo.mobile.cache;

/**
 * Declares no members, so it serves only as a shared abstract type.
 */
public abstract class Cache {
}
