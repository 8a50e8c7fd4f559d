/*
 * Downloads an APK with the system DownloadManager, then asks for it to be installed, reporting
 * each stage to a ZSDownloadApkListener. The public downloadApk checks the arguments and whether
 * the package is already installed, then requests storage permissions. Once they are granted, the
 * private downloadApk either reuses a file already saved under the app's download folder or queues
 * a new request and registers a completion receiver. That receiver reads the task's status through
 * checkDownloadStatus and, on success, hands the file to installAPK. The context, listener,
 * manager and task id are fields filled in along this path, so one instance follows a single
 * download.
 */
package com.zs.proxy;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.smtt.sdk.MimeTypeMap;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zs.activity.BaseActivity;
import com.zs.listener.ZSDownloadApkListener;
import com.zs.util.ZSUtil;

import java.io.File;
import java.util.List;

public class ZSDownloadProxy {

    /**
     * Storage permissions requested at runtime before the private downloadApk writes the file.
     */
    private String[] permissions = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
    };
    private BaseActivity mContext;
    private ZSDownloadApkListener mListener;
    private DownloadManager mDM;
    /**
     * Id returned by enqueue; checkDownloadStatus filters its query by it so only this download's
     * row is read.
     */
    private long mTaskId;

    /**
     * mContext is set before validation, but the listener is stored in mListener only after the
     * early exits. The bad-argument and already-installed cases call the parameter directly, while
     * the permission callbacks and the receiver read the field.
     */
    public void downloadApk(BaseActivity context, String apkUrl, String pkgName, String appName, ZSDownloadApkListener listener) {
        mContext = context;
        if (TextUtils.isEmpty(apkUrl) || TextUtils.isEmpty(pkgName)) {
            listener.onFailed("参数不正确");
            return;
        }

        // An installed package is launched and reported through onExist, and nothing is
        // downloaded.
        if (ZSUtil.isAppExist(context, pkgName)) {
            ZSUtil.startupApp(context, pkgName);
            listener.onExist();
            return;
        }

        mListener = listener;

        AndPermission.with(context)
                .runtime()
                .permission(permissions)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // Calls the private overload, whose parameter order is name first and URL
                        // second.
                        downloadApk(appName, apkUrl);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        mListener.onFailed("权限不允许");
                    }
                })
                .start();
    }

    /**
     * The file name comes from an MD5 of the URL, so a given URL always maps to the same
     * zs_<hash>.apk in the app's external Downloads folder. A second request for the same URL then
     * finds the file and skips the download.
     */
    private void downloadApk(String appName, String url) {
        // 默认保存文件地址
        String fileName = "zs_" + ZSUtil.md5(url) + ".apk";
        String apkPath = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + fileName;

        // 1、先查看目标目录文件是否存在
        File apkFile=new File(apkPath);
        // An existing file goes straight to the install request and is reported with onExist
        // instead of onStart.
        if(apkFile.exists() && apkFile.isFile()) {
            installAPK(apkFile);
            mListener.onExist();
            return;
        }

        // 2、开始下载文件
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(appName);

        request.setAllowedOverRoaming(false);
        // 获取下载文件的MIME type并设置
        String mimeString = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        request.setMimeType(mimeString);

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);

        // Saving to the computed path is what lets the existence check above find this file on a
        // later call.
        request.setDestinationUri(Uri.fromFile(apkFile));
        // get download manager object
        mDM = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // A missing download service is reported before onStart, so the listener never sees a
        // start for this case.
        if (mDM == null) {
            mListener.onFailed("未知错误");
            return;
        }

        // The receiver is registered only after enqueue, and its filter carries no task id. Any
        // download finishing on the device therefore triggers checkDownloadStatus, which then
        // reads only mTaskId's row; this is how the paused, pending and running states can reach
        // the listener.
        mListener.onStart();
        mTaskId = mDM.enqueue(request);

        // 开启广播监听进度
        mContext.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkDownloadStatus();
        }
    };

    /**
     * Only the first row of the filtered query is used; if the task has no row, nothing is
     * reported and the cursor is just closed.
     */
    private void checkDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(mTaskId);
        // 刷新下载状态
        Cursor cursor = mDM.query(query);
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {

                case DownloadManager.STATUS_PAUSED: // 被暂停、例如WIFI断开
                    mListener.onPaused();
                    break;

                case DownloadManager.STATUS_PENDING: // 等待下载
                    mListener.onPending();
                    break;

                case DownloadManager.STATUS_RUNNING: // 运行中
                    mListener.onRunning();
                    break;

                case DownloadManager.STATUS_SUCCESSFUL: // 完成
                    // The receiver is unregistered only on the two final states, so later
                    // broadcasts stop reaching this instance once the result is known.
                    mContext.unregisterReceiver(receiver);
                    String filePath;
                    // Above API 23, the path is parsed from the local URI column (a file URI
                    // becomes its path); on API 23 and below it is read from the local file name
                    // column.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        String uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        filePath = uriString == null ? null : Uri.parse(uriString).getPath();
                    } else {
                        filePath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                    }
                    // Without a path, failure is reported and no install is attempted.
                    if (TextUtils.isEmpty(filePath)) {
                        mListener.onFailed("下载失败");
                        break;
                    }
                    mListener.onSuccess();

                    installAPK(new File(filePath));

                    break;

                case DownloadManager.STATUS_FAILED: // 失败
                    mContext.unregisterReceiver(receiver);
                    mListener.onFailed("下载失败");
                    break;

            }
        }
        // The break statements only leave the switch, so the cursor is closed after every status.
        cursor.close();
    }

    /**
     * Hands the file to the permission library's install flow; both callbacks are empty, so the
     * outcome of the install never reaches the listener.
     */
    private void installAPK(File file) {
        AndPermission.with(mContext)
                .install()
                .file(file)
                .onGranted(new Action<File>() {
                    @Override
                    public void onAction(File data) {
                    }
                })
                .onDenied(new Action<File>() {
                    @Override
                    public void onAction(File data) {
                    }
                })
                .start();
    }

}
