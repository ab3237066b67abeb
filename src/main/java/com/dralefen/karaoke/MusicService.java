package com.dralefen.karaoke;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dralefen.model.Image;
import com.dralefen.model.Utility;
import com.dralefen.slidelist.Califonia_Fragment;
import com.dralefen.slidelist.HoaDL_Fragment;
import com.dralefen.slidelist.HoaPT_Fragment;
import com.dralefen.slidelist.HoaQD_Fragment;
import com.dralefen.slidelist.Home_Fragment;
import com.dralefen.slidelist.MusicCore_Fragment;
import com.dralefen.slidelist.Off_Fragment;
import com.dralefen.slidelist.Remix_Fragment;
import com.dralefen.slidelist.VietKTV_Fragment;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * A started service with no binding. Playback state and the player live in static fields read by
 * the activities, and it drives the PlayerActivity controls through weak references.
 */
public class MusicService extends Service implements MediaPlayer.OnCompletionListener,
        View.OnClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MusicFocusable,
        PrepareMusicRetrieverTask.MusicRetrieverPreparedListener, SeekBar.OnSeekBarChangeListener
{

    // Các hành động - action
    public static final String ACTION_PLAY = "com.dralefen.karaoke.action.PLAY";
    public static final String ACTION_PAUSE = "com.dralefen.karaoke.action.PAUSE";
    public static final String ACTION_STOP = "com.dralefen.karaoke.action.STOP";
    public static final String ACTION_SKIP = "com.dralefen.karaoke.action.SKIP";
    public static final String ACTION_REWIND = "com.dralefen.karaoke.action.REWIND";
    public static final String ACTION_FORWARD = "com.dralefen.karaoke.action.FORWARD";
    public static final String ACTION_BACKWARD = "com.dralefen.karaoke.action.BACKWARD";
    public static final String ACTION_URL = "com.dralefen.karaoke.action.URL";
    public static final String ACTION_TOGGLE_PLAYBACK = "com.dralefen.karaoke.action.TOGGLE_PLAYBACK";
    public static final String ACTION_TOGGLE_PLAYAGAIN = "com.dralefen.karaoke.action.TOGGLE_PLAYAGAIN";

    // âm lượng khi giảm tiếng (duck)
    public static final float DUCK_VOLUME = 0.1f;

    static final String TAG = "MusicService";

    final
    String MEDIA_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/NhacKaraoke";

    public ArrayList<HashMap<String, String>> songsList = new ArrayList<>();
    private int currentSongIndex = 0;
    private SqlQuerys dataHelper = null;
    private Cursor cursor = null;

    private WeakReference<ImageView> imgLove, imgBg;
    public static Handler progressBarHandler = new Handler();

    private WeakReference<Animation> animation;
    public static String classname = "MusicService";
    public static MediaPlayer mPlayer = null;

    /**
     * These fields are null until the first playNextSong call. In ON mode dataLink holds the
     * numeric song code, and in OFF mode it holds the full local file path. dataOnOff is "ON" for
     * streaming and "OFF" for local files.
     */
    public static String dataLink, dataTitle, dataOnOff;

    enum State {
        Retrieving, // đang truy xuất bài hát
        Stopped, // chưa sẵn sàng mediaplayer
        Preparing, // mediaplayer chuẩn bị phát
        Playing, // mediaplayer đang phát
        Paused // mediaplayer tạm dừng
    }

    /**
     * Stays Retrieving until onMusicRetrieverPrepared. While it is Retrieving, play and pause only
     * record the request.
     */
    public static State mState = State.Retrieving;

    // nguyên nhân nhạc tạm dừng
    enum PauseReason {
        UserRequest, // tạm dừng vì người dùng yêu cầu
        FocusLoss,  // tạm dừng vì mất tiêu điểm âm thanh
    }

    PauseReason mPauseReason = PauseReason.UserRequest;

    // trạng thái tiêu điểm âm thanh
    enum AudioFocus {
        NoFocusNoDuck,
        NoFocusCanDuck, // chúng ta đã mất âm thanh, nhưng có thể giảm âm lượng thay vì dừng lại
        Focused // đã có tiêu điểm âm thanh
    }

    AudioFocus mAudioFocus = AudioFocus.NoFocusNoDuck;

    AudioManager mAudioManager;
    NotificationManager mNotificationManager;

    ComponentName mMediaButtonReceiverComponent;

    MusicRetriever mRetriever;

    String mSongTitle = "";

    AudioFocusHelper mAudioFocusHelper = null;

    boolean mStartPlayingAfterRetrieve = false;
    Uri mWhatToPlayAfterRetrieve = null;

    boolean mIsStreaming = false;

    RemoteControlClientCompat mRemoteControlClientCompat;

    Bitmap mDummyAlbumArt;

    WifiManager.WifiLock mWifiLock;

    MusicRetriever.Item playingItem = null;

    RoundImage roundedImage;

    /**
     * reset() returns a reused player to the idle state so setDataSource can be called again.
     * setWakeMode needs the WAKE_LOCK permission.
     */
    void createMediaPlayerIfNeeded() {
        if (null == mPlayer) {
            mPlayer = new MediaPlayer();

            // đảm bảo cpu sẽ không ngủ khi chúng ta phát nhạc
            mPlayer.setWakeMode(getApplicationContext(),
                    PowerManager.PARTIAL_WAKE_LOCK);

            //  sự kiện đã sẵn sàng mediaplayer
            mPlayer.setOnPreparedListener(this);

            // sự kiện việc mediaplayer đã kết thúc
            mPlayer.setOnCompletionListener(this);

            // sự kiện khi có lỗi
            mPlayer.setOnErrorListener(this);
        } else
            mPlayer.reset();
    }

    public static void setClassName(String str) {
        classname = str;
    }

    public static String getClassName() {
        return classname;
    }

    @Override
    public void onCreate() {
        Log.i(TAG, "debug: Creating service");

        // WifiLock để ngăn cản wifi sleep trong khi phát nhạc qua mạng
        mWifiLock = ((WifiManager) getApplicationContext().getSystemService(
                Context.WIFI_SERVICE)).createWifiLock(WifiManager.WIFI_MODE_FULL,
                "mylock");

        mNotificationManager = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mAudioManager = (AudioManager) getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);

        // tạo một thể hiện để thu nạp tất cả các nội dung âm thanh
        mRetriever = new MusicRetriever(getContentResolver());

        // bắt đầu thu nạp các bài hát ở nền
        (new PrepareMusicRetrieverTask(mRetriever, this)).execute();

        // Audio focus exists from API 8. On older versions the service treats itself as always
        // focused, so configAndStartMediaPlayer never pauses for focus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            mAudioFocusHelper = new AudioFocusHelper(getApplicationContext(), this);
        else
            mAudioFocus = AudioFocus.Focused; 
        
        mDummyAlbumArt = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.background);

        // thành phần nhận sự kiện từ các nút media
        mMediaButtonReceiverComponent = new ComponentName(this,
                MusicIntentReceiver.class);
    }
    
    /**
     * Any exception thrown by loadUI or by an action handler, such as a missing PlayerActivity
     * view, is logged here and that action is dropped. START_NOT_STICKY means a killed service is
     * not recreated with a null intent, which the unguarded getAction() call depends on.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        if (action != null) {
            try {
                loadUI();
                if (action.equals(ACTION_TOGGLE_PLAYAGAIN))
                    processTogglePlayAgainRequest();
                else if (action.equals(ACTION_TOGGLE_PLAYBACK))
                    processTogglePlaybackRequest();
                else if (action.equals(ACTION_PLAY))
                    processPlayRequest();
                else if (action.equals(ACTION_PAUSE))
                    processPauseRequest();
                else if (action.equals(ACTION_SKIP))
                    processSkipRequest();
                else if (action.equals(ACTION_STOP))
                    processStopRequest();
                else if (action.equals(ACTION_REWIND))
                    processRewindRequest();
                else if (action.equals(ACTION_URL))
                    processAddRequest(intent);
                else if (action.equals(ACTION_FORWARD))
                    processForwardRequest();
                else if (action.equals(ACTION_BACKWARD))
                    processBackwardRequest();
            } catch (Exception e) {
                Log.e(TAG, "Action failed: " + action, e);
            }
        }

        return START_NOT_STICKY; 
    }

    /**
     * Must run after PlayerActivity has set its static views, because every get() here is
     * dereferenced without a null check. It makes this service the listener for that activity's
     * buttons and seek bar.
     */
    void loadUI() {

        songsList = getPlayList();

        textCurrentSongTime = new WeakReference<>(PlayerActivity.songCurrentDurationLabel);
        textTotalSongTime = new WeakReference<>(PlayerActivity.songTotalDurationLabel);
        songProgressBar = new WeakReference<>(PlayerActivity.songProgressBar);
        songProgressBar.get().setOnSeekBarChangeListener(this);

        btnPlay = new WeakReference<>(PlayerActivity.btnPlay);
        btnPlay.get().setOnClickListener(this);
        btnNext = new WeakReference<>(PlayerActivity.btnNext);
        btnNext.get().setOnClickListener(this);
        btnPrevious = new WeakReference<>(PlayerActivity.btnPrevious);
        btnPrevious.get().setOnClickListener(this);

        imgLove  = new WeakReference<>(PlayerActivity.imgLove);

        imageView = new WeakReference<>(PlayerActivity.imageView);
        imgBg = new WeakReference<>(PlayerActivity.imgBg);

        animation = new WeakReference<>(PlayerActivity.animation);

        rotateimage = AnimationUtils.loadAnimation(this, R.anim.disc);

    }

    void processTogglePlaybackRequest() {
        if (mState == State.Paused || mState == State.Stopped) {
            processPlayRequest();
        } else {
            processPauseRequest();
        }
    }

    /**
     * Both branches request focus, resume a paused player and restart the progress updates.
     */
    void processTogglePlayAgainRequest() {
        if (mState == State.Paused || mState == State.Stopped) {
            tryToGetAudioFocus();
            processPlayRequest();
            updateProgressBar();
        } else {
            tryToGetAudioFocus();
            processPlayRequest();
            updateProgressBar();
        }
    }

    /**
     * From Paused this resumes the prepared player. From Stopped there is no source, so nothing
     * starts.
     */
    void processPlayRequest() {
        if (mState == State.Retrieving) {
            mWhatToPlayAfterRetrieve = null; 
            mStartPlayingAfterRetrieve = true;
            return;
        }

        tryToGetAudioFocus();

        if (mState == State.Stopped) {
            // đang dừng: chỉ ghi log
            Log.d(TAG, "Title Stop: ");
        } else if (mState == State.Paused) {
            // nếu tạm thời dừng, tiếp tục phát lại
            mState = State.Playing;
            configAndStartMediaPlayer();
        }

        // cập nhật trạng thái cho điều khiển từ xa
        if (mRemoteControlClientCompat != null) {
            mRemoteControlClientCompat.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
        }
    }

    /**
     * relaxResources(false) keeps the player, so a resume continues from the same position. The
     * foreground state and the wifi lock are dropped.
     */
    void processPauseRequest() {
        if (mState == State.Retrieving) {
            // đang truy xuất nhạc: khi truy xuất xong sẽ không tự bắt đầu phát
            mStartPlayingAfterRetrieve = false;
            return;
        }

        if (mState == State.Playing) {
            // tạm dừng trình phát
            mState = State.Paused;
            mPlayer.pause();
            relaxResources(false);
        }

        // cập nhật trạng thái cho điều khiển từ xa
        if (mRemoteControlClientCompat != null) {
            mRemoteControlClientCompat.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
        }
    }

    /**
     * Skips 10000 ms forward and clamps to the duration. At 175000 of 180000 ms it seeks to
     * 180000.
     */
    void processForwardRequest() {
        if (mState == State.Playing || mState == State.Paused) {

            int currentPosition = mPlayer.getCurrentPosition();

            int forwardMillis = 10000;

            if (currentPosition + forwardMillis < mPlayer.getDuration()) {

                mPlayer.seekTo(currentPosition + forwardMillis);
            } else {
                mPlayer.seekTo(mPlayer.getDuration());
            }
        }
    }

    /**
     * Skips 10000 ms back and clamps to 0. At 4000 ms it seeks to 0.
     */
    void processBackwardRequest() {
        if (mState == State.Playing || mState == State.Paused) {

            int currentPosition = mPlayer.getCurrentPosition();

            int backwardMillis = 10000;

            if (currentPosition - backwardMillis > 0) {

                mPlayer.seekTo(currentPosition - backwardMillis);
            } else {
                mPlayer.seekTo(0);
            }

        }

    }

    void processSkipRequest() {
        if (mState == State.Playing || mState == State.Paused) {
            tryToGetAudioFocus();
            nextPlayerMusic();
        }
    }

    void processRewindRequest() {
        if (mState == State.Playing || mState == State.Paused) {
            prevPlayerMusic();
        }
    }

    void processStopRequest() {
        processStopRequest(false);
    }

    /**
     * force allows a stop from any state, including Preparing. stopSelf leads to onDestroy, which
     * releases again, and that is a no-op once mPlayer is null.
     */
    void processStopRequest(boolean force) {
        if (mState == State.Playing || mState == State.Paused || force) {
            mState = State.Stopped;

            // giải phóng tài nguyên mediaplayer
            relaxResources(true);
            giveUpAudioFocus();

            // cập nhật trạng thái cho điều khiển từ xa
            if (mRemoteControlClientCompat != null) {
                mRemoteControlClientCompat.setPlaybackState(RemoteControlClient.PLAYSTATE_STOPPED);
            }

            // dừng service
            stopSelf();
        }
    }

    // giải phóng tài nguyên; media player chỉ được giải phóng khi được yêu cầu
    void relaxResources(boolean releaseMediaPlayer) {

        // dừng foreground - ngừng vị trí tiền cảnh
        stopForeground(true);

        // dừng và giải phóng media player nếu được yêu cầu
        if (releaseMediaPlayer && mPlayer != null) {
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
        }

        // nhả wifi lock nếu đang giữ
        if (mWifiLock.isHeld())
            mWifiLock.release();
    }

    /**
     * The state changes only if abandonFocus reports success.
     */
    void giveUpAudioFocus() {
        if (mAudioFocus == AudioFocus.Focused && mAudioFocusHelper != null
                && mAudioFocusHelper.abandonFocus())
            mAudioFocus = AudioFocus.NoFocusNoDuck;
    }

    // áp dụng trạng thái tiêu điểm âm thanh cho mediaplayer rồi phát nếu cần
    // mediaplayer phải được chuẩn bị trước khi gọi phương thức này
    void configAndStartMediaPlayer() {

        if (mAudioFocus == AudioFocus.NoFocusNoDuck) {

            // nếu không có tiêu điểm âm thanh và không thể giảm tiếng, chúng ta phải tạm dừng
            // nếu đang phát
            if (mPlayer.isPlaying())
                mPlayer.pause();
            return;
        } else if (mAudioFocus == AudioFocus.NoFocusCanDuck)
            mPlayer.setVolume(DUCK_VOLUME, DUCK_VOLUME);
        else
            mPlayer.setVolume(1.0f, 1.0f); // we can be loud

        // start() runs only when the player is not already playing. A repeated call, for example
        // after a focus change, then adjusts only the volume and does not restart the UI effects
        // or add another progress loop.
        if (!mPlayer.isPlaying()) {
            mPlayer.start();

            // hiệu ứng giao diện khi phát
            playUI();

            updateProgressBar();

        }

    }

    public static WeakReference<TextView> textCurrentSongTime, textTotalSongTime, textViewTitle;
    private WeakReference<ImageView> btnPlay, btnNext, btnPrevious;
    private WeakReference<ImageView> btnPlaying;
    private WeakReference<ImageView> imageView;
    private WeakReference<Boolean> isRepeat, isShuffle;

    public static WeakReference<SeekBar> songProgressBar;

    private Animation rotateimage;

    /**
     * A data URI of exactly "music:" means the path comes from the "Path" extra. Otherwise the
     * data string itself is the path or URL. In the Preparing state nothing is played. A null
     * getData() throws, and onStartCommand's catch swallows it.
     */
    void processAddRequest(Intent intent) {
        String songPath = intent.getStringExtra("Path");
        for (int i = 0; i < songsList.size(); i++)
            if (songsList.get(i).get("songPath").equals(songPath))
                currentSongIndex = i;
        Log.d("MusicService", "Playing from: " + intent.getData().toString());

        if (intent.getData().toString().equals("music:")){
            if (mState == State.Playing || mState == State.Paused || mState == State.Stopped ){
                tryToGetAudioFocus();
                playNextSong(songPath);

            }else
                if (mState == State.Retrieving) {
                    Log.i(TAG, "Playing from music: Retrieving");
                    tryToGetAudioFocus();
                    playNextSong(songPath);
                }
        }else {
            if (mState == State.Playing || mState == State.Paused || mState == State.Stopped ){
                Log.i(TAG, "Playing from URL/path 2: " + intent.getData().toString());
                tryToGetAudioFocus();
                playNextSong(intent.getData().toString());

            }else
                if (mState == State.Retrieving) {
                    Log.i(TAG, "Playing from URL/path 2: Retrieving");
                    tryToGetAudioFocus();
                    playNextSong(intent.getData().toString());
                }
        }
    }

    // xin tiêu điểm âm thanh
    void tryToGetAudioFocus() {
        if (mAudioFocus != AudioFocus.Focused && mAudioFocusHelper != null
                && mAudioFocusHelper.requestFocus())
            mAudioFocus = AudioFocus.Focused;
    }


    /**
     * A song path starting with "http:" is streamed in ON mode, and anything else is played as a
     * local file in OFF mode. The state is set to Stopped
     * and resources are relaxed before the new source is configured.
     */
    public void playNextSong(String songPath) {

        btnPlay.get().setImageResource(R.drawable.btn_play);
        imageView.get().clearAnimation();

        if (mPlayer != null) {

            songProgressBar.get().setProgress(0);
            progressBarHandler.removeCallbacks(mUpdateTimeTask);

        }

        mState = State.Stopped;

        relaxResources(false); // giải phóng tài nguyên (ngoại trừ media player)

        try {
            playingItem = null;

            //  nếu đường dẫn là http thì phát nhạc trực tuyến, ngược lại phát file trên máy
            if (songPath != null && songPath.startsWith("http:")) {

                //  lấy tên file từ liên kết url
                String songPathLink = songPath.substring(songPath.lastIndexOf('/') + 1, songPath.length());
                // The last path segment without its extension is the song code used for database
                // lookup. For example, ".../beat/12345.mp3" gives "12345.mp3" and then "12345". A
                // segment with no '.' makes substring throw, and only IOException is caught below.
                String fileName = songPathLink.substring(0, songPathLink.lastIndexOf('.'));

                String[] music  = getMusic(fileName);

                createMediaPlayerIfNeeded();
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mPlayer.setDataSource(songPath);

                //  mã bài hát
                setDataLink(fileName);
                setDataTitle(music[0] + " | " + music[2]);
                setDataOnOff("ON");

                mIsStreaming = songPath.startsWith("http:") || songPath.startsWith("https:");
                playingItem = new MusicRetriever.Item(0, "Nhạc Karaoke Arirang Beat", music[2], "www.beatsong.example", 0);

                if (getDataOnOff().equals("ON")){

                    //  biểu tượng trái tim
                    int like = Integer.parseInt(music[3]);
                    if (like != 1)
                        imgLove.get().setImageResource(R.drawable.love);
                    else
                        imgLove.get().setImageResource(R.drawable.love2);

                }

                //  biểu tượng discs music
                Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_emty);
                roundedImage = new RoundImage(bitmap);
                imageView.get().setImageDrawable(roundedImage);

                //  tạo blur hình nền nhạc
                Bitmap imageBlurredBackground = Image.blur(bitmap, 50);
                BitmapDrawable backgroundD =  new BitmapDrawable(imageBlurredBackground);
                imgBg.get().setBackgroundDrawable(backgroundD);


            } else {
                playingItem = null;
                mIsStreaming = false;

                createMediaPlayerIfNeeded();

                // thiết lập luồng âm thanh mà chúng tôi sẽ phát nhạc
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                // thiết lập nguồn dữ liệu
                mPlayer.setDataSource(songPath); // có thể ném IOException

                //  lấy tên file từ liên kết url hoặc đường dẫn
                String songPathLink  = songPath.substring(songPath.lastIndexOf('/') + 1, songPath.length());
                String fileName = songPathLink.substring(0, songPathLink.lastIndexOf('.'));

                //  mã bài hát
                setDataLink(songPath);
                setDataTitle(fileName);
                setDataOnOff("OFF");

                playingItem = new MusicRetriever.Item(0, "Nhạc Karaoke Arirang Beat", fileName, "www.beatsong.example", 0);


                //  biểu tượng discs music
                Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_emty);
                roundedImage = new RoundImage(bitmap);
                imageView.get().setImageDrawable(roundedImage);

                //  tạo blur hình nền nhạc
                Bitmap imageBlurredBackground = Image.blur(bitmap, 50);
                BitmapDrawable backgroundD =  new BitmapDrawable(imageBlurredBackground);
                imgBg.get().setBackgroundDrawable(backgroundD);

                textViewTitle = new WeakReference<>(PlayerActivity.songTitleLabel);
                textViewTitle.get().setText(fileName);

            }

            mSongTitle = playingItem.getTitle();

            // mState becomes Preparing only after setDataSource succeeds. If setDataSource throws
            // IOException, mState stays Stopped. While the state is Preparing, the skip, rewind
            // and next/previous handlers do nothing.
            mState = State.Preparing;

            // đăng ký nhận sự kiện từ các nút media
            MediaButtonHelper.registerMediaButtonEventReceiverCompat(
                    mAudioManager, mMediaButtonReceiverComponent);

            // dùng RemoteControlClient để điều khiển từ màn hình khóa
            if (mRemoteControlClientCompat == null) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                intent.setComponent(mMediaButtonReceiverComponent);
                mRemoteControlClientCompat = new RemoteControlClientCompat(
                        PendingIntent.getBroadcast(this /*context*/,
                                0 /*requestCode, ignored*/, intent /*intent*/, 0 /*flags */));
                RemoteControlHelper.registerRemoteControlClient(mAudioManager,
                        mRemoteControlClientCompat);
            }

            mRemoteControlClientCompat.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);

            mRemoteControlClientCompat.setTransportControlFlags(
                    RemoteControlClient.FLAG_KEY_MEDIA_PLAY |
                            RemoteControlClient.FLAG_KEY_MEDIA_PAUSE |
                            RemoteControlClient.FLAG_KEY_MEDIA_NEXT |
                            RemoteControlClient.FLAG_KEY_MEDIA_STOP |
                            RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS);

            mDummyAlbumArt = BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.background);

            mRemoteControlClientCompat.editMetadata(false)
                    .putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, playingItem.getArtist())
                    .putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, playingItem.getAlbum())
                    .putString(MediaMetadataRetriever.METADATA_KEY_TITLE, playingItem.getTitle())
                    .putLong(MediaMetadataRetriever.METADATA_KEY_DURATION,
                            playingItem.getDuration())

                    // cập nhật bìa album cho màn hình khóa
                    .putBitmap(RemoteControlClientCompat.MetadataEditorCompat.METADATA_KEY_ARTWORK,
                            mDummyAlbumArt)
                    .apply();

            //  biểu tượng discs music
            Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_emty);

            //  cập nhật âm nhạc phát trên thanh trạng thái và thanh thông báo
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                updateNotification(playingItem.getTitle(), "www.beatsong.example", bitmap);

            // prepareAsync returns immediately. Playback starts in onPrepared, and a failure
            // arrives through onError.
            mPlayer.prepareAsync(); // chuẩn bị trong nền
            Log.d(TAG, "Title Path: " + songPath);

            // giữ wifi lock khi phát trực tuyến
            if (mIsStreaming)
                mWifiLock.acquire();
            else if (mWifiLock.isHeld())
                mWifiLock.release();

        } catch (IOException ex) {
            Log.e(TAG, "IOException playing next song: " + ex.getMessage());
            ex.printStackTrace();
        }

    }


    public static void setDataLink(String link) {
        dataLink = link;
    }

    public static String getDataLink() {
        return dataLink;
    }

    public static String getDataTitle() {
        return dataTitle;
    }

    public static void setDataTitle(String title) {
        dataTitle = title;
    }

    public static String getDataOnOff() {
        return dataOnOff;
    }

    public static void setDataOnOff(String onOff) {
        dataOnOff = onOff;
    }

    // hiệu ứng phát nhạc hình đường tròn xoay
    void playUI() {
        try {
            btnPlay.get().setImageResource(R.drawable.btn_pause);
            imageView.get().startAnimation(rotateimage);

            if (getClassName().length()>5 && !(getClassName().equals("PlayerActivity"))) {
                btnPlaying.get().startAnimation(rotateimage);
            }
        } catch (Exception e){
        }
    }

    /*
     * Các sự kiện khi người dùng nhấn vào các nút điều khiển
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPlay:
                if (mState == State.Playing || mState == State.Paused) {
                    // Chooses between pause and resume by mPlayer.isPlaying() rather than by
                    // mState.
                    if (mPlayer.isPlaying()) {
                        processPauseRequest();
                        // Changing button image to play button
                        btnPlay.get().setImageResource(R.drawable.btn_play);
                        imageView.get().clearAnimation();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            cancelNotification();
                    } else {
                        // Resume song
                        processPlayRequest();
                        // Changing button image to pause button
                        btnPlay.get().setImageResource(R.drawable.btn_pause);
                        imageView.get().startAnimation(rotateimage);

                        //  biểu tượng discs music
                        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_emty);

                        //  cập nhật âm nhạc phát trên thanh trạng thái và thanh thông báo
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            updateNotification(getDataTitle(), "www.beatsong-alt.example", bitmap);
                    }
                }
                break;
            case R.id.btnNext:
                if (mState == State.Playing || mState == State.Paused)
                    nextPlayerMusic();

                break;
            case R.id.btnPrevious:
                if (mState == State.Playing || mState == State.Paused)
                    prevPlayerMusic();

                break;
        }
    }

    /**
     * Nút tiếp theo
     * */
    public void nextPlayerMusic(){

        if (mState == State.Playing || mState == State.Paused) {

            if (getDataOnOff().equals("ON")) {

                String data[] = getLink();
                String path = "http://media.beatsong.example/datakara/mp3/music/p/beat/" + data[0] + ".mp3";
                textViewTitle = new WeakReference<>(PlayerActivity.songTitleLabel);
                textViewTitle.get().setText(data[0] + " | " + data[1]);
                playNextSong(path);

                Log.d(TAG, "SongName NEXT: ON ");

            } else {

                // kiểm tra còn bài hát tiếp theo trong danh sách
                if (currentSongIndex < (songsList.size() - 1)) {
                    playNextSong(songsList.get(currentSongIndex + 1).get("songPath"));
                    currentSongIndex = currentSongIndex + 1;
                } else {
                    // bài hát cuối cùng chúng ta sẽ phát từ đầu của danh sách
                    playNextSong(songsList.get(0).get("songPath"));
                    currentSongIndex = 0;
                }
                Log.d(TAG, "SongName NEXT: OFF");
            }
        }
    }

    /**
     * Nút quay lại
     * */
    public void prevPlayerMusic(){

        if (mState == State.Playing || mState == State.Paused) {

            if (getDataOnOff().equals("ON")) {
                String data[] = getLinkRev();
                String path = "http://media.beatsong.example/datakara/mp3/music/p/beat/" + data[0] + ".mp3";
                textViewTitle = new WeakReference<>(PlayerActivity.songTitleLabel);
                textViewTitle.get().setText(data[0] + " | " + data[1]);
                playNextSong(path);


            } else {

                // kiểm tra còn bài hát phía trước trong danh sách
                if (currentSongIndex > 0) {
                    playNextSong(songsList.get(currentSongIndex - 1).get("songPath"));
                    currentSongIndex = currentSongIndex - 1;
                } else {
                    // bài hát đầu tiên, chúng tôi sẽ lấy bài hát cuối cùng
                    playNextSong(songsList.get(songsList.size() - 1).get("songPath"));
                    currentSongIndex = songsList.size() - 1;

                }

                Log.d(TAG, "SongName PREV: OFF");
            }
        }
    }

    /**
     * Reposts itself every 100 ms for as long as it runs without throwing. Any exception, for
     * example a null mPlayer after a release, skips the repost and ends the loop until
     * updateProgressBar is called again.
     */
    public static Runnable mUpdateTimeTask = new Runnable() {
        public void run() {

            try {
                long totalDuration = mPlayer.getDuration();
                long currentDuration = mPlayer.getCurrentPosition();

                // hiển thị thời gian hiện tại
                textCurrentSongTime.get().setText(Utility.milliSecondsToTimer(currentDuration));
                // hiển thị tổng thời lượng
                textTotalSongTime.get().setText(Utility.milliSecondsToTimer(totalDuration));

                // tính phần trăm tiến độ
                int progress = (int) (Utility.getProgressPercentage(currentDuration, totalDuration));

                // cập nhật thanh tiến trình
                songProgressBar.get().setProgress(progress);

                progressBarHandler.postDelayed(this, 100);

            } catch (Exception e) {
                e.printStackTrace();

            }

        }
    };

    @Override
    public void onCompletion(MediaPlayer mp) {
        String pathCompletion;
        isRepeat = new WeakReference<>(PlayerActivity.isRepeat);
        isShuffle = new WeakReference<>(PlayerActivity.isShuffle);

        String songClass = getClassName();

        if (isRepeat.get()){
            // hành động: bài hát lặp lại
                // kiểm tra bật tắt nếu ON đang bật nhạc trực tuyến
            if (getDataOnOff().equals("ON"))
                pathCompletion = "http://media.beatsong.example/datakara/mp3/music/p/beat/" + getDataLink()+ ".mp3";
            else
                // ở chế độ OFF dataLink đã là đường dẫn đầy đủ của file
                pathCompletion  = getDataLink();

        }else
            if(isShuffle.get()){
                // hành động: ngẫu nhiên phát bài hát
                if (getDataOnOff().equals("ON")){

                    // một bài ngẫu nhiên trong bảng Avn
                    dataHelper = new SqlQuerys(getApplicationContext());
                    cursor = dataHelper.SELECTSQL("SELECT Code, Title FROM Avn ORDER BY RANDOM() LIMIT 0,1");
                    cursor.moveToNext();
                    String data[] = { cursor.getString(0), cursor.getString(1) };
                    cursor.close();
                    dataHelper.CloseBD();
                    pathCompletion = "http://media.beatsong.example/datakara/mp3/music/p/beat/" + data[0] + ".mp3";

                    if (songClass.equals("PlayerActivity")) {
                        textViewTitle = new WeakReference<>(PlayerActivity.songTitleLabel);
                        textViewTitle.get().setText(data[0] + " | " + data[1]);
                    }

                } else {
                    // chọn chỉ số bài hát ngẫu nhiên giữa 0 và n-1
                    currentSongIndex = new Random().nextInt(songsList.size());
                    pathCompletion = songsList.get(currentSongIndex).get("songPath");

                }

            }else {

                if (getDataOnOff().equals("ON")) {

                    String data[] = getLink();
                    pathCompletion = "http://media.beatsong.example/datakara/mp3/music/p/beat/" + data[0] + ".mp3";

                     ViewTitleBack(songClass, data[0] + " | " + data[1]);

                } else {

                    // kiểm tra bài hát đó là lần cuối cùng hoặc không
                    if (currentSongIndex < (songsList.size() - 1)) {

                        pathCompletion = songsList.get(currentSongIndex + 1).get("songPath");
                        ViewTitleBack(songClass, songsList.get(currentSongIndex + 1).get("songTitle"));
                        currentSongIndex = currentSongIndex + 1;

                    } else {

                        pathCompletion = songsList.get(0).get("songPath");
                        ViewTitleBack(songClass, songsList.get(0).get("songTitle"));
                        currentSongIndex = 0;

                    }
                }
            }

        playNextSong(pathCompletion);

    }

    /**
     * Writes the new title to whichever screen classname names. On the fragment screens it also
     * stops the spinning button and switches rotateimage to the disc2 animation. An unrecognised
     * name updates nothing.
     */
    private void  ViewTitleBack(String className, String title){

        //  tên mới bài hát tiếp theo
        if (className.equals("PlayerActivity")) {
            textViewTitle = new WeakReference<>(PlayerActivity.songTitleLabel);
            textViewTitle.get().setText(title);
        }else
            if (className.equals("Home_Fragment")){
                btnPlaying = new WeakReference<>(Home_Fragment.btnPlaying);
                rotateimage = AnimationUtils.loadAnimation(this, R.anim.disc2);
                btnPlaying.get().clearAnimation();
                textViewTitle = new WeakReference<>(Home_Fragment.txtPlaying);
                textViewTitle.get().setText(title);
            } else
                if (className.equals("Califonia_Fragment")){
                    btnPlaying = new WeakReference<>(Califonia_Fragment.btnPlaying);
                    rotateimage = AnimationUtils.loadAnimation(this, R.anim.disc2);
                    btnPlaying.get().clearAnimation();
                    textViewTitle = new WeakReference<>(Califonia_Fragment.txtPlaying);
                    textViewTitle.get().setText(title);
                } else
                    if (className.equals("HoaDL_Fragment")){
                        btnPlaying = new WeakReference<>(HoaDL_Fragment.btnPlaying);
                        rotateimage = AnimationUtils.loadAnimation(this, R.anim.disc2);
                        btnPlaying.get().clearAnimation();
                        textViewTitle = new WeakReference<>(HoaDL_Fragment.txtPlaying);
                        textViewTitle.get().setText(title);
                    } else
                        if (className.equals("HoaPT_Fragment")){
                            btnPlaying = new WeakReference<>(HoaPT_Fragment.btnPlaying);
                            rotateimage = AnimationUtils.loadAnimation(this, R.anim.disc2);
                            btnPlaying.get().clearAnimation();
                            textViewTitle = new WeakReference<>(HoaPT_Fragment.txtPlaying);
                            textViewTitle.get().setText(title);
                        } else
                            if (className.equals("HoaQD_Fragment")){
                                btnPlaying = new WeakReference<>(HoaQD_Fragment.btnPlaying);
                                rotateimage = AnimationUtils.loadAnimation(this, R.anim.disc2);
                                btnPlaying.get().clearAnimation();
                                textViewTitle = new WeakReference<>(HoaQD_Fragment.txtPlaying);
                                textViewTitle.get().setText(title);
                            } else
                                if (className.equals("MusicCore_Fragment")){
                                    btnPlaying = new WeakReference<>(MusicCore_Fragment.btnPlaying);
                                    rotateimage = AnimationUtils.loadAnimation(this, R.anim.disc2);
                                    btnPlaying.get().clearAnimation();
                                    textViewTitle = new WeakReference<>(MusicCore_Fragment.txtPlaying);
                                    textViewTitle.get().setText(title);
                                } else
                                    if (className.equals("VietKTV_Fragment")){
                                        btnPlaying = new WeakReference<>(VietKTV_Fragment.btnPlaying);
                                        rotateimage = AnimationUtils.loadAnimation(this, R.anim.disc2);
                                        btnPlaying.get().clearAnimation();
                                        textViewTitle = new WeakReference<>(VietKTV_Fragment.txtPlaying);
                                        textViewTitle.get().setText(title);
                                    } else
                                        if (className.equals("Remix_Fragment")){
                                            btnPlaying = new WeakReference<>(Remix_Fragment.btnPlaying);
                                            rotateimage = AnimationUtils.loadAnimation(this, R.anim.disc2);
                                            btnPlaying.get().clearAnimation();
                                            textViewTitle = new WeakReference<>(Remix_Fragment.txtPlaying);
                                            textViewTitle.get().setText(title);
                                        } else
                                            if (className.equals("Off_Fragment")){
                                                btnPlaying = new WeakReference<>(Off_Fragment.btnPlaying);
                                                rotateimage = AnimationUtils.loadAnimation(this, R.anim.disc2);
                                                btnPlaying.get().clearAnimation();
                                                textViewTitle = new WeakReference<>(Off_Fragment.txtPlaying);
                                                textViewTitle.get().setText(title);
                                            }
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // Khi mediaplayer đã chuẩn bị xong, bắt đầu phát.
        mState = State.Playing;
        configAndStartMediaPlayer();
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call onCompletion.
     * The player is released and mPlayer becomes null, so the next mUpdateTimeTask tick throws and
     * its update loop ends.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Toast.makeText(getApplicationContext(), "Kết nối âm thanh lỗi! Xin hãy chọn bài hát mới.", Toast.LENGTH_SHORT).show();
        // mediaplayer gặp lỗi nên đang ở trạng thái không hợp lệ.
        Log.e(TAG, "Error: what=" + what + ", extra=" + extra);

        mState = State.Stopped;
        relaxResources(true); // giải phóng mọi tài nguyên, kể cả media player
        giveUpAudioFocus(); // không cần giữ tiêu điểm âm thanh nữa

        return true;
    }

    /**
     * Resumes only when mState is still Playing, which is the case after a focus-loss pause and
     * not after a user pause.
     */
    @Override
    public void onGainedAudioFocus() {
        Log.e(TAG, "Error: Audio = Âm thanh phát trở lại.");
        mAudioFocus = AudioFocus.Focused;

        // Có thể chúng ta đã tạm dừng vì mất tiêu điểm âm thanh. Nếu vậy, cần phải bắt đầu
        // phát lại
        if (mState == State.Playing)
            configAndStartMediaPlayer();
    }

    /**
     * Only a player that is currently playing is paused or ducked. A paused player stays as it is.
     */
    @Override
    public void onLostAudioFocus(boolean canDuck) {
        Log.e(TAG, "Error: Audio = Kết nối âm thanh mới. " + (canDuck ? "kênh nhạc beat" : "kênh khác"));
        mAudioFocus = canDuck ? AudioFocus.NoFocusCanDuck : AudioFocus.NoFocusNoDuck;

        // nếu đang phát, tạm dừng hoặc giảm âm lượng
        // tùy theo giá trị của canDuck .
        if (mPlayer != null && mPlayer.isPlaying())
            configAndStartMediaPlayer();
    }

    /**
     * Leaving Retrieving lets later play and pause requests act directly instead of being
     * deferred. A song that started while retrieval ran keeps its state.
     */
    @Override
    public void onMusicRetrieverPrepared() {
        // đã truy xuất xong danh sách nhạc
        if (mState == State.Retrieving)
            mState = State.Stopped;

        // nếu đã có yêu cầu phát trong lúc truy xuất, xin tiêu điểm âm thanh
        if (mStartPlayingAfterRetrieve) {
            Log.d(TAG, "Title onMusicRetrieverPrepared");

            tryToGetAudioFocus();

        }
    }

    /**
     * Each call starts another chain of mUpdateTimeTask, so calling it while one is already
     * running doubles the tick rate. removeCallbacks clears every pending post of the runnable,
     * which is why playNextSong and onStartTrackingTouch call it first.
     */
    public static void updateProgressBar() {
        try {
            progressBarHandler.postDelayed(mUpdateTimeTask, 100);
        } catch (Exception e) {
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromTouch) {

    }

    /**
     * Stops progress updates while the user drags, so the ticks do not move the thumb.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // remove message Handler  udpdating progress bar
        progressBarHandler.removeCallbacks(mUpdateTimeTask);

    }

    /**
     * progressToTimer converts the bar position back to milliseconds of totalDuration before
     * seeking.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        progressBarHandler.removeCallbacks(mUpdateTimeTask);

        int totalDuration = mPlayer.getDuration();
        int currentPosition = Utility.progressToTimer(seekBar.getProgress(), totalDuration);

        // tua đến vị trí đã chọn của bài hát
        mPlayer.seekTo(currentPosition);

        // tiếp tục cập nhật thanh tiến trình
        updateProgressBar();

    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onDestroy() {
        // service bị hủy: giải phóng tài nguyên
        mState = State.Stopped;
        relaxResources(true);
        giveUpAudioFocus();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            cancelNotification();

    }


    //   Lấy số cao nhất trong mảng các số nguyên
    public int maxValue(Integer[] numbers){

        List<Integer> aList = new ArrayList<>();

        for (int i = 0; i < numbers.length; i++) {
            aList.add(numbers[i]);
        }

        Integer max = Collections.max(aList);

        return max;
    }


    // Lọc các tập tin mở rộng
    // nó sẽ chỉ nhìn vào các tập tin mà kết thúc với mở rộng MP3
    class FileExtensionFilter implements FilenameFilter
    {

        public boolean accept(File dir, String name)
        {
            // Only the lowercase and uppercase forms match, so ".Mp3" is skipped.
            return (name.endsWith(".mp3") || name.endsWith(".MP3"));
        }
    }

    /**
     * Returns {Code, Vol, Title, Like} for the given code, which is escaped before it is put into
     * the SQL. If there is no row, a fixed fallback entry is returned. LIMIT 0,1 means the loop
     * reads at most one row.
     */
    public String [] getMusic(String code) {

        String [] data = new String[4];

        dataHelper = new SqlQuerys(getApplicationContext());
        String SQLQuery = "SELECT * FROM Avn " +
                "WHERE Code=" + DatabaseUtils.sqlEscapeString(code) + " LIMIT 0,1";

        cursor = dataHelper.SELECTSQL(SQLQuery);

        if (cursor.getCount() == 0) {
            data[0] = "60696";
            data[1] = "vol60";
            data[2] = "Nếu em còn tồn tại";
            data[3] = "0";

        } else {
            //  duyệt từ đầu đến cuối
            while (cursor.moveToNext()) {
                data[0] = cursor.getString(cursor.getColumnIndex("Code"));
                data[1] = cursor.getString(cursor.getColumnIndex("Vol"));
                data[2] = cursor.getString(cursor.getColumnIndex("Title"));
                data[3] = cursor.getString(cursor.getColumnIndex("Like"));
            }
        }

        cursor.close();
        dataHelper.CloseBD();
        dataHelper = null;

        return data;

    }

    /**
     * Only valid in ON mode, where dataLink is numeric. A file path makes parseInt throw
     * NumberFormatException. The next code is dataLink + 1, so "1234" queries Code=1235. If no row
     * exists, fixed fallback values are returned.
     */
    public String[] getLink(){

        int nextCode = Integer.parseInt(getDataLink()) + 1;

        String [] data = new String[2];

        dataHelper = new SqlQuerys(getApplicationContext());
        String SQLQuery = "SELECT * FROM Avn " +
                "WHERE Code=" + nextCode + " LIMIT 0,1";

        cursor = dataHelper.SELECTSQL(SQLQuery);

        if (cursor.getCount() == 0) {
            data[0] = "60696";
            data[1] = "Nếu em còn tồn tại";
        } else {
            //  duyệt từ đầu đến cuối
            while (cursor.moveToNext()) {
                data[0] = cursor.getString(cursor.getColumnIndex("Code"));
                data[1] = cursor.getString(cursor.getColumnIndex("Title"));
            }
        }

        cursor.close();
        dataHelper.CloseBD();
        dataHelper = null;

        return data;
    }


    /**
     * Same as getLink but uses code - 1, so "1234" queries Code=1233. The value is an int, so it
     * is concatenated into the SQL without escaping.
     */
    public String[] getLinkRev(){
        int prevCode = Integer.parseInt(getDataLink()) - 1;

        String [] data = new String[2];

        dataHelper = new SqlQuerys(getApplicationContext());
        String SQLQuery = "SELECT * FROM Avn " +
                "WHERE Code=" + prevCode + " LIMIT 0,1";

        cursor = dataHelper.SELECTSQL(SQLQuery);

        if (cursor.getCount() == 0) {
            data[0] = "60696";
            data[1] = "Nếu em còn tồn tại";
        } else {
            //  duyệt từ đầu đến cuối
            while (cursor.moveToNext()) {
                data[0] = cursor.getString(cursor.getColumnIndex("Code"));
                data[1] = cursor.getString(cursor.getColumnIndex("Title"));
            }
        }

        cursor.close();
        dataHelper.CloseBD();
        dataHelper = null;

        return data;
    }

    // Nhận danh sách các tập tin MP3 trong thư mục NhacKaraoke
    public ArrayList<HashMap<String, String>> getPlayList(){

        StringtoUnicode text = new StringtoUnicode();

        String pathApplication = getApplication().getCacheDir().getAbsolutePath() + "/";

        File home = new File(MEDIA_PATH);

        HashMap<String, String> song;

        songsList.clear();
        if (home.listFiles(new FileExtensionFilter()) != null) {
            if (home.listFiles(new FileExtensionFilter()).length > 0) {

                for (File file : home.listFiles(new FileExtensionFilter())) {
                    // lấy ngày thay đổi dữ liệu
                    Date lastModDate = new Date(file.lastModified());
                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                    String date = formatter.format(lastModDate);

                    // lấy tên file songname -key.jpg
                    String nameFile = file.getName().substring(0, (file.getName().length() - 4)) + ".jpg";
                    String songName = text.ConvertString(nameFile);

                    // lấy đường dẫn ảnh hình ảnh
                    String imgSong = pathApplication + songName;

                    // dùng ảnh mặc định nếu không có ảnh hợp lệ trong cache
                    File fileImg = new File(imgSong);
                    // A cached image of 10 bytes or less is treated as absent, and the bundled
                    // default resource is used instead.
                    if (!fileImg.exists() || fileImg.length() <= 10) {
                        imgSong = Uri.parse("android.resource://" + getApplication().getPackageName() + "/" + R.drawable.icon_emty).toString();
                    }

                    song = new HashMap<>();
                    song.put("songTitle", file.getName().substring(0, (file.getName().length() - 4)));
                    song.put("songPath", file.getPath());
                    song.put("songDate", date);
                    song.put("songSize", readableFileSize(file.length()));
                    song.put("songIcon", imgSong);

                    // Thêm bài hát vào danh sách
                    songsList.add(song);

                }
            }
        }else {
            Log.i("TAB ERR", "KEY BACK");
        }

        Collections.reverse(songsList);

        return songsList;
    }

    /**
     * digitGroups picks the unit. For 1536, log10(1536)/log10(1024) is about 1.06, which truncates
     * to 1, giving "1.5 KB". 1048576 gives 2, which is "1 MB". Sizes of 1024^5 bytes or more would
     * index past "TB".
     */
    public static String readableFileSize(long size) {
        if (size <= 0) return "0";
        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    // mã thông báo nhạc đang phát
    private int notificationID = 101;

    // hủy  thông báo
    void cancelNotification() {
        if (mNotificationManager != null)
            mNotificationManager.cancel(notificationID);
    }


    // hiển thị thông báo bài hát đang phát
    void updateNotification(String songTitle, String subtitle, Bitmap iconBitmap) {

        NotificationCompat.BigTextStyle notificationStyle = new NotificationCompat.BigTextStyle();
        notificationStyle.bigText(songTitle);
        notificationStyle.setBigContentTitle("Nhạc Beat Karaoke Arirang");
        notificationStyle.setSummaryText("www.beatsong.example");

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setContentTitle(songTitle);
        notificationBuilder.setContentText(subtitle);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSmallIcon(R.drawable.musical);
        notificationBuilder.setLargeIcon(iconBitmap);
        notificationBuilder.setStyle(notificationStyle);

        Intent resultIntent = new Intent(this, MainActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(resultIntent);

        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with request code 0
        // instead of creating a new one.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder.setContentIntent(resultPendingIntent);
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(notificationID, notificationBuilder.build());
    }


}
