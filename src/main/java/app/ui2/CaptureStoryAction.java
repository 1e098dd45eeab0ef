/*
 * Packs the arguments of one of four UI actions into shared fields and runs the matching action
 * when invoked. The actions are a camera shutter that takes a photo or starts and stops a video
 * recording, comment submission, removing a story from a highlight, and deleting a story. Each
 * constructor fixes kind and fills the Object slots in its own layout, and invoke casts the slots
 * back by kind, so a constructor and its branch must change together. The capture branch checks
 * audio permission, reserves a recording id and registers a pending record with the VideoRecorder
 * under its lock. It then stores the resulting ActiveRecording in a state holder, and the next
 * invoke finds it there and stops it.
 */
package app.ui2;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;

import app.camera.ImageCapturer;
import app.camera.Logger;
import app.capture.CaptureMetadata;
import app.content.ContextHelper;
import app.core.Unit;
import app.coroutine.Async;
import app.coroutine.CoroutineScope;
import app.events.VideoEventListener;
import app.functions.Action0;
import app.functions.Function1;
import app.main.MainViewModel;
import app.runtime.ListStateHolder;
import app.runtime.MutableLongState;
import app.runtime.MutableState;
import app.sync.CaptureCallback;
import app.sync.CaptureOptions;
import app.sync.UiHelpers;
import app.ui3.ActionWidgets;
import app.ui3.CommonUtilsKt;
import app.video.ActiveRecording;
import app.video.FileOutputConfig;
import app.video.FileOutputOptions;
import app.video.MediaSpec;
import app.video.RecorderState;
import app.video.RecorderTask;
import app.video.RecordingRecord;
import app.video.VideoCapturer;
import app.video.VideoRecorder;

import com.sybenix.app.data.Highlight;
import com.sybenix.app.data.Story;
import com.sybenix.app.data.UserCard;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

// Actions for camera capture, comment submission, highlight removal and story deletion
public final class CaptureStoryAction implements Action0 {
    /**
     * Set by the constructor used: 0 capture, 1 comment, 2 highlight removal, 3 story deletion.
     * invoke treats every value other than 0, 1 and 2 as story deletion.
     */
    public final int kind;
    /**
     * target through extra are untyped slots whose contents depend on kind. For example, target
     * holds the VideoCapturer for kind 0, the comment text for kind 1 and the CoroutineScope for
     * kinds 2 and 3.
     */
    public final Object target;
    public final Object source;
    public final Object subject;
    public final Object callback;
    public final Object holder;
    public final Object payload;
    /**
     * The only typed slot. For kind 0 it is the Boolean that picks video over photo; for the other
     * kinds it is passed on unchanged to the handler.
     */
    public final MutableState state;
    public final Object extra;

    // Comment submission
    public CaptureStoryAction(MutableState mutableState, MutableState mutableState2, CoroutineScope coroutineScope, Story story, UserCard userCard, String str, MainViewModel mainViewModel, AppStrings appStrings) {
        // The text goes in target and the MainViewModel in subject. The kind 1 branch of invoke
        // reads the slots back in exactly this layout, so a change here must be mirrored there.
        this.kind = 1;
        this.target = str;
        this.source = coroutineScope;
        this.subject = mainViewModel;
        this.callback = appStrings;
        this.holder = story;
        this.payload = userCard;
        this.state = mutableState;
        this.extra = mutableState2;
    }

    // Remove from Highlight
    public CaptureStoryAction(CoroutineScope coroutineScope, MainViewModel mainViewModel, Highlight highlight, List list, Action0 action0, Story story, MutableState mutableState, ListStateHolder listStateHolder) {
        // The highlight-removal and story-deletion layouts share target, source, extra and
        // callback. They differ in subject, holder and payload, which the kind 2 and kind 3
        // branches read back in the order set here.
        this.kind = 2;
        this.target = coroutineScope;
        this.source = mainViewModel;
        this.subject = highlight;
        this.extra = list;
        this.callback = action0;
        this.holder = story;
        this.state = mutableState;
        this.payload = listStateHolder;
    }

    // Delete Story
    public CaptureStoryAction(CoroutineScope coroutineScope, MainViewModel mainViewModel, Story story, List list, Action0 action0, MutableState mutableState, ListStateHolder listStateHolder, ListStateHolder listStateHolder2) {
        this.kind = 3;
        this.target = coroutineScope;
        this.source = mainViewModel;
        this.subject = story;
        this.extra = list;
        this.callback = action0;
        this.state = mutableState;
        this.holder = listStateHolder;
        this.payload = listStateHolder2;
    }

    // Camera capture handler
    public CaptureStoryAction(VideoCapturer videoCapturer, Context context, ImageCapturer imageCapturer, MutableState mutableState, MutableState mutableState2, MutableLongState startTime, Function1 function1, MutableState mutableState3) {
        // Capture layout: startTime goes in holder, the result callback in payload, and the
        // Boolean later copied to the photo's mirrored flag in callback.
        this.kind = 0;
        this.target = videoCapturer;
        this.source = context;
        this.subject = imageCapturer;
        this.state = mutableState;
        this.extra = mutableState2;
        this.holder = startTime;
        this.payload = function1;
        this.callback = mutableState3;
    }

    @Override
    public final Object invoke() {
        if (this.kind == 0) {
            VideoCapturer videoCapturer = (VideoCapturer) this.target;
            Context context = (Context) this.source;
            ImageCapturer imageCapturer = (ImageCapturer) this.subject;
            MutableState mutableState = this.state;
            MutableState mutableState2 = (MutableState) this.extra;
            MutableLongState startTime = (MutableLongState) this.holder;
            Function1 function1 = (Function1) this.payload;
            MutableState mutableState3 = (MutableState) this.callback;

            // True selects the video path and false takes a photo. Inside the video path, the
            // recording slot decides between stop and start, so repeated invokes alternate.
            if (((Boolean) mutableState.getValue()).booleanValue()) {
                // Stop recording
                ActiveRecording recording = (ActiveRecording) mutableState2.getValue();
                if (recording != null) {
                    // Clearing the slot after close is what makes the next invoke start a new
                    // recording instead of closing this one again.
                    recording.close();
                    mutableState2.setValue(null);
                }
                else {
                    // Start recording
                    File videoFile = UiHelpers.createCaptureFile(context, "mp4");
                    VideoRecorder videoRecorder = (VideoRecorder) videoCapturer.getOutput();
                    FileOutputConfig outputOptions = new FileOutputConfig(0L, 0L, videoFile);
                    FileOutputOptions fileOutputOptions = new FileOutputOptions(outputOptions);

                    // Check audio permission
                    Context localContext = ActionWidgets.getLocalizedContext(context);
                    // 0 is Android's PERMISSION_GRANTED. Without the permission the whole check
                    // block is skipped, and hasAudioPermission false is passed to the
                    // RecordingRecord.
                    boolean hasAudioPermission = ContextHelper.checkSelfPermission(context, "android.permission.RECORD_AUDIO") == 0;

                    if (hasAudioPermission) {
                        int pid = android.os.Process.myPid();
                        int uid = android.os.Process.myUid();
                        String packageName = localContext.getPackageName();
                        // 0: granted, -1: permission denied, -2: app op not allowed
                        int result;

                        // The labeled block lets the package lookup break out with -1 before any
                        // app-op query. Every other path assigns result by reaching the end of the
                        // block.
                        permissionCheck: {
                            // -1 here is PERMISSION_DENIED for this process's pid and uid, which
                            // ends the check without consulting app ops.
                            if (localContext.checkPermission("android.permission.RECORD_AUDIO", pid, uid) == -1) {
                                result = -1;
                            } else {
                                String op = AppOpsManager.permissionToOp("android.permission.RECORD_AUDIO");
                                // A permission with no associated app op needs no further check,
                                // so it counts as granted.
                                if (op == null) {
                                    result = 0;
                                } else {
                                    // When the context reports no package name, the first package
                                    // registered for the uid is used. For example, a uid with
                                    // packages {a, b} is checked as a, and a uid with none is
                                    // treated as denied.
                                    if (packageName == null) {
                                        String[] packages = localContext.getPackageManager().getPackagesForUid(uid);
                                        if (packages == null || packages.length <= 0) {
                                            result = -1;
                                            break permissionCheck;
                                        }
                                        packageName = packages[0];
                                    }

                                    int mode;
                                    int currentUid = android.os.Process.myUid();
                                    String currentPackage = localContext.getPackageName();

                                    // Only when the uid and package are this app's own does the
                                    // API 29+ path use checkOpNoThrow. Otherwise
                                    // noteProxyOpNoThrow is used.
                                    if (currentUid == uid && Objects.equals(currentPackage, packageName)) {
                                        if (Build.VERSION.SDK_INT >= 29) {
                                            AppOpsManager appOpsManager = localContext.getSystemService(AppOpsManager.class);
                                            int binderUid = Binder.getCallingUid();
                                            // A missing AppOpsManager yields mode 1, which ends as
                                            // -2. A first check that returns 0 is repeated for the
                                            // uid with the op package name, so both checks must
                                            // give 0 for a grant.
                                            mode = appOpsManager == null ? 1 : appOpsManager.checkOpNoThrow(op, binderUid, packageName);
                                            if (mode == 0) {
                                                mode = appOpsManager == null ? 1 : appOpsManager.checkOpNoThrow(op, uid, localContext.getOpPackageName());
                                            }
                                        } else {
                                            mode = localContext.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(op, packageName);
                                        }
                                    } else {
                                        mode = localContext.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(op, packageName);
                                    }
                                    // Any mode other than 0 (AppOpsManager.MODE_ALLOWED) maps to
                                    // -2.
                                    result = mode != 0 ? -2 : 0;
                                }
                            }
                        }

                        // Only -1 throws. A -2 result falls through to the audio-support check
                        // just like a grant.
                        if (result == -1) {
                            throw new SecurityException("Attempted to enable audio for recording but application does not have RECORD_AUDIO permission granted.");
                        }
                        String errorMsg = "The Recorder this recording is associated to doesn't support audio.";
                        // peek reads the recorder's current MediaSpec, and checkState fails with
                        // errorMsg when its audio source format is 0.
                        CommonUtilsKt.checkState(errorMsg, ((MediaSpec) VideoRecorder.peek(videoRecorder.mediaSpec)).audioSpec.sourceFormat != 0);
                    }

                    // The start time is set before the recorder is asked to start, so it is
                    // updated even when the start below throws.
                    startTime.setLongValue(System.currentTimeMillis());

                    // Get executor and listener
                    Executor executor = ContextHelper.getMainExecutor(context);
                    VideoEventListener listenerWrapper = new VideoEventListener(function1, 4, videoFile);

                    // checkNotNull fails with the given message when getMainExecutor returns null.
                    CommonUtilsKt.checkNotNull(executor, "Listener Executor can't be null.");

                    long recordingId;
                    IOException error;
                    int errorCode;
                    RecordingRecord inProgress;
                    // The id increment and the state read and writes happen in one synchronized
                    // block on videoRecorder.lock.
                    synchronized (videoRecorder.lock) {
                        // Every call consumes an id, even one that later fails. With
                        // lastRecordingId 4, this start uses 5 and the next uses 6.
                        recordingId = videoRecorder.lastRecordingId + 1L;
                        videoRecorder.lastRecordingId = recordingId;

                        // The case is chosen by the state's ordinal, so reordering the
                        // RecorderState constants changes which case runs.
                        switch (videoRecorder.state.ordinal()) {
                            case 0:
                            case 3:
                            case 6:
                            case 7:
                            case 8: {
                                // The recorder can accept a new pending recording
                                RecorderState currentState = videoRecorder.state;
                                // In IDLING there must be neither an active nor a pending record.
                                // The other accepting states skip this check.
                                if (currentState == RecorderState.IDLING) {
                                    CommonUtilsKt.checkState(
                                        "Expected recorder to be idle but a recording is either pending or in progress.",
                                        videoRecorder.activeRecord == null && videoRecorder.pendingRecord == null);
                                }
                                // errorCode starts at 5. If the constructor or initialize throws
                                // IOException, the catch leaves 5 in place and the code below
                                // takes the error path; success resets it to 0.
                                errorCode = 5;
                                inProgress = null;
                                try {
                                    RecordingRecord pendingInitRequest = new RecordingRecord(fileOutputOptions, executor, listenerWrapper, hasAudioPermission, recordingId);

                                    // Initialize recording
                                    pendingInitRequest.initialize(localContext);
                                    // The record is installed as pending only after initialize
                                    // succeeds.
                                    videoRecorder.pendingRecord = pendingInitRequest;

                                    RecorderState stateAfterInit = videoRecorder.state;
                                    // The state is read again after initialize. IDLING schedules
                                    // RecorderTask 0 and ERROR schedules RecorderTask 1 on the
                                    // sequential executor, each after switching to
                                    // PENDING_RECORDING; any other state only switches.
                                    if (stateAfterInit == RecorderState.IDLING) {
                                        videoRecorder.setState(RecorderState.PENDING_RECORDING);
                                        videoRecorder.sequentialExecutor.execute(new RecorderTask(videoRecorder, 0));
                                    } else if (stateAfterInit == RecorderState.ERROR) {
                                        videoRecorder.setState(RecorderState.PENDING_RECORDING);
                                        videoRecorder.sequentialExecutor.execute(new RecorderTask(videoRecorder, 1));
                                    } else {
                                        videoRecorder.setState(RecorderState.PENDING_RECORDING);
                                    }
                                    error = null;
                                    inProgress = null;
                                    errorCode = 0;
                                    break;
                                } catch (IOException e) {
                                    error = e;
                                    break;
                                }
                            }
                            case 1:
                            case 2:
                                // A recording is already pending
                                inProgress = videoRecorder.pendingRecord;
                                // A pending state with no pending record throws
                                // NullPointerException here, while the lock is still held.
                                Objects.requireNonNull(inProgress);
                                errorCode = 0;
                                error = null;
                                break;
                            case 4:
                            case 5:
                                // A recording is already active
                                inProgress = videoRecorder.activeRecord;
                                errorCode = 0;
                                error = null;
                                break;
                            // Any ordinal not listed is treated as success with nothing in
                            // progress.
                            default:
                                error = null;
                                inProgress = null;
                                errorCode = 0;
                                break;
                        }
                    }

                    // This throws after the lock is released, by which point the id has already
                    // been consumed.
                    if (inProgress != null) {
                        throw new IllegalStateException("A recording is already in progress. Previous recordings must be stopped before a new recording can be started.");
                    }

                    ActiveRecording activeRecording;
                    // A nonzero errorCode means the record could not be set up. A fresh
                    // RecordingRecord with the same id is finalized with that code, and the
                    // returned ActiveRecording is built with true; the success path passes false.
                    if (errorCode != 0) {
                        Logger.warn("Recorder", "Recording was started when the Recorder had encountered error " + error);
                        videoRecorder.finalizeWithError(new RecordingRecord(fileOutputOptions, executor, listenerWrapper, hasAudioPermission, recordingId), errorCode);
                        activeRecording = new ActiveRecording(videoRecorder, recordingId, fileOutputOptions, true);
                    } else {
                        activeRecording = new ActiveRecording(videoRecorder, recordingId, fileOutputOptions, false);
                    }

                    // The stored recording is what the next invoke checks when deciding to stop.
                    mutableState2.setValue(activeRecording);
                }
            } else {
                // Take photo
                File photoFile = UiHelpers.createCaptureFile(context, "jpg");
                CaptureMetadata metadata = new CaptureMetadata(8, false);
                Boolean useFront = (Boolean) mutableState3.getValue();
                metadata.mirrored = useFront;

                CaptureOptions photoOptions = new CaptureOptions(24, photoFile, metadata, false);
                Executor executor = ContextHelper.getMainExecutor(context);
                CaptureCallback listener = new CaptureCallback(function1, 18, photoFile);

                // As in the video path, the main executor is passed along with the listener.
                imageCapturer.takePicture(photoOptions, executor, listener);
            }
            return Unit.INSTANCE;
        }
        else if (this.kind == 1) {
            // The slots are unpacked in the parameter order of the kind 1 constructor.
            StoryScreens.submitComment(
                this.state,
                (MutableState) this.extra,
                (CoroutineScope) this.source,
                (Story) this.holder,
                (UserCard) this.payload,
                (String) this.target,
                (MainViewModel) this.subject,
                (AppStrings) this.callback
            );
            return Unit.INSTANCE;
        }
        else if (this.kind == 2) {
            // The removal is handed to Async.launch with the captured scope instead of running
            // inline.
            Async.launch((CoroutineScope) this.target, null, new RemoveStoryFromHighlight(
                (MainViewModel) this.source,
                (Highlight) this.subject,
                (List) this.extra,
                (Action0) this.callback,
                (Story) this.holder,
                this.state,
                (ListStateHolder) this.payload,
                null
            ), 3);
            return Unit.INSTANCE;
        }
        else {
            // Any kind other than 0, 1 and 2 reaches here. Deletion is launched like the highlight
            // removal, with the two ListStateHolders taken from holder and payload.
            Async.launch((CoroutineScope) this.target, null, new StoryDeleter(
                (MainViewModel) this.source,
                (Story) this.subject,
                (List) this.extra,
                (Action0) this.callback,
                this.state,
                (ListStateHolder) this.holder,
                (ListStateHolder) this.payload,
                null
            ), 3);
            return Unit.INSTANCE;
        }
    }
}
