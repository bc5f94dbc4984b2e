/*
 * Holds one generated report together with its screenshot and video paths, report data, activity
 * history and logs. Every field is final and set once by the package-private constructor, and the
 * getters only read them.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.domain.models.ActivityHistory;
import com.syvinor.shake.internal.domain.models.LogEvent;
import com.syvinor.shake.internal.domain.models.ShakeReport;
import com.syvinor.shake.report.ShakeReportData;

import java.util.List;

/**
 * What ReportBuilder.generate makes: the report, the files taken for it (null when not taken) and
 * the data it was made from.
 */
public class GeneratedReport {
    private final ShakeReport report;
    private final String screenshotPath;
    private final String videoPath;
    private final ShakeReportData reportData;
    private final ActivityHistory activityHistory;
    private final List<LogEvent> logs;

    /**
     * Only code in this package can build one. Arguments are stored as given, with no null checks
     * and no copy of the logs list.
     */
    GeneratedReport(ShakeReport report, String screenshotPath, String videoPath, ShakeReportData reportData,
                    ActivityHistory activityHistory, List<LogEvent> logs) {
        this.report = report;
        this.screenshotPath = screenshotPath;
        this.videoPath = videoPath;
        this.reportData = reportData;
        this.activityHistory = activityHistory;
        this.logs = logs;
    }

    public ShakeReport getReport() { return report; }
    public String getScreenshotPath() { return screenshotPath; }
    public String getVideoPath() { return videoPath; }
    public ShakeReportData getReportData() { return reportData; }
    public ActivityHistory getActivityHistory() { return activityHistory; }
    /**
     * Returns the same list object that was passed in, so later changes to that list show here
     * too.
     */
    public List<LogEvent> getLogs() { return logs; }
}
