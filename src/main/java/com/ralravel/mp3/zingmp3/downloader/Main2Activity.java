/*
 * Shows one song's title and up to four download buttons, all read from static fields that must be
 * filled before the activity is created, because onCreate reads them only once; a tapped button
 * hands its URL to the system DownloadManager.
 */
package com.ralravel.mp3.zingmp3.downloader;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Main2Activity extends AppCompatActivity {
    /**
     * Shared by every instance and kept after the activity closes; a URL still null hides its
     * button.
     */
    public static String titlemp3, Url1, Url2, Url3, Url4, btn1title, btn2title, btn3title, btn4title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        TextView title = findViewById(R.id.title);
        title.setText(titlemp3);

        setDownloadButton(R.id.btn1, btn1title, Url1);
        setDownloadButton(R.id.btn2, btn2title, Url2);
        setDownloadButton(R.id.btn3, btn3title, Url3);
        setDownloadButton(R.id.btn4, btn4title, Url4);
    }

    private void setDownloadButton(int id, String label, final String url) {
        Button button = findViewById(id);
        // An empty or null label falls back to the download string.
        button.setText(TextUtils.isEmpty(label) ? getString(R.string.download) : label);
        // Only http and https URLs show the button, so a null URL or text such as a plain note
        // hides it.
        button.setVisibility(URLUtil.isNetworkUrl(url) ? View.VISIBLE : View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                download(url);
            }
        });
    }

    // Hands the file to Android's DownloadManager, saved in the app's own Downloads folder
    private void download(String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(titlemp3)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS,
                        URLUtil.guessFileName(url, null, null));
        DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }
}
