/*
 * Exercises the generated HTTP clients and their shared Moshi serializer. The first test serves
 * one canned response from MockWebServer and checks both sides of the exchange. On the request
 * side it checks the path and the comma-joined query that CSVParams builds. On the response side
 * it checks that lastModified becomes an Instant whether it arrives as an ISO string or as epoch
 * milliseconds. The other two tests call Moshi adapters directly and check that a missing field
 * and an explicit null field both come out null.
 */
package io.minovo.openapi.clients

import io.minovo.openapi.clients.common.infrastructure.ApiClient
import io.minovo.openapi.clients.common.infrastructure.CollectionFormats.CSVParams
import io.minovo.openapi.clients.common.infrastructure.Serializer
import io.minovo.openapi.clients.geocoder.models.ReverseGeocodeData
import io.minovo.openapi.clients.geocoder.models.TransitAlert
import io.minovo.openapi.clients.queryserver.apis.DefaultApi
import io.minovo.openapi.clients.queryserver.models.Dialect
import io.minovo.openapi.clients.queryserver.models.Status
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.time.Instant

class GeneratedClientTest {

    @Test
    fun queryServerClientReadsTicketingLocations() {
        // use shuts the server down when the block ends, even if an assertion throws.
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody("""
                {"currentTime": 1700000000000, "version": 4, "status": "OK", "code": 200,
                 "data": {"entry": {"lastModifiedTime": 1700000000000,
                   "locations": [{"id": "L1", "lat": 47.5, "lon": 19.05, "lastModified": "2024-03-01T10:15:30Z"},
                                 {"id": "L2", "lastModified": 1709288130000}]}}}
            """.trimIndent()))
            // Responses are queued before the server starts, and the server must be started before
            // server.url can give its port.
            server.start()

            // no trailing slash: ApiClient adds it
            val api = ApiClient(server.url("/ws").toString(), OkHttpClient.Builder(), Serializer.moshiBuilder())
                .createService(DefaultApi::class.java)
            // The call runs inside runBlocking, so the test waits for the parsed response before
            // checking it.
            val response = runBlocking {
                // Only the dialect, the true flag and CSVParams are set; CSVParams must be sent as
                // "routes,stops", which is checked below.
                api.getTicketingData(Dialect.otp, null, null, true, null, null, null, CSVParams("routes", "stops"))
            }

            // takeRequest returns the request as the server received it.
            val request = server.takeRequest()
            assertEquals("/ws/otp/api/where/ticketing-locations", request.requestUrl!!.encodedPath)
            assertEquals("routes,stops", request.requestUrl!!.queryParameter("includeReferences"))
            val body = response.body()!!
            assertEquals(Status.OK, body.status)
            val locations = body.data!!.entry!!.locations!!
            assertEquals(Instant.parse("2024-03-01T10:15:30Z"), locations[0].lastModified)
            // The numeric form is read as milliseconds since the epoch, not as seconds.
            assertEquals(Instant.ofEpochMilli(1709288130000), locations[1].lastModified)
        }
    }

    @Test
    fun aReverseGeocodedPlaceWithAFieldMissingOrNullIsRead() {
        val moshi = Serializer.moshiBuilder().build()
        val adapter = moshi.adapter(ReverseGeocodeData::class.java)
        // city is absent from this JSON, so it must come out null rather than failing the parse.
        val place = adapter.fromJson("""{"id": "P1", "name": "Egyetem tér 1", "lat": 47.4852, "lon": 19.0553}""")!!
        assertEquals(47.4852, place.lat!!, 0.0)
        assertNull(place.city)
        assertNull(adapter.fromJson("""{"id": "P2", "importance": null}""")!!.importance)
    }

    @Test
    fun anAlertWithAFieldMissingOrNullIsRead() {
        val moshi = Serializer.moshiBuilder().build()
        val alert = moshi.adapter(TransitAlert::class.java)
            .fromJson("""{"id": "A1", "start": 1700000000, "end": null, "disableApp": null}""")!!
        // start is a plain number of seconds here, unlike the Instant fields of the query server
        // models.
        assertEquals(1700000000L, alert.start)
        assertNull(alert.end)
        assertNull(alert.disableApp)
        // timestamp is missing entirely, while end and disableApp are explicitly null; all three
        // must come out null.
        assertNull(alert.timestamp)
    }
}
