package app.lib.quran.reader.core.shared.features.common.download.storage.paths;

import android.os.Environment;

import java.io.File;

/** Where the recitations are kept: the public Download folder, as the reader reads them. */
public class StoragePaths {

    public static File downloadDir = downloadDir();

    public static File downloadDir() {
        return new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
    }
}
