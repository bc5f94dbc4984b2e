/*
 * Copies a stored user into the domain model field for field, keeping nulls.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.data.db.models.DbUser
import com.syvinor.shake.internal.domain.models.User

internal class UserMapper {
    fun map(dbUser: DbUser): User = User(dbUser.userId, dbUser.endUserId, dbUser.metadata, dbUser.synced)
}
