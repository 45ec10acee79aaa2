/*
 * Strategy for resolving the directory that holds a named photo album.
 */
package com.cyrotix.holdem.tool.capturephoto;

import java.io.File;

abstract class AlbumStorageDirFactory {
    public abstract File getAlbumStorageDir(String albumName);
}
