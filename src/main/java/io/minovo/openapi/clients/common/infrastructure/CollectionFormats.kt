package io.minovo.openapi.clients.common.infrastructure

class CollectionFormats {

    /**
     * A query value that is sent as its items joined by commas.
     */
    open class CSVParams(var params: List<String>) {

        constructor(vararg params: String) : this(listOf(*params))

        override fun toString(): String = params.joinToString(",")
    }
}
