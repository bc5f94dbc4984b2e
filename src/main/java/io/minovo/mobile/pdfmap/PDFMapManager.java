/*
 * Keeps PDF maps on the device and records them in a repository saved as JSON in the app's files
 * directory. A plain download goes into the cache directory and its map gets an active timestamp.
 * An update goes straight into the storage directory and its map gets an archived timestamp.
 * commitDownload moves a cached file into storage. Download state lives in three id sets guarded
 * by one lock, and each download is announced through local broadcasts that getIntentFilter
 * matches. createInstance must run once before getInstance returns anything but null.
 */
package io.minovo.mobile.pdfmap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.snackbar.Snackbar;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.pdfmap.api.entities.MapCategory;
import io.minovo.mobile.pdfmap.api.entities.MapEntity;
import io.minovo.mobile.pdfmap.api.responses.MapsResponse;
import io.minovo.mobile.pdfmap.db.PdfMapRepository;
import io.minovo.mobile.utils.NetUtils;
import io.minovo.mobile.widgets.CustomSnackbar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PDFMapManager {

    /**
     * Null until createInstance runs, and set only once.
     */
    private static PDFMapManager instance;

    private final Context context;
    private final File storageFile;
    private final File storageDir;
    private final File cacheDir;
    /**
     * Guards the three id sets while downloadMap and its onPostExecute check and change them.
     */
    private final Object lock = new Object();

    private PdfMapRepository repository;
    private LocalBroadcastManager broadcastManager;

    /**
     * Ids of maps being re-downloaded into storageDir.
     */
    private Set<String> updatingIds = new HashSet<>();
    /**
     * Ids of maps being downloaded into cacheDir.
     */
    private Set<String> downloadingIds = new HashSet<>();
    /**
     * Ids whose update was requested while a plain download of the same map was still running.
     */
    private Set<String> queuedUpdateIds = new HashSet<>();

    private PDFMapManager(Context context) {
        this.context = context;
        File oldStorageFile = new File(context.getFilesDir(), "pdf-storage.json");
        this.storageFile = new File(context.getFilesDir(), "pdf-storage-v2.json");
        this.storageDir = new File(context.getFilesDir(), "pdf-map-storage");
        this.cacheDir = new File(context.getCacheDir(), "pdf-map-storage");
        this.broadcastManager = LocalBroadcastManager.getInstance(context);

        // Move the contents of the old storage file over to the current one
        if (oldStorageFile.canRead()) {
            try {
                // On any failure the repository stays null, so the newer file is tried next.
                this.repository = PdfMapRepository.loadFromFileWithPlainGson(oldStorageFile);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (this.repository != null) {
                saveRepository();
            }

            // Deleted even when parsing failed.
            oldStorageFile.delete();
        }

        if (repository == null) {
            if (this.storageFile.canRead()) {
                try {
                    this.repository = PdfMapRepository.loadFromFile(this.storageFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Neither file gave a repository, so start empty.
        if (this.repository == null) {
            this.repository = new PdfMapRepository();
        }

        // Must run after the repository is loaded, because the recorded timestamps decide which
        // files are kept.
        deleteStaleStorageFiles();
        deleteStaleCacheFiles();
    }

    public static PDFMapManager getInstance() {
        return instance;
    }

    public static void createInstance(Context context) {
        if (instance != null) {
            // A second call fails instead of replacing the existing instance.
            throw new RuntimeException("PDFMapManager must be created only once");
        }

        instance = new PDFMapManager(context);
    }

    public void openPdf(Activity activity, String mapId) {
        // Null when the map has no file in either directory.
        Uri mapUri = getMapUri(mapId);
        if (mapUri == null) {
            CustomSnackbar.makeSnackbar(activity, R.string.map_file_not_found, Snackbar.LENGTH_SHORT).show();
            return;
        }

        Intent target = new Intent(Intent.ACTION_VIEW);
        target.setDataAndType(mapUri, "application/pdf");
        // Lets the chosen viewer read the FileProvider URI.
        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Intent intent = Intent.createChooser(target, activity.getString(R.string.open_pdf));
        activity.startActivity(intent);
    }

    public void commitDownload(String mapId) {
        File cacheFile = getMapFile(cacheDir, mapId);
        File storageFile = getMapFile(storageDir, mapId);

        // Moves the cached copy into storage under the same name.
        cacheFile.renameTo(storageFile);

        repository.archiveTimestamp(mapId);
        saveRepository();
    }

    private void saveRepository() {
        try {
            // Failures are only printed, leaving the file behind the in-memory state.
            repository.saveToFile(storageFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void updateFromResponse(MapsResponse response) {
        // An error response leaves the stored entities unchanged.
        if (response.error) {
            return;
        }

        repository.setEntities(response.items);
        saveRepository();
    }

    public void downloadUpdates() {
        for (Map.Entry<String, Date> entry: repository.getArchivedTimestamps().entrySet()) {
            String mapId = entry.getKey();
            Date archivedDate = entry.getValue();
            MapEntity entity = repository.findEntity(mapId);

            // Example: archived at 10:00 and modified at 11:00 on the server starts
            // downloadMap(entity, true); a map with no entity or no date is skipped.
            if (entity != null && archivedDate != null && entity.modified.after(archivedDate)) {
                downloadMap(entity, true);
            }
        }
    }

    private void broadcastDownloadFinished(String mapId, boolean success) {
        // Action names must match those in getIntentFilter so receivers pick them up.
        Intent intent = new Intent("eu.webvalto.bkkfutar.PDFMapManager.DOWNLOAD_FINISHED");
        intent.putExtra("map_id", mapId);
        intent.putExtra("success", success);
        broadcastManager.sendBroadcast(intent);
    }

    private void broadcastDownloadStarted(String mapId) {
        Intent intent = new Intent("eu.webvalto.bkkfutar.PDFMapManager.DOWNLOAD_STARTED");
        intent.putExtra("map_id", mapId);
        broadcastManager.sendBroadcast(intent);
    }

    private void deleteStaleCacheFiles() {
        List<File> mapFiles = new ArrayList<>();
        // Only files named after maps with an active timestamp survive; any other entry in the
        // cache directory is deleted.
        for (String mapId: repository.getActiveTimestamps().keySet()) {
            mapFiles.add(getMapFile(cacheDir, mapId));
        }

        File[] files = cacheDir.listFiles();
        // listFiles gives null when the directory does not exist yet.
        if (files != null) {
            for (File file : files) {
                // File.equals compares paths, which match because both come from getMapFile; with
                // active ids {"a"}, a.pdf stays and b.pdf is deleted.
                if (mapFiles.contains(file)) {
                    continue;
                }

                file.delete();
            }
        }
    }

    private void deleteStaleStorageFiles() {
        List<File> mapFiles = new ArrayList<>();
        // Same as the cache cleanup, but keyed on archived timestamps in the storage directory.
        for (String mapId: repository.getArchivedTimestamps().keySet()) {
            mapFiles.add(getMapFile(storageDir, mapId));
        }

        File[] files = storageDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (mapFiles.contains(file)) {
                    continue;
                }

                file.delete();
            }
        }
    }

    public void downloadMap(final MapEntity entity, final boolean update) {
        synchronized (lock) {
            // An update already running for this id swallows every new request.
            if (updatingIds.contains(entity.id)) {
                return;
            }

            // An update during a plain download starts no task; the finishing download later
            // commits its file instead.
            if (update && downloadingIds.contains(entity.id)) {
                queuedUpdateIds.add(entity.id);
                return;
            }

            if (update) {
                updatingIds.add(entity.id);
            } else {
                downloadingIds.add(entity.id);
            }
        }

        // Both directories must exist before the background task writes into one of them.
        storageDir.mkdirs();
        cacheDir.mkdirs();

        new AsyncTask<Void, Void, Void>() {

            private File targetFile;
            private boolean succeeded;
            // Mutable because a queued update turns a finished plain download into an update.
            private boolean isUpdate = update;

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // Runs off the main thread; an IOException leaves succeeded false.
                    NetUtils.downloadFile(entity.url, targetFile);
                    succeeded = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs on the main thread after the download and removes the id from the set it
                // was added to.
                synchronized (lock) {
                    if (isUpdate) {
                        updatingIds.remove(entity.id);
                    } else {
                        downloadingIds.remove(entity.id);
                    }
                    // An update was requested while this download was running: keep the result in storage
                    if(queuedUpdateIds.contains(entity.id)){
                        if (succeeded) {
                            // Moves the freshly cached file into storage.
                            commitDownload(entity.id);
                        }
                        queuedUpdateIds.remove(entity.id);
                        // Makes the code below record an archived timestamp instead of an active
                        // one.
                        isUpdate = true;
                    }
                }

                // Timestamps change only on success, but receivers always get the finished
                // broadcast with the result.
                if (succeeded) {
                    if (isUpdate) {
                        repository.recordArchivedTimestamp(entity);
                    } else {
                        repository.recordActiveTimestamp(entity);
                    }

                    saveRepository();
                }

                broadcastDownloadFinished(entity.id, succeeded);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // onPreExecute runs before doInBackground, so targetFile is set in time; updates
                // overwrite the stored copy directly.
                targetFile = getMapFile(isUpdate ? storageDir : cacheDir, entity.id);
                broadcastDownloadStarted(entity.id);
            }
        }.execute();
    }

    private File getMapFile(File dir, String mapid) {
        // Example: id "42" gives dir/42.pdf.
        return new File(dir, String.format("%s.pdf", mapid));
    }

    public IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("eu.webvalto.bkkfutar.PDFMapManager.DOWNLOAD_STARTED");
        filter.addAction("eu.webvalto.bkkfutar.PDFMapManager.DOWNLOAD_FINISHED");
        return filter;
    }

    private Uri getMapUri(String mapId) {
        // The stored copy takes precedence over the cached one.
        File storageFile = getMapFile(storageDir, mapId);
        if (storageFile.exists()) {
            return FileProvider.getUriForFile(context, "hu.webvalto.bkkfutar.disp.fileprovider", storageFile);
        }

        File cacheFile = getMapFile(cacheDir, mapId);
        if (cacheFile.exists()) {
            return FileProvider.getUriForFile(context, "hu.webvalto.bkkfutar.disp.fileprovider", cacheFile);
        }

        return null;
    }

    public boolean hasDownloadedInCategory(MapCategory category) {
        for (MapEntity entity: category.items) {
            // True as soon as any item in the category has a download or update in progress;
            // finished files do not count.
            if (downloadingIds.contains(entity.id) || updatingIds.contains(entity.id)) {
                return true;
            }
        }

        return false;
    }

    public boolean isBusy(MapEntity entity) {
        return downloadingIds.contains(entity.id) || updatingIds.contains(entity.id);
    }

    public boolean hasMapFile(String mapId) {
        // True if a file exists in either directory, whatever the repository records.
        return getMapFile(storageDir, mapId).exists() || getMapFile(cacheDir, mapId).exists();
    }

    public boolean hasUpdates() {
        // Same test as downloadUpdates, but it stops at the first match.
        for (Map.Entry<String, Date> entry: repository.getArchivedTimestamps().entrySet()) {
            String mapId = entry.getKey();
            Date archivedDate = entry.getValue();
            MapEntity entity = repository.findEntity(mapId);

            if (entity != null && archivedDate != null && entity.modified.after(archivedDate)) {
                return true;
            }
        }

        return false;
    }

    public boolean isUpdateAvailable(String mapId) {
        // The archived date takes precedence, so a map with only an active timestamp is compared
        // by that one instead.
        Date archivedDate = repository.getArchivedTimestamps().get(mapId);
        if (archivedDate == null) {
            archivedDate = repository.getActiveTimestamps().get(mapId);
        }

        MapEntity entity = repository.findEntity(mapId);

        return (entity != null && archivedDate != null && entity.modified.after(archivedDate));
    }
}
