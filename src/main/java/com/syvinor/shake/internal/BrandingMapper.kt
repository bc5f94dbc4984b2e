/*
 * Converts branding between the server, stored and domain models, carrying only the colour across.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.data.api.models.ApiBranding
import com.syvinor.shake.internal.data.db.models.DbBranding
import com.syvinor.shake.internal.domain.models.Branding

internal class BrandingMapper {
    /**
     * No stored branding gives a branding without a colour.
     */
    fun toBranding(dbBranding: DbBranding?): Branding = Branding(dbBranding?.color)

    fun toDbBranding(apiBranding: ApiBranding): DbBranding = DbBranding(apiBranding.color)
}
