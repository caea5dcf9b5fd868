package com.priverex.blur.square.autoblur;

import android.media.MediaScannerConnection;
import android.net.Uri;

// SKELETON: to be written
public class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
    public MediaScanClient(String path) {
    }

    public void setConnection(MediaScannerConnection connection) {
    }

    public void onMediaScannerConnected() {
    }

    public void onScanCompleted(String path, Uri uri) {
    }
}
