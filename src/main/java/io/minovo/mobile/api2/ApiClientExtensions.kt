/*
 * Wraps string varargs in the OpenAPI client's CSVParams collection format.
 */
package io.minovo.mobile.api2

import io.minovo.openapi.clients.common.infrastructure.CollectionFormats

fun toCsvParams(vararg items: String): CollectionFormats.CSVParams =
    CollectionFormats.CSVParams(*items)
