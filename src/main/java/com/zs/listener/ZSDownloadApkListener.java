package com.zs.listener;

/**
 * Callbacks for a single APK download; onFailed carries a readable message.
 */
public interface ZSDownloadApkListener {

    // 应用或安装包已经存在
    void onExist();

    // 开始下载安装包
    void onStart();

    // 暂停下载
    void onPaused();

    // 等待下载
    void onPending();

    // 下载中
    void onRunning();

    // 下载完成
    void onSuccess();

    // 下载失败
    void onFailed(String errMsg);
}
