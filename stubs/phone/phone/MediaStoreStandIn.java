// Stands in for the phone's media store as far as the camera goes: Android hands a camera request
// whose output is a file:// URI to the media store's "scan_file" call first (Intent's
// migrateExtraStreamToClipData, for apps that target SDK < 30); this one answers with the file's
// own URI, so the camera app writes the picture to that file.
package phone;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

public final class MediaStoreStandIn extends ContentProvider {
	@Override
	public Bundle call (String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
		return out;
	}

	@Override
	public boolean onCreate () {
		return true;
	}

	@Override
	public Cursor query (Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		return null;
	}

	@Override
	public String getType (Uri uri) {
		return null;
	}

	@Override
	public Uri insert (Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete (Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update (Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
