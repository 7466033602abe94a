/*
 * A foreground service that uploads a list of content Uris one at a time. start() packs the
 * arguments into an Intent. onStartCommand posts a progress notification and calls
 * createOfflineMediaSession, which sends the file count to the server and gets back a session id
 * and an upload URL. prepareNextFile and sendFile then upload each file as a multipart request,
 * moving on after a success and retrying the same file after a random delay after a failure.
 * Pause, resume and cancel come from notification actions as further start commands with boolean
 * extras, and they act on the shared instance fields. Progress is posted as OfflineMediaEvent on
 * the Rtcc bus, with a final event when the service terminates.
 */
package com.lanmezo.universal.media.offline;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.lanmezo.pratik.extensions.PendingIntents;
import com.lanmezo.pratik.utils.SdkUtilsKt;
import com.lanmezo.universal.R;
import com.lanmezo.universal.Universal;
import com.lanmezo.universal.agent.Agent;
import com.lanmezo.universal.api.Apis;
import com.lanmezo.universal.api.Environment;
import com.lanmezo.universal.internal.ui.UniversalNotificationChannel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import net.midanex.sdk.Rtcc;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @exclude
 */
public class OfflineMediaService extends Service {

    /**
     * Control-command flags. When several are set, pause is checked first, then resume, then
     * cancel.
     */
    private static final String EXTRA_SERVICE_PAUSED = "service_is_paused";
    private static final String EXTRA_SERVICE_RESUME = "service_is_resumed";
    private static final String EXTRA_SERVICE_CANCEL = "service_is_cancelled";

    /** interface for clients that bind */
    private final IBinder binder = new OfflineMediaBinder();

    /**
     * Created on the first full start, on the main thread where onStartCommand runs. Every retry
     * is posted here, and terminateService clears them.
     */
    private Handler handler;

    /**
     * url and id come from the session response; id is later sent as the Bearer credential for
     * each file upload.
     */
    private String url;
    private List<Uri> uriList;
    private String usecase;
    private String reference;
    private String objectId;
    /**
     * The 1-based number of the file being handled, 0 before the first. Skipped files are counted
     * too.
     */
    private int fileNumber;
    private String id;
    private Iterator<Uri> iterator;
    /**
     * Read only in sendFile, so a pause does not stop an upload already in flight; it takes effect
     * at the next send.
     */
    private boolean isPaused = false;
    /**
     * The latest session or upload call, kept so a restart or a cancel can abort it.
     */
    private Call<ResponseBody> call;
    /**
     * Kept between attempts, so a retry or a resume sends the same file parts again.
     */
    MultipartBody.Part bodyName;
    MultipartBody.Part bodyFile;

    /**
     * start() writes these extras with the same literal strings.
     */
    private static final String EXTRA_USECASE = "string_usecase";
    private static final String EXTRA_REFERENCE = "string_reference";
    private static final String EXTRA_OBJECT_ID = "string_object_id";
    private static final String EXTRA_URI_LIST = "string_uri_list";

    /**
     * Uris are stored as strings in a string list extra. On API 26+ the service is started as a
     * foreground service, which needs the startForeground call made in onStartCommand.
     */
    public static void start(Context context, String usecase, String reference, String objectId, List<Uri> uriList) {
        final Intent mediaServiceIntent = new Intent(context, OfflineMediaService.class);
        mediaServiceIntent.putExtra("string_usecase", usecase);
        mediaServiceIntent.putExtra("string_reference", reference);
        mediaServiceIntent.putExtra("string_object_id", objectId);
        mediaServiceIntent.putStringArrayListExtra("string_uri_list", parseUriToString(uriList));


        if (SdkUtilsKt.isAtLeastSdk26()) {
            context.startForegroundService(mediaServiceIntent);
        } else {
            context.startService(mediaServiceIntent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // A null intent is rejected here and the service stops.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        final boolean isServicePaused = intent.getBooleanExtra(EXTRA_SERVICE_PAUSED, false);
        final boolean isServiceResumed = intent.getBooleanExtra(EXTRA_SERVICE_RESUME, false);
        final boolean isServiceCancelled = intent.getBooleanExtra(EXTRA_SERVICE_CANCEL, false);

        // Control commands return here, before the session fields are touched or startForeground
        // is called.
        if (isServicePaused) {
            pauseUpload();
            return START_STICKY;
        }
        if (isServiceResumed) {
            resumeUpload();
            return START_STICKY;
        }
        if (isServiceCancelled) {
            cancelUpload();
            return START_STICKY;
        }

        final UniversalNotificationChannel notificationChannel = UniversalNotificationChannel.OFFLINE_MEDIA_UPLOADER;
        // The channel is created before the notification is built so the notification has a
        // channel to post to on API 26+.
        notificationChannel.create(this);

        final Notification notification = setupNotification(this);

        fireNotification(this, notification);

        startForeground(notificationChannel.id(), notification);

        // A new start discards the previous run: pending retries are dropped and the current call
        // is cancelled, and its onFailure then returns early.
        if (handler == null) {
            handler = new Handler();
        } else {
            handler.removeCallbacksAndMessages(null);
        }
        if (call != null) {
            call.cancel();
        }
        usecase = intent.getStringExtra(EXTRA_USECASE);
        reference = intent.getStringExtra(EXTRA_REFERENCE);
        objectId = intent.getStringExtra(EXTRA_OBJECT_ID);
        uriList = parseStringToUri(intent.getStringArrayListExtra(EXTRA_URI_LIST));
        createOfflineMediaSession();

        return START_STICKY;
    }

    /**
     * Keeps the list order, so files upload in the order passed to start().
     */
    private static List<Uri> parseStringToUri(List<String> listOfUri) {
        final List<Uri> uriList = new LinkedList<>();
        for (String uri : listOfUri) {
            uriList.add(Uri.parse(uri));
        }
        return uriList;
    }

    private static ArrayList<String> parseUriToString(List<Uri> listOfUri) {
        final ArrayList<String> uriList = new ArrayList<>();
        for (Uri uri : listOfUri) {
            uriList.add(uri.toString());
        }
        return uriList;
    }

    private static OfflineMediaApi get(Environment environment) {
        return Apis.get(OfflineMediaApi.class, environment);
    }

    /**
     * Declares the file count to the server. On success it stores the session id and upload URL,
     * then starts at the first file. With no agent it stops the service. A JSON or IO error is
     * logged and the service is stopped.
     */
    private void createOfflineMediaSession() {

        final Agent agent = Universal.agent().get();
        if (agent == null) {
            terminateService();
            return;
        }

        // The request sends uriList.size(); for example, three files gives a count of 3. The agent
        // token goes in a "Token " header.
        final Call<ResponseBody> createOfflineMediaSession = get(agent.environment()).createOfflineMediaSession("Token " + Universal.agent().get().token(), new OfflineMediaSession.Request(uriList.size(), usecase, reference, objectId));
        this.call = createOfflineMediaSession;
        createOfflineMediaSession.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-success response or an empty body retries after 1 to 10000 ms, since
                // nextInt(10000) returns 0 to 9999. There is no retry limit.
                if (response.isSuccessful() && response.body() != null) {
                    try {

                        // Expects data.id and data.attributes.uploadUrl; if either is missing, a
                        // JSONException ends the service.
                        JSONObject object = new JSONObject(response.body().string());
                        id = object.getJSONObject("data").getString("id");
                        url = object.getJSONObject("data").getJSONObject("attributes").getString("uploadUrl");

                        iterator = uriList.iterator();
                        // fileNumber is reset to 0 so the first prepareNextFile raises it to 1.
                        fileNumber = 0;
                        prepareNextFile();

                    } catch (JSONException jsonException) {
                        Universal.logger().e(jsonException);
                        terminateService();
                    } catch (IOException ioException) {
                        Universal.logger().e(ioException);
                        terminateService();
                    }
                } else {
                    final Random random = new Random();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            createOfflineMediaSession();
                        }
                    }, random.nextInt(10000) + 1);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A cancelled call does not retry; cancelUpload and a restart rely on this to stop
                // the loop.
                if (call.isCanceled()) {
                    return;
                }
                final Random random = new Random();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        createOfflineMediaSession();
                    }
                }, random.nextInt(10000) + 1);
            }
        });
    }

    /**
     * Increments the counter before opening the file, so when the second of five files starts the
     * title reads "2/5" and the bus event carries total 5, current 2. When the iterator is empty,
     * the service ends.
     */
    private void prepareNextFile() {

        if (iterator.hasNext()) {
            fileNumber += 1;
            fireNotification(this, setupNotification(this));
            Rtcc.instance().bus().post(new OfflineMediaEvent(true, uriList.size(), fileNumber));
        } else {
            terminateService();
            return;
        }

        final File file = FileUtils.getFile(this, iterator.next());
        // A Uri that FileUtils cannot resolve is skipped by recursing to the next one; it still
        // counts toward fileNumber.
        if (file == null) {
            prepareNextFile();
            return;
        }

        final RequestBody requestFile = RequestBody.create(MediaType.parse(FileUtils.getMimeType(file)), file);

        // The "name" part is the file's 1-based number as text, e.g. "3" for the third file.
        this.bodyName = MultipartBody.Part.createFormData("name", Integer.toString(fileNumber));
        this.bodyFile = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        sendFile();
    }

    /**
     * While paused, this shows the paused notification and schedules nothing; resumeUpload calls
     * it again with the stored parts.
     */
    private void sendFile() {


        if (!isPaused) {
            // The agent is checked again on every send, so signing out ends the service at the
            // next attempt.
            final Agent agent = Universal.agent().get();
            if (agent == null) {
                terminateService();
                return;
            }
            this.call = get(agent.environment()).uploadFile(this.url, "Bearer " + this.id, this.bodyName, this.bodyFile);
            this.call.enqueue(uploadCallback);
        } else {
            final Notification notificationPause = setupPausedNotification(this);
            fireNotification(this, notificationPause);
        }
    }

    /**
     * One shared callback for all file uploads.
     */
    private final Callback<ResponseBody> uploadCallback = new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // A success moves to the next file. Any other response resends the same file after a
            // random delay of 1 to 10000 ms, with no limit.
            if (response.isSuccessful()) {
                prepareNextFile();
            } else {
                final Random random = new Random();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendFile();
                    }
                }, random.nextInt(10000) + 1);
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            // A cancelled call stops here without scheduling a resend.
            if (call.isCanceled()) {
                return;
            }
            final Random random = new Random();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendFile();
                }
            }, random.nextInt(10000) + 1);
        }
    };

    /**
     * The title shows progress, e.g. "<uploading title> 2/5", or only the title before uriList is
     * set. Both broadcasts use request code 0 but have different actions, so they stay separate
     * PendingIntents.
     */
    private Notification setupNotification(Context context) {

        final Intent pauseIntent = new Intent(this, OfflineNotificationActionReceiver.class);
        pauseIntent.setAction(OfflineNotificationActionReceiver.OFFLINE_UPLOAD_PAUSE);
        final PendingIntent pausePendingIntent = PendingIntents.getCompatPendingIntentBroadcast(this, 0, pauseIntent, 0);

        final Intent cancelIntent = new Intent(this, OfflineNotificationActionReceiver.class);
        cancelIntent.setAction(OfflineNotificationActionReceiver.OFFLINE_UPLOAD_CANCEL);
        final PendingIntent cancelPendingIntent = PendingIntents.getCompatPendingIntentBroadcast(this, 0, cancelIntent, 0);

        final String notificationTitle;
        if (uriList != null) {
            notificationTitle = context.getText(R.string.universal_offline_media_uploader_notification_uploading_title) + " " + fileNumber + "/" + uriList.size();
        } else {
            notificationTitle =  context.getText(R.string.universal_offline_media_uploader_notification_uploading_title) + "";
        }


        return new NotificationCompat.Builder(context, UniversalNotificationChannel.OFFLINE_MEDIA_UPLOADER.id(context))
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setCategory(NotificationCompat.CATEGORY_PROGRESS)
                .setContentTitle(notificationTitle)
                .setSmallIcon(android.R.drawable.stat_sys_upload)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .addAction(R.drawable.universal_baseline_pause_24, getString(R.string.universal_offline_media_pause_action), pausePendingIntent)
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, getString(R.string.universal_offline_media_cancel_action), cancelPendingIntent)
                .build();
    }

    /**
     * Not ongoing, so the user can dismiss it while paused. It offers resume and cancel actions.
     */
    private Notification setupPausedNotification(Context context) {

        final Intent resumeIntent = new Intent(this, OfflineNotificationActionReceiver.class);
        resumeIntent.setAction(OfflineNotificationActionReceiver.OFFLINE_UPLOAD_RESUME);
        final PendingIntent resumePendingIntent = PendingIntents.getCompatPendingIntentBroadcast(this, 0, resumeIntent, 0);

        final Intent cancelIntent = new Intent(this, OfflineNotificationActionReceiver.class);
        cancelIntent.setAction(OfflineNotificationActionReceiver.OFFLINE_UPLOAD_CANCEL);
        final PendingIntent cancelPendingIntent = PendingIntents.getCompatPendingIntentBroadcast(this, 0, cancelIntent, 0);

        return new NotificationCompat.Builder(context, UniversalNotificationChannel.OFFLINE_MEDIA_UPLOADER.id(context))
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setCategory(NotificationCompat.CATEGORY_PROGRESS)
                .setContentTitle(context.getText(R.string.universal_offline_media_uploader_notification_paused_title))
                .setSmallIcon(android.R.drawable.ic_media_pause)
                .setOngoing(false)
                .setOnlyAlertOnce(true)
                .addAction(R.drawable.universal_baseline_pause_24, getString(R.string.universal_offline_media_resume_action), resumePendingIntent)
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, getString(R.string.universal_offline_media_cancel_action), cancelPendingIntent)
                .build();
    }

    /**
     * Shown as soon as a pause is requested, because an upload already in flight keeps running
     * until it finishes. It has no actions.
     */
    private Notification setupPausingNotification(Context context) {

        return new NotificationCompat.Builder(context, UniversalNotificationChannel.OFFLINE_MEDIA_UPLOADER.id(context))
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setCategory(NotificationCompat.CATEGORY_PROGRESS)
                .setContentTitle(context.getText(R.string.universal_offline_media_uploader_notification_pausing_title))
                .setSmallIcon(android.R.drawable.ic_media_pause)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .build();
    }

    /**
     * Uses the same id() value as startForeground, so each call replaces the foreground
     * notification.
     */
    private void fireNotification(Context context, Notification notification) {
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(UniversalNotificationChannel.OFFLINE_MEDIA_UPLOADER.id(), notification);
        }
    }

    /**
     * Turns notification actions into control commands for the service; a null or unknown action
     * is ignored.
     */
    public static class OfflineNotificationActionReceiver extends BroadcastReceiver {

        public static final String OFFLINE_UPLOAD_PAUSE = "OFFLINE_UPLOAD_PAUSE";
        public static final String OFFLINE_UPLOAD_RESUME = "OFFLINE_UPLOAD_RESUME";
        public static final String OFFLINE_UPLOAD_CANCEL = "OFFLINE_UPLOAD_CANCEL";

        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
            if (intent.getAction() != null) {
                switch (intent.getAction()) {
                    case OFFLINE_UPLOAD_PAUSE:
                        OfflineMediaService.pauseServiceUpload(context);
                        break;
                    case OFFLINE_UPLOAD_RESUME:
                        OfflineMediaService.resumeServiceUpload(context);
                        break;
                    case OFFLINE_UPLOAD_CANCEL:
                        OfflineMediaService.cancelServiceUpload(context);
                        break;
                }
            }
        }
    }

    /**
     * Delivered to onStartCommand, where the resume flag leads to resumeUpload.
     */
    public static void resumeServiceUpload(Context context) {
        final Intent resumeIntent = new Intent(context, OfflineMediaService.class);
        resumeIntent.putExtra(EXTRA_SERVICE_RESUME, true);

        if (SdkUtilsKt.isAtLeastSdk26()) {
            context.startForegroundService(resumeIntent);
        } else {
            context.startService(resumeIntent);
        }
    }

    /**
     * Delivered to onStartCommand, where the pause flag leads to pauseUpload.
     */
    public static void pauseServiceUpload(Context context) {
        final Intent pauseIntent = new Intent(context, OfflineMediaService.class);
        pauseIntent.putExtra(EXTRA_SERVICE_PAUSED, true);

        if (SdkUtilsKt.isAtLeastSdk26()) {
            context.startForegroundService(pauseIntent);
        } else {
            context.startService(pauseIntent);
        }
    }

    /**
     * Delivered to onStartCommand, where the cancel flag leads to cancelUpload.
     */
    public static void cancelServiceUpload(Context context) {
        final Intent cancelIntent = new Intent(context, OfflineMediaService.class);
        cancelIntent.putExtra(EXTRA_SERVICE_CANCEL, true);

        if (SdkUtilsKt.isAtLeastSdk26()) {
            context.startForegroundService(cancelIntent);
        } else {
            context.startService(cancelIntent);
        }
    }

    private void resumeUpload() {
        this.isPaused = false;
        // Sends the stored file parts again from the start of that file.
        sendFile();
        fireNotification(this, setupNotification(this));
    }

    private void pauseUpload() {
        // Only sets the flag and updates the notification; sendFile reads the flag.
        this.isPaused = true;
        final Notification pausingNotification = setupPausingNotification(this);
        fireNotification(this, pausingNotification);
    }

    private void cancelUpload() {
        if (this.call != null) {
            // Cancelling first makes the call's onFailure return early instead of scheduling a
            // retry.
            this.call.cancel();
        }
        terminateService();
    }

    private void terminateService() {
        // Posts a final event with the total and the file number reached, drops pending retries,
        // and removes the foreground notification.
        Rtcc.instance().bus().post(new OfflineMediaEvent(false, uriList.size(), fileNumber));
        handler.removeCallbacksAndMessages(null);
        stopForeground(true);
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true makes the system call onRebind when a client binds again.
        return true;
    }

    private class Request {

        MultipartBody.Part file;

        MultipartBody.Part name;

    }

    public int getNumberOfFiles() {
        return uriList.size();
    }

    /**
     * The number of the file being uploaded, 1-based, or 0 before the first file.
     */
    public int getProgress() {
        return fileNumber;
    }

    /**
     * Gives clients in the same process direct access to the service instance, for example to read
     * getProgress.
     */
    public class OfflineMediaBinder extends Binder {
        OfflineMediaService getService() {
            // Return this instance so clients can call public methods
            return OfflineMediaService.this;
        }
    }


}
