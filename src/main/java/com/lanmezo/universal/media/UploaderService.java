/*
 * Uploads the pending media in two stages, driven by callbacks. When the service is created it
 * goes foreground and parses the metadata of every pending upload in the background. On success,
 * metadata without a server group is sorted into local groups, and createGroup asks the server for
 * each group in turn, copies the returned upload token and url onto the group's members and saves
 * them. Once every group is done, startSending snapshots the uploads and trigger handles one media
 * at a time: parse, upload, then a callback that clears `media` and calls trigger again. When the
 * queue is empty, summary notifications are posted and the service stops; a call status of
 * CREATING or an ACTIVE scenario stops it early.
 */
package com.lanmezo.universal.media;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.TypedValue;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.lanmezo.pratik.extensions.PendingIntents;
import com.lanmezo.pratik.logs.Logger;
import com.lanmezo.pratik.utils.SdkUtilsKt;
import com.lanmezo.universal.R;
import com.lanmezo.universal.Universal;
import com.lanmezo.universal.internal.ui.UniversalNotification;
import com.lanmezo.universal.internal.ui.UniversalNotificationChannel;
import com.lanmezo.universal.internal.util.NotificationBuilderCompat;
import com.lanmezo.universal.media.mapper.PictureGroupeV3MapperKt;
import com.lanmezo.universal.scenario.Scenario;
import com.lanmezo.universal.util.UiUtils;
import com.lanmezo.universal.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.midanex.sdk.Rtcc;
import net.midanex.sdk.event.Event;
import net.midanex.sdk.event.call.StatusEvent;

/**
 * Foreground service that uploads the pending media.
 * <p>
 * It first parses the metadata of the pending uploads and creates the missing picture groups,
 * then parses and uploads each media in turn, reporting the status to the event bus and
 * through notifications.
 */
public class UploaderService extends Service {

    // Task that parses the current media
    private ParseMediaTask parserTask;
    // The current media (if any) that's being parsed or/and uploaded
    private Media media;

    /**
     * Set true only by bootstrap and cleared by interrupt; while false, trigger does nothing, so
     * callbacks that arrive after an interrupt never start another media.
     */
    private boolean isRunning;

    /** Set by interrupt. Once set, bootstrap does not start the uploads. */
    private boolean isInterrupted;

    // The iterator for uploads
    private Iterator<Media> mediaIterator;
    /** All media to upload */
    @NonNull
    private final List<Media> pendingMedia = new ArrayList<>();

    /** Uploads that went well */
    @NonNull
    private final List<Media> succeededMedia = new ArrayList<>();
    /** Uploads that we gave up */
    @NonNull
    private final List<Media> failedMedia = new ArrayList<>();

    /**
     * Maps a local group id to the first metadata seen for it and the number of its members
     * without a server group; entries are removed as their groups are requested.
     */
    HashMap<String, GroupDataHolder> groupCounters = new HashMap<>();
    /**
     * Walks the groupCounters entries and is only advanced by createGroup, one entry per call.
     */
    Iterator groupIterator;
    /**
     * The full parsed list, kept so that a group's success can stamp every member, not just the
     * metadata that the request was built from.
     */
    List<Metadata> metadataList;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through start and stop.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Universal.register(this);
        final UniversalNotificationChannel mediaChannel = UniversalNotificationChannel.MEDIA_UPLOADER;
        mediaChannel.create(this);
        startForeground(Notification.UPLOADING.id(), Notification.UPLOADING.builder(this).build());
        Notification.NO_CONNECTIVITY.cancel(this);
        Notification.FAILED_UPLOADS.cancel(this);
        Notification.SUCCEEDED_UPLOADS.cancel(this);


        // The group and upload stages only begin once onParseMetadataSuccess is called.
        List<Media> uploads = Universal.media().uploads();
        new ParseMetadataTask(this, uploads).execute();
    }

    @Override
    public void onDestroy() {
        Universal.unregister(this);
        // Passes false because the service is already being destroyed; this still cancels a
        // running parse and removes the foreground notification.
        interrupt(false);
        super.onDestroy();
    }

    /**
     * Runs later on the UI handler, so an interrupt that lands between the metadata stage and this
     * post still keeps the uploads from starting.
     */
    private void bootstrap() {
        if (this.isInterrupted) {
            return;
        }
        this.isRunning = true;
        this.trigger();
    }

    /** Creates the next group; once its metadata is saved, moves on to the following group, then starts sending */
    private void createGroup() {

        // Groups are created strictly one after another: the next call comes only from postSave,
        // after this group's metadata has been written.
        if (groupIterator.hasNext()) {
            // The holder's metadata is the first member met for this group, and count is its
            // number of members, e.g. 2 for two new photos sharing one local group.
            GroupDataHolder currentGroupData = (GroupDataHolder) ((Map.Entry) groupIterator.next()).getValue();
            PictureGroupV3Request groupeRequest = PictureGroupeV3MapperKt.createPictureGroupV3Request(currentGroupData.metadata, currentGroupData.count);

            GroupClient.createGroup(currentGroupData.metadata, groupeRequest, new GroupClient.GroupCallback(currentGroupData.metadata, groupeRequest) {
                @Override
                public void onGroupFailure() {
                    replayRequest(this);
                }

                @Override
                public void onGroupSuccess(String groupId, PictureGroupV3Response data) {
                    // Set upload token and upload url to ALL metadata files present in this group

                    List<Metadata> groupMetaList = new ArrayList<>();
                    // Only members whose local group equals the id given to this callback get the
                    // token and url from the response attributes, and only they are saved.
                    for (Metadata m : metadataList) {
                        if (m.localGroup().equals(groupId)) {
                            m.setUploadToken(data.getData().getAttributes().getUploadToken());
                            m.setUploadUrl(data.getData().getAttributes().getUploadUrl());
                            groupMetaList.add(m);
                        }
                    }

                    OverwriteMetadataTask metaTask = new OverwriteMetadataTask(getApplicationContext(), groupMetaList, new OverwriteMetadataTask.Callback() {
                        @Override
                        public void postSave(@NonNull List<Metadata> metadata) {
                            createGroup();
                        }
                    });
                    metaTask.execute();
                }
            });
            // Drops the entry from groupCounters so it is not requested a second time.
            groupIterator.remove();
        } else {
            // Also reached on the first call when no metadata needed a group.
            startSending();
        }
    }

    /**
     * The task is kept so that interrupt can cancel it.
     */
    private void doParse() {
        this.parserTask = new ParseMediaTask(this, this.media);
        this.parserTask.execute();
    }

    @Event
    public void onCallStatusEvent(@NonNull StatusEvent event) {
        switch (event.status()) {
            case CREATING:
                this.interrupt(true);
                break;
            default:
                break;
        }
    }

    @Event
    public void onScenarioStatusEvent(@NonNull Scenario.StatusEvent event) {
        switch (event.status()) {
            case ACTIVE:
                this.interrupt(true);
                break;
            default:
                break;
        }
    }

    /**
     * Uploads are read again here rather than reused from onCreate; posting runs bootstrap on the
     * UI handler after the current callback returns.
     */
    private void startSending() {
        List<Media> uploads = Universal.media().uploads();
        this.pendingMedia.addAll(uploads);
        this.mediaIterator = this.pendingMedia.iterator();
        Universal.uiHandler().post(this::bootstrap);
    }

    /**
     * From API 26, startForegroundService lets the service start from the background, provided it
     * calls startForeground, which onCreate does.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UploaderService.class);
        if (SdkUtilsKt.isAtLeastSdk26()) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void stop(@NonNull Context context) {
        Intent intent = new Intent(context, UploaderService.class);
        context.stopService(intent);
    }

    /**
     * Proceeds only while running and with no media in flight, so at most one media is handled at
     * a time. E.g. with [A, B]: A is picked, onUploadSuccess(A) clears media and calls trigger, B
     * is picked; after B the iterator is empty and the summaries are posted.
     */
    private synchronized void trigger() {
        if (!(this.isRunning && this.media == null)) {
            return;
        }
        if (this.mediaIterator.hasNext()) {
            Media media = this.mediaIterator.next();
            this.media = media;
            this.notifyPendingMedia(media);
            this.doParse();
            return;
        }

        // Summaries are posted before interrupt, because interrupt's cancel of UPLOADING removes
        // the foreground notification.
        this.notifySucceededUploads();
        this.notifyFailedUploads();
        this.interrupt(true);
    }

    /**
     * isInterrupted is never reset, and media is nulled so that later callbacks fail their
     * `this.media != media` check and return.
     */
    private void interrupt(boolean stopServiceWhenDone) {
        Notification.UPLOADING.cancel(this);
        this.isInterrupted = true;
        this.isRunning = false;
        this.media = null;
        if (this.parserTask != null) {
            // Passing true lets the parse's background thread be interrupted.
            this.parserTask.cancel(true);
            this.parserTask = null;
        }
        if (stopServiceWhenDone) {
            this.stopSelf();
        }
    }

    private void notifyPendingMedia(@NonNull Media media) {
        File image = media.image();
        // 64 dp converted to pixels, e.g. 192 px on a screen of density 3.0, giving a square
        // thumbnail.
        int largeIconSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics()));
        Bitmap bitmap = UiUtils.extractThumbnail(image, largeIconSize, largeIconSize);
        NotificationCompat.Builder builder = Notification.UPLOADING.builder(this).setLargeIcon(bitmap)
                .setContentText(image.getName() + " • " + Utils.bytes2size(image.length()));
        // Shows the position in the queue, e.g. "2/5"; parse failures remove items from
        // pendingMedia, so after one the count shrinks, e.g. to "/4".
        NotificationBuilderCompat.setContentInfo(builder, (pendingMedia.indexOf(media) + 1) + "/" + pendingMedia.size());
        Notification.UPLOADING.notify(this, builder.build());
    }

    /**
     * Counts only media given up through onUploadFailure; parse failures get their own corrupted
     * notification instead.
     */
    private void notifyFailedUploads() {
        if (this.failedMedia.isEmpty()) {
            return;
        }
        NotificationCompat.Builder builder = Notification.FAILED_UPLOADS.builder(this);
        NotificationBuilderCompat.setContentInfo(builder,
                failedMedia.size() + " • " + Utils.bytes2size(getTotalLength(this.failedMedia)));
        Notification.FAILED_UPLOADS.notify(this, builder.build());
    }

    private void notifySucceededUploads() {
        if (succeededMedia.isEmpty()) {
            return;
        }
        NotificationCompat.Builder builder = Notification.SUCCEEDED_UPLOADS.builder(this);
        NotificationBuilderCompat.setContentInfo(builder,
                succeededMedia.size() + " • " + Utils.bytes2size(getTotalLength(this.succeededMedia)));
        Notification.SUCCEEDED_UPLOADS.notify(this, builder.build());
    }

    /**
     * The file name is used as the tag, so a second failure for a file with the same name replaces
     * the earlier notification.
     */
    private void notifyCorruptedMedia(@NonNull Media media) {
        Notification.CORRUPTED_UPLOAD.notify(this,
                media.image().getName(),
                Notification.CORRUPTED_UPLOAD.builder(this).setContentText(media.image().getName()).build()
        );
    }

    /**
     * The identity check ignores results for a media that is no longer the current one, such as
     * after an interrupt.
     */
    void onParseSuccess(@NonNull Media media, @NonNull ParseMediaTask.Result result) {
        if (this.media != media) {
            return;
        }
        this.parserTask = null;
        Rtcc.instance().bus().post(new MediaUploadEvent(media, result.metadata, MediaUploadEvent.Status.UPLOADING));
        Metadata metadata = result.metadata;
        Media currentMedia = this.media;
        UploaderClient.upload(metadata, currentMedia, new UploaderClient.UploaderCallback(this, currentMedia, metadata));
    }

    /**
     * Neither clears media nor calls trigger, so the queue does not advance from here.
     */
    void onParseCancel(@NonNull Media media, @Nullable ParseMediaTask.Result result) {
        if (this.media != media) {
            return;
        }
        this.parserTask = null;
        Rtcc.instance().bus().post(new MediaUploadEvent(media, result != null ? result.metadata : null, MediaUploadEvent.Status.CANCELLED));
    }

    /**
     * The media is removed from pendingMedia through the iterator and media is cleared before
     * trigger, which only moves on when media is null.
     */
    void onParseFail(@NonNull Media media) {
        if (this.media != media) {
            return;
        }
        this.notifyCorruptedMedia(media);
        this.mediaIterator.remove();
        this.parserTask = null;
        this.media = null;
        Context context = this.getApplicationContext();
        // The file move runs off the main thread, and the FAILURE event is posted only after the
        // move.
        AsyncTask.execute(() -> {
            media.renameTo(MediaStorage.getFailureDirectory(context));
            Rtcc.instance().bus().post(new MediaUploadEvent(media, null, MediaUploadEvent.Status.FAILURE));
        });

        this.trigger();
    }

    /**
     * Metadata parse cancel and failure are logged. No group is created, no upload starts,
     * and the service is stopped.
     */
    void onParseMetadataCancel(List<Metadata> metadataList) {
        Logger.INSTANCE.e("onParseMetadataCancel " + metadataList);
        this.interrupt(true);
    }

    void onParseMetadataFail() {
        Logger.INSTANCE.e("onParseMetadataFail");
        this.interrupt(true);
    }

    /**
     * E.g. a and b with no local group, c in local group g1, and d with a server group: a, b and d
     * all get the same new UUID U, d is then skipped, and the counters become {U: 2, g1: 1}. One
     * UUID per call means all ungrouped metadata in a batch shares a group.
     */
    void onParseMetadataSuccess(List<Metadata> metadataList) {
        this.metadataList = metadataList;
        Iterator<Metadata> iterator = metadataList.iterator();
        String group = UUID.randomUUID().toString();
        while (iterator.hasNext()) {
            Metadata m = iterator.next();
            if (m.localGroup == null) {
                m.localGroup = group;
            }
            // This metadata has already been assigned to a server group,
            // therefore no group is created for it.
            if (m.cloudGroup() != null) {
                continue;
            }
            // Create a counter for groups encountered only.
            GroupDataHolder groupDataHolder = groupCounters.get(m.localGroup());
            if (groupDataHolder == null) {
                groupCounters.put(m.localGroup(), new GroupDataHolder(m)); // Create a new local group data holder
            }
            groupCounters.get(m.localGroup()).increment();
        }

        // Create next group
        groupIterator = groupCounters.entrySet().iterator();
        createGroup();
    }

    /**
     * The media is counted as a success before trigger moves on to the next one.
     */
    void onUploadSuccess(@NonNull Media media, Metadata metadata) {
        if (this.media != media) {
            return;
        }
        this.succeededMedia.add(this.media);
        this.media = null;
        Rtcc.instance().bus().post(new MediaUploadEvent(media, metadata, MediaUploadEvent.Status.SUCCESS));
        this.trigger();
    }

    /**
     * Has no identity check and leaves media and the queue untouched; it only moves the file to
     * the failure directory and posts FAILURE.
     */
    void onUploadError(@NonNull Media media, Metadata metadata) {
        Context context = this.getApplicationContext();
        AsyncTask.execute(() -> {
            media.renameTo(MediaStorage.getFailureDirectory(context));
            Rtcc.instance().bus().post(new MediaUploadEvent(media, metadata, MediaUploadEvent.Status.FAILURE));
        });
    }

    /**
     * Unlike onUploadError, the file stays where it is; it is counted for the failure summary and
     * reported as RESCHEDULED.
     */
    void onUploadFailure(@NonNull Media media, Metadata metadata) {
        if (this.media != media) {
            return;
        }
        this.failedMedia.add(this.media);
        this.media = null;
        Rtcc.instance().bus().post(new MediaUploadEvent(media, metadata, MediaUploadEvent.Status.RESCHEDULED));
        this.trigger();
    }

    /**
     * One-shot alarm 60000 ms (one minute) ahead on the elapsed-time clock, which wakes the device
     * and broadcasts to UploadReceiver; calling again with the same intent and request code 0
     * replaces the pending alarm.
     */
    public static void setupAlarm(Context context) {
        AlarmManager am = (AlarmManager)context.getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(context, UploadReceiver.class);
        PendingIntent pi = PendingIntents.getCompatPendingIntentBroadcast(context, 0, intent, 0);
        am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 60000L, pi);
    }

    /**
     * Starts the service directly; the notification id is used as the request code, so each
     * notification gets its own PendingIntent.
     */
    private static PendingIntent retryPendingIntent(@NonNull Context context, int requestCode) {
        Context applicationContext = context.getApplicationContext();
        Intent serviceIntent = new Intent(applicationContext, UploaderService.class);
        return PendingIntent.getService(applicationContext, requestCode, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Sums the sizes for the summary text, e.g. files of 2 MB and 3 MB give 5 MB.
     */
    private static long getTotalLength(@NonNull List<Media> media) {
        long length = 0;
        for (Media m : media) {
            length += m.lengthInBytes();
        }
        return length;
    }

    /**
     * count starts at 0 and is incremented for every member, including the one the holder was
     * created with.
     */
    class GroupDataHolder {
        int count = 0;
        Metadata metadata;

        GroupDataHolder(Metadata metadata) {
            this.metadata = metadata;
        }

        public int getCount() {
            return count;
        }

        public void increment() {
            this.count++;
        }
    }

    /**
     * Each constant pairs a notification id with its own builder; notify and cancel go through
     * NotificationManager, except where a constant overrides them.
     */
    private enum Notification {
        CORRUPTED_UPLOAD(R.id.universal_media_uploader_corrupted_notification_id) {
            @Override
            @NonNull
            public NotificationCompat.Builder builder(@NonNull UploaderService service) {
                return createBuilder(service)
                        .setCategory(NotificationCompat.CATEGORY_ERROR)
                        .setContentTitle(service.getText(R.string.universal_media_uploader_notification_corrupted_title))
                        .setSmallIcon(R.drawable.universal_ic_warning_white_24dp);
            }
        },
        UPLOADING(R.id.universal_media_uploader_uploading_notification_id) {
            // An enum constant lives for the whole process, so this builder is built once and
            // reused; the large icon and text set by notifyPendingMedia carry over to later media.
            private NotificationCompat.Builder builder;

            @Override
            @NonNull
            public NotificationCompat.Builder builder(@NonNull UploaderService service) {
                if (this.builder != null) {
                    return this.builder;
                }
                return (this.builder = createBuilder(service)
                        .setCategory(NotificationCompat.CATEGORY_PROGRESS)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setContentTitle(service.getText(R.string.universal_media_uploader_notification_uploading_title))
                        .setProgress(0, 0, true)
                        .setSmallIcon(android.R.drawable.stat_sys_upload)
                        .setOngoing(true)
                        .setAutoCancel(false)
                        .setOnlyAlertOnce(true));
            }

            // Removes the notification by leaving the foreground state, rather than through
            // NotificationManager.
            @Override
            public void cancel(UploaderService service) {
                service.stopForeground(true);
            }
        },
        SUCCEEDED_UPLOADS(R.id.universal_media_uploader_success_notification_id) {
            @Override
            @NonNull
            public NotificationCompat.Builder builder(@NonNull UploaderService service) {
                return createBuilder(service)
                        .setCategory(NotificationCompat.CATEGORY_STATUS)
                        .setSmallIcon(R.drawable.universal_ic_cloud_done_white_24dp)
                        .setContentTitle(service.getText(R.string.universal_media_uploader_notification_succeeded_title));
            }

            // Each summary is posted under a fresh random tag, so a later summary does not replace
            // an earlier one.
            @Override
            public void notify(UploaderService service, android.app.Notification notification) {
                super.notify(service, UUID.randomUUID().toString(), notification);
            }
        },
        FAILED_UPLOADS(R.id.universal_media_uploader_fail_notification_id) {
            @Override
            @NonNull
            public NotificationCompat.Builder builder(@NonNull UploaderService service) {
                return createBuilder(service)
                        .setCategory(NotificationCompat.CATEGORY_ERROR)
                        .setSmallIcon(R.drawable.universal_ic_warning_white_24dp)
                        .setContentTitle(service.getText(R.string.universal_media_uploader_notification_failed_title))
                        .setContentText(service.getText(R.string.universal_media_uploader_notification_failed_text))
                        .setContentIntent(retryPendingIntent(service, id()));
            }

            @Override
            public void notify(UploaderService service, android.app.Notification notification) {
                super.notify(service, UUID.randomUUID().toString(), notification);
            }
        },
        NO_CONNECTIVITY(R.id.universal_media_uploader_no_connectivity_notification_id) {
            @Override
            @NonNull
            public NotificationCompat.Builder builder(@NonNull UploaderService service) {
                return createBuilder(service)
                        .setCategory(NotificationCompat.CATEGORY_ERROR)
                        .setSmallIcon(R.drawable.universal_ic_cloud_off_white_24dp)
                        .setContentTitle(service.getText(R.string.universal_media_uploader_notification_network_title))
                        .setContentText(service.getText(R.string.universal_media_uploader_notification_network_text))
                        .setContentIntent(retryPendingIntent(service, id()));
            }
        },;

        @IdRes
        private final int notificationId;

        Notification(@IdRes int notificationId) {
            this.notificationId = notificationId;
        }

        public void cancel(UploaderService service, String tag) {
            getNotificationManager(service).cancel(tag, this.id());
        }

        public void cancel(UploaderService service) {
            getNotificationManager(service).cancel(this.id());
        }

        @NonNull
        public abstract NotificationCompat.Builder builder(@NonNull UploaderService service);

        static NotificationCompat.Builder createBuilder(UploaderService service) {
            return root(service);
        }

        private static NotificationManager getNotificationManager(Context context) {
            return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        public void notify(UploaderService service, String tag, android.app.Notification notification) {
            getNotificationManager(service).notify(tag, this.id(), notification);
        }

        public void notify(UploaderService service, android.app.Notification notification) {
            getNotificationManager(service).notify(this.id(), notification);
        }

        @NonNull
        private static NotificationCompat.Builder root(@NonNull UploaderService service) {
            return new NotificationCompat.Builder(service, UniversalNotificationChannel.MEDIA_UPLOADER.id(service))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setColor(ContextCompat.getColor(service, R.color.universal_colorNotification))
                    .setLargeIcon(UniversalNotification.getLargeIcon(service))
                    .setAutoCancel(true)
                    .setLocalOnly(true);
        }
        @IdRes
        int id() {
            return this.notificationId;
        }
    }

    /**
     * Static, so the task holds no reference to the service; only the callback does. The callback
     * runs in onPostExecute, on the main thread, after the parent's own handling.
     */
    private static class OverwriteMetadataTask extends SaveMetadataListTask {

        interface Callback {
            void postSave(List<Metadata> metadata);
        }

        private final Callback callback;

        public OverwriteMetadataTask(@NonNull Context context, @NonNull List<Metadata> metadata, Callback callback) {
            super(context, metadata);
            this.callback = callback;
        }

        @Override
        protected void onPostExecute(List<Metadata> metadata) {
            super.onPostExecute(metadata);
            this.callback.postSave(metadata);
        }
    }

}
