/*
 * Queues one surah recitation download from the values in the starting Intent and records it. The
 * record lets the download be matched and completed when the DownloadManager reports it. Nothing
 * is queued until the download button is tapped; cancel only closes the screen.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.quran.activities;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;

import app.download.receiver.DownloadDbHelper;
import app.lib.quran.reader.core.shared.features.common.download.storage.paths.StoragePaths;

/**
 * Asks to download a surah's recitation (extras SURAHNAME, POSITION, ANAME, ALINK, RECITER). On
 * "Download" the file at ALINK is queued with the DownloadManager into the Download folder under a
 * temporary name, recorded in DownloadDbHelper, and finished later by DownloadResultHandler
 * (renamed to ANAME, "download_complete" sent).
 */
public class SurahDownloadDialog extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.surah_download_dialog);
        // Touches outside the dialog-styled window do not close it, so the user has to choose a
        // button.
        setFinishOnTouchOutside(false);
        ((TextView) findViewById(R.id.download_title)).setText(
                getString(R.string.download_surah_question, getIntent().getStringExtra("SURAHNAME")));
        findViewById(R.id.btn_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void download() {
        // Without a POSITION extra the surah number defaults to 1.
        int surahNo = getIntent().getIntExtra("POSITION", 1);
        // The temporary name keeps the unfinished file apart from the final ANAME file until
        // completion.
        String tempName = "tmp_" + getIntent().getStringExtra("ANAME");
        // Creates the target folder and its parents if they are absent; the boolean result is not
        // checked.
        StoragePaths.downloadDir().mkdirs();

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(getIntent().getStringExtra("ALINK")));
        request.setTitle(getIntent().getStringExtra("SURAHNAME"));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, tempName);
        // enqueue returns the id under which the DownloadManager reports this download; that id is
        // the key stored below.
        long downloadId = ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);

        DownloadDbHelper dbHelper = new DownloadDbHelper(this);
        dbHelper.open();
        // The id, surah number and temporary name are stored together because the completion code
        // needs all three to rename and announce the file.
        dbHelper.insertDownload(downloadId, surahNo, tempName);
        dbHelper.close();

        Toast.makeText(this, R.string.download_started, Toast.LENGTH_SHORT).show();
        // RESULT_OK tells the calling activity that a download was queued.
        setResult(RESULT_OK);
        finish();
    }
}
