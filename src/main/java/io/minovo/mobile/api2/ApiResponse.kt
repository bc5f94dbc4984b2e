/*
 * Models an API call result as success data, a typed error, or a caught throwable.
 */
package io.minovo.mobile.api2

/**
 * Both parameters are covariant, so Nothing-typed cases fit any ApiResponse<T, E>.
 */
sealed class ApiResponse<out T, out E> {
    class Success<T>(val data: T) : ApiResponse<T, Nothing>()
    class Error<E>(val error: E) : ApiResponse<Nothing, E>()
    class Exception(val throwable: Throwable) : ApiResponse<Nothing, Nothing>()
}
