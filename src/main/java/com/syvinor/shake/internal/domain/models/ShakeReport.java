/*
 * A plain holder with no checks or derived values: each setter stores exactly what it is given and
 * each getter hands back the stored object, so lists and maps read from it are shared with the
 * report. Lists start empty and reportType starts as MANUAL. networkType and currentView start as
 * empty strings, while the other strings, both maps and activityHistory start null, and the
 * numbers and flags start at 0 and false. Permission and RemoteFile are fixed pairs built once.
 */
package com.syvinor.shake.internal.domain.models;

import com.syvinor.shake.report.ReportType;
import com.syvinor.shake.report.ShakeFile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A report: what the user wrote, the device and app it came from, the activity history and its files.
 * The local files are transient: the server gets them as uploads, whose addresses go in
 * screenshot, video and files.
 */
public class ShakeReport {
    private String title;
    private String testerEmail;
    private String feedbackType;
    /**
     * Starts empty and mutable; setTags swaps in the given list itself, so later changes to that
     * list show here.
     */
    private List<String> tags = new ArrayList<>();
    /**
     * Stays MANUAL unless setReportType changes it.
     */
    private ReportType reportType = ReportType.MANUAL;
    private boolean userReported;
    /**
     * Both flags start false; setting one never changes reportType or the other flag.
     */
    private boolean crashReport;
    private String issueReportedTime;

    /**
     * Held apart from screenshot: setting the local path never fills or clears the uploaded
     * address, and the reverse.
     */
    private transient String localScreenshot;
    private transient String localVideo;
    /**
     * Holds ShakeFile objects as given, while files holds name and url pairs; the two lists are
     * never matched up here.
     */
    private transient List<ShakeFile> localFiles = new ArrayList<>();
    private String screenshot;
    private String video;
    private List<RemoteFile> files = new ArrayList<>();

    /**
     * Null until set; the getter returns the history itself, so events added through it belong to
     * this report.
     */
    private ActivityHistory activityHistory;
    /**
     * Null until set rather than an empty map, so readers must allow for null.
     */
    private Map<String, String> blackBox;
    private Map<String, String> metadata;
    /** The server's id of the app's user, whose ticket the report becomes; null without a user. */
    private String appUserId;
    /**
     * Null unless set; setCrashReport does not require it, nor does setting it mark a crash.
     */
    private String crashStackTrace;

    private String appVersion;
    private String buildVersion;
    private String device;
    private String locale;
    private String os;
    private String osVersion;
    /**
     * Memory figures are doubles and disk figures longs, all 0 until set; no unit is fixed by this
     * class.
     */
    private double usedMemory;
    private double availableMemory;
    private long usedDiskSpace;
    private long availableDiskSpace;
    /**
     * Starts as an empty string, not null, so it reads as blank before it is set.
     */
    private String networkType = "";
    /**
     * Starts empty; each entry pairs a permission name with whether it is granted.
     */
    private List<Permission> permissions = new ArrayList<>();
    /**
     * Both dimensions are 0 until set; their unit is whatever the caller passes.
     */
    private int screenWidth;
    private int screenHeight;
    private String shakeAppVersion;
    /**
     * Starts as an empty string, like networkType.
     */
    private String currentView = "";

    /** An Android permission of the app and whether it is granted. */
    public static class Permission {
        /**
         * Final: a Permission never changes once built, so a changed grant needs a new entry in
         * the list.
         */
        private final String name;
        private final boolean granted;

        public Permission(String name, boolean granted) {
            this.name = name;
            this.granted = granted;
        }

        public String getName() { return name; }

        public boolean isGranted() { return granted; }
    }

    /** An uploaded file of the report. */
    public static class RemoteFile {
        /**
         * Final and stored as given, nulls included; nothing checks that url is a valid address.
         */
        private final String name;
        private final String url;

        public RemoteFile(String name, String url) {
            this.name = name;
            this.url = url;
        }

        public String getName() { return name; }

        public String getUrl() { return url; }
    }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getTesterEmail() { return testerEmail; }
    public void setTesterEmail(String testerEmail) { this.testerEmail = testerEmail; }
    public String getFeedbackType() { return feedbackType; }
    public void setFeedbackType(String feedbackType) { this.feedbackType = feedbackType; }
    /**
     * Returns the list itself, not a copy, so adding to it changes this report.
     */
    public List<String> getTags() { return tags; }
    public void setTags(List<String> tags) { this.tags = tags; }
    public ReportType getReportType() { return reportType; }
    public void setReportType(ReportType reportType) { this.reportType = reportType; }
    public boolean getUserReported() { return userReported; }
    public void setUserReported(boolean userReported) { this.userReported = userReported; }
    public boolean isCrashReport() { return crashReport; }
    public void setCrashReport(boolean crashReport) { this.crashReport = crashReport; }
    public String getIssueReportedTime() { return issueReportedTime; }
    public void setIssueReportedTime(String issueReportedTime) { this.issueReportedTime = issueReportedTime; }
    public String getLocalScreenshot() { return localScreenshot; }
    public void setLocalScreenshot(String localScreenshot) { this.localScreenshot = localScreenshot; }
    public String getLocalVideo() { return localVideo; }
    public void setLocalVideo(String localVideo) { this.localVideo = localVideo; }
    public List<ShakeFile> getLocalFiles() { return localFiles; }
    /**
     * Replaces the list; passing null makes getLocalFiles return null rather than an empty list.
     */
    public void setLocalFiles(List<ShakeFile> localFiles) { this.localFiles = localFiles; }
    public String getScreenshot() { return screenshot; }
    public void setScreenshot(String screenshot) { this.screenshot = screenshot; }
    public String getVideo() { return video; }
    public void setVideo(String video) { this.video = video; }
    public List<RemoteFile> getFiles() { return files; }
    /**
     * Same as setLocalFiles: null here leaves getFiles returning null.
     */
    public void setFiles(List<RemoteFile> files) { this.files = files; }
    public ActivityHistory getActivityHistory() { return activityHistory; }
    public void setActivityHistory(ActivityHistory activityHistory) { this.activityHistory = activityHistory; }
    public Map<String, String> getBlackBox() { return blackBox; }
    public void setBlackBox(Map<String, String> blackBox) { this.blackBox = blackBox; }
    public Map<String, String> getMetadata() { return metadata; }
    public void setMetadata(Map<String, String> metadata) { this.metadata = metadata; }
    public String getAppUserId() { return appUserId; }
    public void setAppUserId(String appUserId) { this.appUserId = appUserId; }
    public String getCrashStackTrace() { return crashStackTrace; }
    public void setCrashStackTrace(String crashStackTrace) { this.crashStackTrace = crashStackTrace; }
    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public String getBuildVersion() { return buildVersion; }
    public void setBuildVersion(String buildVersion) { this.buildVersion = buildVersion; }
    public String getDevice() { return device; }
    public void setDevice(String device) { this.device = device; }
    public String getLocale() { return locale; }
    public void setLocale(String locale) { this.locale = locale; }
    public String getOs() { return os; }
    public void setOs(String os) { this.os = os; }
    public String getOsVersion() { return osVersion; }
    public void setOsVersion(String osVersion) { this.osVersion = osVersion; }
    public double getUsedMemory() { return usedMemory; }
    public void setUsedMemory(double usedMemory) { this.usedMemory = usedMemory; }
    public double getAvailableMemory() { return availableMemory; }
    public void setAvailableMemory(double availableMemory) { this.availableMemory = availableMemory; }
    public long getUsedDiskSpace() { return usedDiskSpace; }
    public void setUsedDiskSpace(long usedDiskSpace) { this.usedDiskSpace = usedDiskSpace; }
    public long getAvailableDiskSpace() { return availableDiskSpace; }
    public void setAvailableDiskSpace(long availableDiskSpace) { this.availableDiskSpace = availableDiskSpace; }
    public String getNetworkType() { return networkType; }
    public void setNetworkType(String networkType) { this.networkType = networkType; }
    public List<Permission> getPermissions() { return permissions; }
    public void setPermissions(List<Permission> permissions) { this.permissions = permissions; }
    public int getScreenWidth() { return screenWidth; }
    public void setScreenWidth(int screenWidth) { this.screenWidth = screenWidth; }
    public int getScreenHeight() { return screenHeight; }
    public void setScreenHeight(int screenHeight) { this.screenHeight = screenHeight; }
    public String getShakeAppVersion() { return shakeAppVersion; }
    public void setShakeAppVersion(String shakeAppVersion) { this.shakeAppVersion = shakeAppVersion; }
    public String getCurrentView() { return currentView; }
    public void setCurrentView(String currentView) { this.currentView = currentView; }
}
