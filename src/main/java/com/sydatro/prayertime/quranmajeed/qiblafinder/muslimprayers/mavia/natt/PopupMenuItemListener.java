/*
 * Handles clicks in the naat popup menu. Only the set-as-ringtone item is handled; any other item
 * returns false, marking it unhandled. If the naat's mp3 is already in Downloads, a
 * SetRingtoneTask is posted one second later. Otherwise a confirmation dialog offers to download
 * the file, with DownloadConfirmListener and DismissListener on its buttons.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.mavia.natt;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;

import java.io.File;

class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {
     final MenuClickListener menuClickListener;


     PopupMenuItemListener(MenuClickListener menuClickListener) {
        this.menuClickListener=menuClickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.set_as_ringtone:

                // Handle set as ringtone option

                File fullFile = new File(Environment.getExternalStorageDirectory()+ "/" +
                        Environment.DIRECTORY_DOWNLOADS+"/"+ menuClickListener.adapter.naats.get(menuClickListener.position).getTitle()+".mp3");
                // The name is the naat's title plus ".mp3" in the public Downloads folder, the
                // same name the download requests use, so a naat downloaded earlier is found here.
                if(fullFile.exists()){


                    final String filePath = Environment.getExternalStorageDirectory()+ "/" +
                            Environment.DIRECTORY_DOWNLOADS+"/"+ menuClickListener.adapter.naats.get(menuClickListener.position).getTitle()+".mp3";



                    Runnable runnable = new SetRingtoneTask(this,filePath);

                    Handler handler = new Handler();
                    handler.postDelayed(runnable, 1000);

                    Toast.makeText( menuClickListener.adapter.context, "Ringtone set Succesfully ", Toast.LENGTH_LONG).show();

                }
                else {
                    AlertDialog.Builder builder = new AlertDialog.Builder( menuClickListener.adapter.context);
                    builder.setMessage("Are you sure you want to Download?")
                            .setCancelable(false)
                            .setPositiveButton("Download", new DownloadConfirmListener(this))
                            .setNegativeButton("Cancel", new DismissListener(this));
                    AlertDialog alert = builder.create();
                    alert.show();
                }

                // Returning true marks the click as consumed, whether the ringtone was scheduled
                // or the dialog was shown.
                return true;


            default:
                return false;
        }
    }
}
