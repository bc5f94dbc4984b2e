package com.syvinor.shake

/**
 * Level of a custom log added with [Shake.log].
 */
enum class LogLevel {
    DEBUG,
    INFO,
    WARN,
    ERROR
}
