/*
 * Serves branding from the local database and refreshes it from the network. observeBranding and
 * getBranding read the stored row through the mapper, while fetchBranding downloads the branding,
 * converts it and inserts it into the database.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Branding
import com.syvinor.shake.internal.utils.LogUtils2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

internal class BrandingRepository(
    private val api: ShakeApi,
    private val db: ChatDao,
    private val mapper: BrandingMapper
): AppSettings {

    override fun observeBranding(): Flow<Branding> =
        db.observeBranding().map { mapper.toBranding(it) }.flowOn(Dispatchers.IO)

    override fun getBranding(): Branding =
        mapper.toBranding(db.getBranding())

    override suspend fun fetchBranding() {
        try {
            val branding = api.getBranding()
            val mappedBranding = mapper.toDbBranding(branding)
            db.insertBranding(mappedBranding)
        } catch (e: Exception) {
            LogUtils2.logErrorException("Failed to fetch branding", e)
        }
    }

}
