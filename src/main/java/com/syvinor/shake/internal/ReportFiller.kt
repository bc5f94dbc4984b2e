/*
 * Copies the user's input into a ShakeReport. The description becomes the title and the email is
 * set. The first image and first video attachments become the local screenshot and video, and the
 * remaining attachments are appended to the report's existing local files. A chosen feedback type
 * adds its tag. fillReport sets the screenshot and video before building the local files, because
 * that step compares each attachment against them.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Attachment
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.report.FeedbackType
import com.syvinor.shake.report.ShakeFile

internal class ReportFiller {

    fun fillReport(shakeReport: ShakeReport, userInput: ShakeReportInput) {
        val attachments = userInput.attachments
        val description = userInput.description
        val testerEmail = userInput.email
        val feedbackTypeId = userInput.feedbackTypeId
        val feedbackTypes = userInput.feedbackTypes

        val screenshot = findFirstImage(userInput.attachments)
        val recording = findFirstVideo(userInput.attachments)
        val feedbackType = findFeedbackType(feedbackTypeId, feedbackTypes)

        shakeReport.title = description
        shakeReport.testerEmail = testerEmail
        shakeReport.localScreenshot = screenshot
        shakeReport.localVideo = recording
        shakeReport.localFiles = buildLocalFiles(shakeReport, attachments)
        // With no feedback type, the tags and feedbackType stay as they were.
        if (feedbackType != null) {
            shakeReport.tags.add(feedbackType.tag)
            shakeReport.feedbackType = feedbackType.tag
        }
    }

    private fun findFeedbackType(
        feedbackTypeId: Int?,
        feedbackTypes: List<FeedbackType>
    ): FeedbackType? {
        // A null id means no type was picked. Otherwise the id is used as a list index, so it must
        // be in range or the lookup throws.
        feedbackTypeId ?: return null
        return feedbackTypes[feedbackTypeId]
    }

    private fun findFirstImage(attachments: List<Attachment>): String? {
        for (attachment in attachments) {
            // Returns the editing file path of the first image in list order. If there is no
            // image, the result is null.
            if (attachment.isImage) {
                return attachment.editingFile
            }
        }
        return null
    }

    private fun findFirstVideo(attachments: List<Attachment>): String? {
        for (attachment in attachments) {
            if (attachment.isVideo) {
                return attachment.editingFile
            }
        }
        return null
    }

    private fun buildLocalFiles(
        report: ShakeReport,
        attachments: List<Attachment>?,
    ): List<ShakeFile> {
        // Starts from a copy of the report's current files, so earlier entries are kept.
        val localFiles = ArrayList(report.localFiles)

        attachments?.let {
            for (attachment in attachments) {
                // We don't need to double add recording and screenshot. Skip it.
                if (attachment.editingFile != report.localScreenshot && attachment.editingFile != report.localVideo) {
                    // Example: attachments image A, video B and file C give screenshot A and video
                    // B, and only C is added here.
                    localFiles.add(
                        ShakeFile(
                            attachment.fileName,
                            attachment.editingFile
                        )
                    )
                }
            }
        }

        return localFiles
    }
}
