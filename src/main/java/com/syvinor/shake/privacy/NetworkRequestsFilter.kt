package com.syvinor.shake.privacy

/**
 * Edits every network request before it is added to the activity history. Returning null leaves
 * the request out.
 */
fun interface NetworkRequestsFilter {
    fun filter(networkRequest: NetworkRequestEditor): NetworkRequestEditor?
}
