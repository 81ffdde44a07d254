/*
 * Lists the names of the files in the download folder, and a tap hands the chosen file to whatever
 * app plays video. The file array is read once in onCreate and backs both the adapter and the
 * click handler, so list positions map straight to files. A file downloaded while the screen is
 * open appears only after the screen is created again.
 */
package com.evvenix.component.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvenix.component.video.download.UserCounter;
import com.evvenix.module.user.R;
import com.evvenix.ui.BaseActivity;

import java.io.File;

/**
 * The downloaded videos (the files of the app's download folder); a tap plays one.
 */
public class VideoDownloadManagerFolderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.video_downloads);
        setActionBar();
        ListView list = new ListView(this);
        TextView empty = new TextView(this);
        empty.setText(R.string.video_downloads_empty);
        setContentView(list);
        ((android.view.ViewGroup) list.getParent()).addView(empty);
        list.setEmptyView(empty);
        // getDownloads returns an empty array rather than null, so with no folder the loop does
        // nothing and the empty text shows.
        final File[] videos = UserCounter.getDownloads();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        for (File video : videos) {
            adapter.add(video.getName());
        }
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes videos directly, because the adapter was filled in the same
                // order as the array.
                startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(videos[position]), "video/*"));
            }
        });
    }
}
