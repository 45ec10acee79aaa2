/*
 * Builds the album path by joining the external storage root, /dcim/ and the album name into one
 * string.
 */
package com.cyrotix.holdem.tool.capturephoto;

import android.os.Environment;

import java.io.File;

public final class BaseAlbumDirFactory extends AlbumStorageDirFactory {

    //相机资料目录
    private static final String CAMERA_DIR = "/dcim/";

    @Override
    public final File getAlbumStorageDir(String albumName) {
        return new File (Environment.getExternalStorageDirectory()
                + CAMERA_DIR
                + albumName);
    }

}
