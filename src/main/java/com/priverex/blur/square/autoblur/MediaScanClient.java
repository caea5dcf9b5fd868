/*
 * Asks the media scanner to index one saved file. setConnection must be called before the
 * connection connects, because onMediaScannerConnected uses it. onScanCompleted then disconnects,
 * so each client serves one scan.
 */
package com.priverex.blur.square.autoblur;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Scans one saved file once the connection is up, and disconnects when the scan is done.
 */
public class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
    private final String path;
    private MediaScannerConnection connection;

    public MediaScanClient(String path) {
        this.path = path;
    }

    public void setConnection(MediaScannerConnection connection) {
        this.connection = connection;
    }

    public void onMediaScannerConnected() {
        connection.scanFile(path, null);
    }

    public void onScanCompleted(String path, Uri uri) {
        connection.disconnect();
    }
}
