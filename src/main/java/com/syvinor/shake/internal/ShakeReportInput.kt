/*
 * Groups the report form values: the selected feedback type id (which may be null), the available
 * types, the description, the email and the attachments.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Attachment
import com.syvinor.shake.report.FeedbackType

internal data class ShakeReportInput(
    val feedbackTypeId: Int?,
    val feedbackTypes: List<FeedbackType>,
    val description: String,
    val email: String,
    val attachments: List<Attachment>
)
