/*
 * Generates a report with both flags false and copies its report data, activity history and logs
 * into the shared InvocationData. The params are ignored.
 */
package com.syvinor.shake.internal

internal class InvocationDataUpdater(
    private val shakeReportGenerator: ReportBuilder,
    private val invocationData: InvocationData
) : SuspendUseCase<Unit, Unit>() {

    override suspend fun execute(params: Unit?) {
        val invocationData = shakeReportGenerator.generate(false, false)
        this.invocationData.setReportData(invocationData.getReportData())
        this.invocationData.setActivityHistory(invocationData.getActivityHistory())
        this.invocationData.setLogs(invocationData.getLogs())
    }

}
