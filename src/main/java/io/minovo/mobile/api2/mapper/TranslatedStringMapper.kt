/*
 * Wraps the translations map in the app's TranslatedString, substituting an empty map when it is
 * absent.
 */
package io.minovo.mobile.api2.mapper

import io.minovo.mobile.api.model.bkk.TranslatedString

fun io.minovo.openapi.clients.queryserver.models.TranslatedString.toTranslatedString(): TranslatedString {
    return TranslatedString((translations ?: HashMap<String, String>()) as HashMap<String, String>)
}
