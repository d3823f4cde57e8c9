/*
 * Drives MainActivity and Main2Activity under Robolectric against the in-memory database, checking
 * the song list, the add form, the detail screen with its downloads, and ad ids read from the
 * database. Each test seeds or clears the shared root, launches through the package's launch
 * intent and idles the main looper. It then inspects views, the intent a tapped row starts, and
 * Main2Activity's static fields, which the tap fills before any detail activity is built.
 */
package com.ralravel.mp3.zingmp3.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The stub database is one static instance, so this reference reaches the same data the
     * activities see.
     */
    private final DatabaseReference root = FirebaseDatabase.getInstance().getReference();
    private final List<ActivityController<?>> launched = new ArrayList<>();

    @Before
    public void clearDatabase() {
        // Setting the root to null empties the whole database, so songs written by an earlier test
        // in the same process don't appear in the list.
        root.setValue(null);
    }

    @After
    public void closeActivities() {
        for (ActivityController<?> controller : launched) {
            // Every controller built by launch or by a test is driven to destroyed, so activities
            // from one test are torn down before the next.
            controller.pause().stop().destroy();
        }
    }

    private MainActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        launched.add(controller);
        // Idling runs work posted to the main looper during setup, so the list and ads are in
        // place before the test reads views.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * The second argument becomes url1, which the tap passes on as Url2, while url, url2 and url3
     * become Url1, Url3 and Url4; btn4title is empty, so the fourth button uses the default label.
     */
    private static Map<String, String> song(String title, String url2) {
        Map<String, String> song = new HashMap<>();
        song.put("title", title);
        song.put("desc", title + " desc");
        song.put("url", "http://localhost/" + title + "-1.mp3");
        song.put("url1", url2);
        song.put("url2", "http://localhost/" + title + "-3.mp3");
        song.put("url3", "http://localhost/" + title + "-4.mp3");
        song.put("btn1title", "128k");
        song.put("btn2title", "320k");
        song.put("btn3title", "Lossless");
        song.put("btn4title", "");
        return song;
    }

    private static Object read(DatabaseReference reference) {
        final Object[] value = new Object[1];
        ValueEventListener listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        };
        // With the stub, adding the listener delivers the current value before it returns, so
        // value[0] is set by the time the listener is removed; an absent node gives null.
        reference.removeEventListener(reference.addValueEventListener(listener));
        return value[0];
    }

    private View row(MainActivity activity, int position) {
        return ((ViewGroup) activity.findViewById(R.id.list)).getChildAt(position);
    }

    private Intent tapRow(MainActivity activity, int position) {
        row(activity, position).findViewById(R.id.list_root).performClick();
        // Only the intent is returned; no Main2Activity is built, but the tap has already filled
        // its static fields.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listShowsSongsAndOpensTheTappedOne() {
        root.child("mp3url").child("a").setValue(song("One", "http://localhost/One-2.mp3"));
        root.child("mp3url").child("b").setValue(song("Two", "http://localhost/Two-2.mp3"));
        MainActivity activity = launch();

        // Rows follow key order, so the song under a comes before the one under b.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.list)).getChildCount());
        assertEquals("One", ((TextView) row(activity, 0).findViewById(R.id.list_title)).getText().toString());
        assertEquals("Two desc", ((TextView) row(activity, 1).findViewById(R.id.list_desc)).getText().toString());
        Button second = row(activity, 1).findViewById(R.id.btn);
        assertEquals("Two", second.getText().toString());
        // The first and second rows use different button backgrounds, blue then green.
        assertEquals(R.drawable.blue, shadowOf(row(activity, 0).findViewById(R.id.btn).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.green, shadowOf(second.getBackground()).getCreatedFromResId());

        Intent intent = tapRow(activity, 1);
        assertEquals(Main2Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Two", Main2Activity.titlemp3);
        assertEquals("http://localhost/Two-1.mp3", Main2Activity.Url1);
        assertEquals("http://localhost/Two-2.mp3", Main2Activity.Url2);
        assertEquals("http://localhost/Two-4.mp3", Main2Activity.Url4);
        assertEquals("320k", Main2Activity.btn2title);
    }

    @Test
    public void addFormStoresSongThatListsAndOpens() {
        MainActivity activity = launch();
        ((EditText) activity.findViewById(R.id.et)).setText("New");
        ((EditText) activity.findViewById(R.id.etd)).setText("http://localhost/new.mp3");
        // The et text becomes the title and the etd text both desc and url of a new pushed node;
        // idling lets the posted work finish before the database is read.
        activity.findViewById(R.id.btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Map<?, ?> songs = (Map<?, ?>) read(root.child("mp3url"));
        assertEquals(1, songs.size());
        Map<?, ?> song = (Map<?, ?>) songs.values().iterator().next();
        assertEquals("New", song.get("title"));
        assertEquals("http://localhost/new.mp3", song.get("desc"));
        assertEquals("http://localhost/new.mp3", song.get("url"));

        assertEquals("New", ((TextView) row(activity, 0).findViewById(R.id.list_title)).getText().toString());
        tapRow(activity, 0);
        assertEquals("http://localhost/new.mp3", Main2Activity.Url1);
        // The form writes only url, so url1 is absent and Url2 ends up null.
        assertNull(Main2Activity.Url2);

        ((EditText) activity.findViewById(R.id.etd)).setText("a plain note");
        // A second pushed key sorts after the first, so this entry becomes row 1.
        activity.findViewById(R.id.btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<Main2Activity> controller = Robolectric.buildActivity(Main2Activity.class, tapRow(activity, 1)).setup();
        launched.add(controller);
        // A note that is not an http or https URL hides the first download button.
        assertEquals(View.GONE, controller.get().findViewById(R.id.btn1).getVisibility());
    }

    @Test
    public void detailShowsLabelledButtonsAndDownloads() {
        // An empty url1 makes Url2 empty, which hides the second button.
        root.child("mp3url").child("a").setValue(song("One", ""));
        Intent intent = tapRow(launch(), 0);
        ActivityController<Main2Activity> controller = Robolectric.buildActivity(Main2Activity.class, intent).setup();
        launched.add(controller);
        Main2Activity detail = controller.get();

        assertEquals("One", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("128k", ((Button) detail.findViewById(R.id.btn1)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.btn2).getVisibility());
        Button fourth = detail.findViewById(R.id.btn4);
        assertEquals(View.VISIBLE, fourth.getVisibility());
        assertEquals(detail.getString(R.string.download), fourth.getText().toString());

        detail.findViewById(R.id.btn3).performClick();
        DownloadManager manager = (DownloadManager) detail.getSystemService(Context.DOWNLOAD_SERVICE);
        // Robolectric's shadow records the enqueued request instead of downloading; the third
        // button carries url2.
        assertEquals(1, shadowOf(manager).getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(0));
        assertEquals("http://localhost/One-3.mp3", request.getUri().toString());
        assertEquals("One", request.getTitle().toString());
        // Only the end of the path is checked, since the external files directory depends on the
        // test environment.
        assertTrue(request.getDestination().getPath().endsWith("/" + Environment.DIRECTORY_DOWNLOADS + "/One-3.mp3"));
    }

    @Test
    public void adIdsFromDatabaseReachTheNextLaunch() {
        MainActivity first = launch();
        // Once setup has idled, the progress dialog is already hidden.
        assertFalse(first.dialogProgress.isShowing());
        AdView banner = (AdView) ((ViewGroup) first.findViewById(R.id.adView)).getChildAt(0);
        // With no ids node, the banner uses the id from the app's resources.
        assertEquals(first.getString(R.string.banner_ad_id), banner.getAdUnitId());

        root.child("ids").child("banner_ad_id").setValue(" a b ");
        // This launch reads the new id from the database and saves it unchanged, spaces included,
        // in default shared preferences.
        launch();
        assertEquals(" a b ", PreferenceManager.getDefaultSharedPreferences(first).getString("banner_ad_id", ""));
        MainActivity next = launch();
        banner = (AdView) ((ViewGroup) next.findViewById(R.id.adView)).getChildAt(0);
        // The id a later launch uses has its spaces removed, turning " a b " into ab.
        assertEquals("ab", banner.getAdUnitId());
    }
}
