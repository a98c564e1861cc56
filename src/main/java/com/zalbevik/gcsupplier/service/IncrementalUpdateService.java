/*
 * Downloads a zip package from a given URL, unpacks it into a local assets folder and shows the
 * progress in a bar laid over the given activity. startUpdate sets things up in order: it builds
 * the progress views, creates the download folder and sets the file name, then starts the request.
 * OkHttp runs the download on its own thread, so downFile and the unzip callbacks only write the
 * shared fields schedule, unZipDescribe and unZipSchedule and post message codes. mHandler reads
 * those fields on the thread that built this object and updates the views. When unpacking
 * completes, the local index.html becomes the host page.
 */
package com.zalbevik.gcsupplier.service;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activity.MainActivity;
import com.zalbevik.gcsupplier.activity.SplashActivity;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.bean.config.InterfaceConfig;
import com.zalbevik.gcsupplier.bean.config.SystemConstant;
import com.zalbevik.gcsupplier.utils.FileUtil;
import com.zalbevik.gcsupplier.utils.SPUtil;
import com.zalbevik.gcsupplier.utils.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Must be constructed on a thread with a Looper, usually the main thread, because the no-argument
 * Handler below binds to the current thread's Looper.
 */
public class IncrementalUpdateService {
    private ProgressBar progress;
    private TextView tv_content;
    private TextView tv_progress;
    private BaseActivity activity;

    private String fileName;//下载的文件名
    private String downloadUrl;

    /**
     * Message codes handled by mHandler; each post says which part of the overlay to refresh.
     */
    private final int SHOWMESSAGE = 100;//弹出消息
    private final int NOTICEPROGRESS = 200;//设置进度条
    private final int NOTICECOTENT = 300;//设置进度内容
    private final int UPDATEFINISH = 400;//隐藏进度条
    long fileLength = 0;
    /**
     * Download percent, or -1 once unpacking starts; mHandler uses -1 to switch to the file count
     * display.
     */
    long schedule;
    String unZipDescribe;
    int unZipSchedule;


    /**
     * The activity hosts the progress overlay and is finished if it is the splash screen.
     */
    public IncrementalUpdateService(BaseActivity activity,String downloadUrl) {
        this.activity=activity;
        this.downloadUrl=downloadUrl;
    }

    public void startUpdate(){
        initProgressView();
        initFileDir();
        startDownload();
    }



    void startDownload(){
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder().url(downloadUrl).build();
        // Both callbacks run on an OkHttp worker thread, so the UI is only touched through
        // mHandler.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.obtainMessage(SHOWMESSAGE, e.getMessage()).sendToTarget();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                downFile(response);
            }
        });
    }



    /**
     * Bytes written so far; divided by fileLength to get the percent.
     */
    long mFinished;

    void downFile(Response response){
        long time;
        InputStream is = null;
        FileChannel outChannel = null;

        // Runs on the OkHttp worker thread. A non-2xx response is turned into an IOException so it
        // ends in the same catch and toast as a read failure.
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            fileLength = response.body().contentLength();
            is = response.body().byteStream();
            // Opening a RandomAccessFile does not shorten an existing file, so truncate(0) drops
            // an older, longer download. Mode "rwd" writes each chunk through to storage.
            outChannel = new RandomAccessFile(
                    new File(SystemConstant.DOWNLOAD_PATH, fileName), "rwd")
                    .getChannel();
            outChannel.truncate(0);

            byte[] buf = new byte[1024*4];
            int len = 0;
            time = System.currentTimeMillis();
            ByteBuffer buffer = ByteBuffer.allocate(1024*4);
            // Each chunk is copied into the ByteBuffer and flipped so the write covers exactly len
            // bytes from position 0.
            while ((len = is.read(buf)) != -1) {
                buffer.clear();
                buffer.put(buf, 0, len);
                buffer.flip();
                outChannel.write(buffer);
                mFinished += len;
                // Progress is posted at most once per 200 ms so the main thread is not flooded.
                // For example, 512000 of 2048000 bytes gives 512000 / 2048000.0 * 100 = 25.
                if (System.currentTimeMillis() - time > 200) {
                    time = System.currentTimeMillis();
                    schedule = (long) (mFinished / (double) fileLength * 100);
                    Log.e("11111111", schedule + "%");
                    mHandler.obtainMessage(NOTICEPROGRESS).sendToTarget();
                }
            }
            // Forces 100% after the loop, since the last throttled update may have been lower.
            schedule=100;
            mHandler.obtainMessage(NOTICEPROGRESS).sendToTarget();
            mHandler.obtainMessage(NOTICECOTENT,"安装包下载完成").sendToTarget();
            // The previous unpacked folder is removed first so files dropped from the new package
            // do not stay behind.
            FileUtil.delFolder(SystemConstant.DOWNLOAD_PATH + "assets/");
            new ZipUtil().unZip(SystemConstant.DOWNLOAD_PATH + fileName, SystemConstant.DOWNLOAD_PATH + "assets/", new UnZipCallBack() {

                @Override
                public void onStart(long fileCount) {
                    mHandler.obtainMessage(NOTICECOTENT,"正在覆盖文件").sendToTarget();
                    // Setting -1 switches the display from download percent to the unzip file
                    // count.
                    schedule = -1;
                    unZipDescribe = "0/" + fileCount;
                    unZipSchedule = 0;
                    mHandler.obtainMessage(NOTICEPROGRESS).sendToTarget();
                }

                @Override
                public void onDoing(long fileCount, long doingCount) {
                    unZipDescribe = doingCount + "/" + fileCount;
                    // For example, 3 of 12 files gives 3 / 12.0 * 100 = 25.
                    unZipSchedule = (int) ((double) doingCount / (double) fileCount * 100);
                    mHandler.obtainMessage(NOTICEPROGRESS).sendToTarget();
                }

                @Override
                public void onCompleted(long fileCount) {
                    unZipDescribe = fileCount + "/" + fileCount;
                    unZipSchedule = 100;
                    // Records the installed html version and points HOST at the unpacked
                    // index.html, so later page loads use the local copy.
                    SPUtil.putString("htmlVersion", SystemConstant.getVersion().getHtmlVersion());
                    InterfaceConfig.HOST = "file://" + SystemConstant.DOWNLOAD_PATH + "assets/index.html";
                    // Only the splash screen moves on to MainActivity; any other activity stays
                    // open.
                    if (activity instanceof SplashActivity) {
                        activity.finish();
                        activity.goToOther(MainActivity.class);
                    }
                    mHandler.obtainMessage(UPDATEFINISH).sendToTarget();
                }

            });
        } catch (IOException e) {
            mHandler.obtainMessage(SHOWMESSAGE, "下载地址错误").sendToTarget();
            e.printStackTrace();
        }finally {
            // The two streams are closed in one try, and any exception there is only printed.
            try {
                is.close();
                outChannel.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void initFileDir() {
        File dir = new File(DownloadService.DOWNLOAD_PATH);//创建根目录
        if (!dir.exists()) {
            dir.mkdir();
        }
        // Set here so downFile and the unzip source path use the same name.
        fileName = "gcsupplier.zip";
    }

    void initProgressView(){
        // The layout is inflated without a parent and added over the whole activity content with
        // MATCH_PARENT. Bottom gravity keeps the bar at the screen's lower edge.
        LinearLayout linearLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.notification_item, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.setGravity(Gravity.BOTTOM);
        linearLayout.findViewById(R.id.left_image).setVisibility(View.GONE);
        tv_content = (TextView) linearLayout.findViewById(R.id.tv_content);
        tv_progress = (TextView) linearLayout.findViewById(R.id.tv_progress);
        progress = (ProgressBar) linearLayout.findViewById(R.id.progress);
        activity.addContentView(linearLayout, params);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @RequiresApi(api = 24)
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOWMESSAGE:
                    String str = (String) msg.obj;
                    Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
                    break;
                case NOTICECOTENT:
                    tv_content.setText(String.valueOf(msg.obj));
                    break;
                case NOTICEPROGRESS:
                    // A schedule above -1 means the download is still in progress and shows a
                    // percent; otherwise the "done/total" file count and the unzip percent are
                    // shown.
                    tv_progress.setText(schedule > -1 ? schedule + "%" : unZipDescribe);
                    progress.setProgress(schedule > -1 ? (int) schedule : unZipSchedule);
                    break;
                // Hides the overlay's text and bar. The inflated layout itself stays attached to
                // the activity.
                case UPDATEFINISH:
                    tv_progress.setVisibility(View.GONE);
                    tv_content.setVisibility(View.GONE);
                    progress.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Progress hooks for ZipUtil.unZip. The code above expects onStart to be called before
     * onDoing, since onStart sets schedule to -1.
     */
    public interface UnZipCallBack {
        void onStart(long fileCount);

        void onDoing(long fileCount, long doingCount);

        void onCompleted(long fileCount);
    }

}
