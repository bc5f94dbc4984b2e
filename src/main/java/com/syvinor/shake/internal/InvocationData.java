package com.syvinor.shake.internal;

import com.syvinor.shake.internal.domain.models.ActivityHistory;
import com.syvinor.shake.internal.domain.models.LogEvent;
import com.syvinor.shake.internal.domain.models.ShakeReport;
import com.syvinor.shake.report.ShakeReportData;

import java.util.List;

/**
 * What one opening of the SDK's screens works on: the report being written, the screenshot and
 * video taken when it opened, and the data the app attached. ShakeActivity clears it when the
 * session ends.
 */
public class InvocationData {
    private final StorageDirectories storageDirectories;
    private String video;
    private String screenshot;
    private ShakeReport report;
    private ShakeReportData reportData;
    private ActivityHistory activityHistory;
    private List<LogEvent> logs;

    InvocationData(StorageDirectories storageDirectories) {
        this.storageDirectories = storageDirectories;
    }

    public String getVideo() { return video; }
    public void setVideo(String video) { this.video = video; }
    public String getScreenshot() { return screenshot; }
    public void setScreenshot(String screenshot) { this.screenshot = screenshot; }
    public ShakeReport getReport() { return report; }
    public void setReport(ShakeReport report) { this.report = report; }
    public ShakeReportData getReportData() { return reportData; }
    public void setReportData(ShakeReportData reportData) { this.reportData = reportData; }
    public ActivityHistory getActivityHistory() { return activityHistory; }
    public void setActivityHistory(ActivityHistory activityHistory) { this.activityHistory = activityHistory; }
    public List<LogEvent> getLogs() { return logs; }
    public void setLogs(List<LogEvent> logs) { this.logs = logs; }

    public void clear() {
        video = null;
        screenshot = null;
        report = null;
        reportData = null;
        activityHistory = null;
        logs = null;
    }

    /**
     * Ends the session. Unless a report was saved, the files taken for it are deleted (a sent
     * report keeps copies of its own, see ReportManager).
     */
    public void close(boolean saved) {
        clear();
        if (!saved) {
            storageDirectories.clearTemporaryDirs();
        }
    }
}
