/*
 * Places the album as a subdirectory of the shared public Pictures directory on external storage,
 * without creating it.
 */
package com.cyrotix.holdem.tool.capturephoto;

import android.os.Environment;

import java.io.File;

public final class FroyoAlbumDirFactory extends AlbumStorageDirFactory {

    @Override
    public final File getAlbumStorageDir(String albumName) {
        return new File (Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), albumName);
    }

}
