/*
 * Receives download progress: bytes read so far, total length, and whether done.
 */
package com.zentavia.goctapp.network;

/**
 * @ClassName: DownloadProgressListener
 * @Description: 文件下载回调
 */
public interface DownloadProgressListener {
    void update(long bytesRead, long contentLength, boolean done);
}
