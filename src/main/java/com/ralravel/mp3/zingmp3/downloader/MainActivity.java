/*
 * Shows a live list of entries stored under the mp3url node of Firebase Realtime Database and lets
 * the user add entries. It also serves a banner ad and an interstitial ad, whose unit IDs come
 * from the ids node and are cached in default SharedPreferences. onCreate wires the views, shows a
 * blocking progress dialog, starts the ID fetch, builds both ads and creates the list adapter;
 * onStart and onStop then turn the adapter's listening on and off. Tapping a row stores its Model
 * in modelobj and then either shows the interstitial, leaving the ad listener to open
 * Main2Activity, or opens Main2Activity at once. Row data reaches Main2Activity through its static
 * fields, not through the Intent.
 */
package com.ralravel.mp3.zingmp3.downloader;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.firebase.ui.database.SnapshotParser;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AppCompatActivity {
    private EditText editText, etd;
    private Button button;
    private RecyclerView recyclerView;

    /**
     * Created in fetch, which onCreate calls before onStart can run; onStart and onStop
     * dereference it, so it must exist by then.
     */
    private FirebaseRecyclerAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Not cancelable, so the screen stays blocked until fetchids gets data or an error, or until
     * the first list row is parsed, whichever comes first.
     */
    ProgressDialog dialogProgress;
    InterstitialAd mInterstitial;


    private AdView mBannerAd;
    /**
     * The row waiting to be opened. It is set on tap and read by the interstitial's close and
     * load-failure callbacks. It is cleared only on the direct-open path.
     */
    Model modelobj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // Runs before fetchids and fetch, which both call FirebaseDatabase.getInstance().
        FirebaseApp.initializeApp(this);


        editText = findViewById(R.id.et);
        etd = findViewById(R.id.etd);
        button = findViewById(R.id.btn);
        recyclerView = findViewById(R.id.list);

        dialogProgress = new ProgressDialog(this);
        dialogProgress.setMessage("Loading...");
        dialogProgress.setCancelable(false);
        dialogProgress.show();
        // fetchids only registers a listener and returns, and its results arrive later. So the ad
        // IDs read just below are the ones cached by an earlier run, and on a first run the
        // string-resource IDs are used.
        fetchids();


        String bnid = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("banner_ad_id", "");



        mBannerAd = new AdView(this);
        mBannerAd.setAdSize(AdSize.SMART_BANNER);
        // A stored ID is used only if it has non-blank content, and every space is then stripped,
        // so "a b " becomes "ab". A blank or missing value falls back to the string resource.
        if (!bnid.trim().isEmpty()) {
            bnid = bnid.replaceAll(" ", "");
            System.out.println(5);
            System.out.println(bnid);
            mBannerAd.setAdUnitId(bnid);
        } else {
            mBannerAd.setAdUnitId(getString(R.string.banner_ad_id));
        }
        AdRequest bnadRequest = new AdRequest.Builder().build();
        if (mBannerAd.getAdSize() != null || mBannerAd.getAdUnitId() != null) {
            mBannerAd.loadAd(bnadRequest);
        }


        // The banner is built in code, so it has to be added to the adView container from the
        // layout by hand.
        LinearLayout adContainer = this.findViewById(R.id.adView);
        adContainer.addView(mBannerAd);


        // Requested at startup so the interstitial can finish loading before the first tap;
        // isLoaded is false until then.
        requestInterstitialAd();







        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // push() creates a child under mp3url with a generated, time-ordered key, so each
                // click adds a new entry instead of overwriting one. The adapter's query on the
                // same node then shows the new entry.
                DatabaseReference postRef = FirebaseDatabase.getInstance().getReference().child("mp3url").push();

                Map<String, String> postValues = new HashMap<>();
                postValues.put("title", editText.getText().toString());
                // Both desc and url take the second field's text; title takes the first field's
                // text.
                postValues.put("desc", etd.getText().toString());
                postValues.put("url", etd.getText().toString());
                postRef.setValue(postValues);
            }

        });


        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);




        fetch();


    }

    // Storing the data into SharedPreferences
    public void savePreferencesString(Context context, String key, String value) {

        // Get the Default SharedPreferences object
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);

        // Create the Editor Object
        SharedPreferences.Editor editor = preferences.edit();

        // Store State using editor
        editor.putString(key, value);

        // Apply the changes
        editor.apply();
    }

    // Getting the data from SharedPreferences
    public String getPreferencesString(Context context, String key) {

        // Get the Default SharedPreferences object
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);

        // Return the String Data with given Key
        return preferences.getString(key, "");
    }


    private void fetchids() {
        // addValueEventListener keeps firing on every later change to ids, so each update rewrites
        // the cached preferences. Each child is stored under its own key, with its value in
        // toString form, and previously saved keys that are no longer present stay as they were.
        FirebaseDatabase.getInstance().getReference().child("ids").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                dialogProgress.dismiss();
                for(DataSnapshot shot: dataSnapshot.getChildren()) {

                    // Fetch the key here
                    String key = shot.getKey();
                    String value = shot.getValue().toString();
                    savePreferencesString(MainActivity.this, key, value);
                }


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                dialogProgress.dismiss();
            }
        });
    }


    private void fetch() {

        // The whole node is queried with no ordering call, so rows come in key order, which for
        // push keys is oldest first.
        DatabaseReference query = FirebaseDatabase.getInstance().getReference().child("mp3url");

        FirebaseRecyclerOptions<Model> options =

                new FirebaseRecyclerOptions.Builder<Model>()

                        .setQuery(query, new SnapshotParser<Model>() {
                            @NonNull
                            @Override
                            public Model parseSnapshot(@NonNull DataSnapshot snapshot) {
                                // Dismisses the loading dialog when the first row is parsed; it
                                // also runs for every later row.
                                dialogProgress.dismiss();

                                // The id is fixed at "1" for every row. Children map one step
                                // apart: url goes to Url1, url1 to Url2, url2 to Url3 and url3 to
                                // Url4, while btn1title to btn4title map by name. A missing child
                                // gives null here, not the empty string the no-arg Model
                                // constructor uses.
                                return new Model(
                                        "1",
                                        snapshot.child("title").getValue(String.class),
                                        snapshot.child("desc").getValue(String.class),
                                        snapshot.child("url").getValue(String.class),
                                         snapshot.child("url1").getValue(String.class),
                                        snapshot.child("url2").getValue(String.class),
                                        snapshot.child("url3").getValue(String.class),
                                        snapshot.child("btn1title").getValue(String.class),
                                        snapshot.child("btn2title").getValue(String.class),
                                        snapshot.child("btn3title").getValue(String.class),
                                        snapshot.child("btn4title").getValue(String.class)

                                );
                            }
                        })

                        .build();

        adapter = new FirebaseRecyclerAdapter<Model, MainActivity.ViewHolder>(options) {

            @Override

            public MainActivity.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

                // attachToRoot is false because RecyclerView attaches the row itself; passing the
                // parent still gives the row the right layout params.
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item, viewGroup, false);

                return new MainActivity.ViewHolder(view);
            }

            @Override
            protected void onBindViewHolder(MainActivity.ViewHolder viewHolder, int position, final Model model) {


                viewHolder.setTxtTitle(model.getmTitle());
                viewHolder.setTxtDesc(model.getmDesc());
                // The button label repeats the title rather than any of the button-title fields.
                viewHolder.btn.setText(model.getmTitle());


                // Cycles four backgrounds by position; for example, position 5 gives 5 % 4 = 1, so
                // the button is green, and position 8 gives 0, so it is blue.
                int r = position % 4;
                if (r == 0) {
                    viewHolder.btn.setBackgroundResource(R.drawable.blue);
                } else if (r == 1) {
                    viewHolder.btn.setBackgroundResource(R.drawable.green);
                } else if (r == 2) {
                    viewHolder.btn.setBackgroundResource(R.drawable.yellow);
                } else {
                    viewHolder.btn.setBackgroundResource(R.drawable.pink);
                }


                viewHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Saved first so that onAdClosed can open this row once the interstitial
                        // is dismissed.
                        modelobj = model;
                        // isLoaded is false both while the ad is still loading and after it
                        // failed; in either case the row opens immediately.
                        if (mInterstitial.isLoaded()) {
                            mInterstitial.show();
                        } else {
                            Intent intent = new Intent(MainActivity.this, Main2Activity.class);
                            Main2Activity.titlemp3 = modelobj.getmTitle();
                            Main2Activity.Url1 = modelobj.Url1;
                            Main2Activity.Url2 = modelobj.Url2;
                            Main2Activity.Url3 = modelobj.Url3;
                            Main2Activity.Url4 = modelobj.Url4;
                            Main2Activity.btn1title = modelobj.btn1title;
                            Main2Activity.btn2title = modelobj.btn2title;
                            Main2Activity.btn3title = modelobj.btn3title;
                            Main2Activity.btn4title = modelobj.btn4title;
                            startActivity(intent);
                            // Cleared so that a later ad callback does not open this row a second
                            // time.
                            modelobj = null;
                        }
                    }
                });

            }

        };

        recyclerView.setAdapter(adapter);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Attaches the query listener; rows are fetched and updated only after this call.
        adapter.startListening();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Detaches the query so that no updates arrive while the activity is hidden; the next
        // onStart loads the rows again.
        adapter.stopListening();
    }

    /**
     * Holds the views of one list_item row, looked up once when the row is created and reused on
     * every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout root;
        public TextView txtTitle, txtDesc;
        public Button btn;


        public ViewHolder(View itemView) {

            super(itemView);

            root = itemView.findViewById(R.id.list_root);

            txtTitle = itemView.findViewById(R.id.list_title);

            txtDesc = itemView.findViewById(R.id.list_desc);

            btn = itemView.findViewById(R.id.btn);


        }

        public void setTxtTitle(String string) {

            txtTitle.setText(string);

        }

        public void setTxtDesc(String string) {

            txtDesc.setText(string);

        }

    }

    /**
     * Called once from onCreate. It builds a single InterstitialAd, sets its unit ID by the same
     * stored-or-resource rule as the banner, and starts loading it.
     */
    public void requestInterstitialAd() {
        mInterstitial = new InterstitialAd(this);

        // set the ad unit ID
        String inid = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("interstitial_ad_id", "");

        if (!inid.trim().isEmpty()) {
            inid = inid.replaceAll(" ", "");
            System.out.println(5);
            System.out.println(inid);
            mInterstitial.setAdUnitId(inid);
        } else {
            mInterstitial.setAdUnitId(getString(R.string.interstitial_ad_id));
        }


        // Load ads into Interstitial Ads
        mInterstitial.loadAd(new AdRequest.Builder().build());

        mInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // Acts only when a row is pending in modelobj, and fills the same Main2Activity
                // fields as the direct-open path.
                if (modelobj!=null) {
                    Intent intent = new Intent(MainActivity.this, Main2Activity.class);
                    Main2Activity.titlemp3 = modelobj.getmTitle();
                    Main2Activity.Url1 = modelobj.Url1;
                    Main2Activity.Url2 = modelobj.Url2;
                    Main2Activity.Url3 = modelobj.Url3;
                    Main2Activity.Url4 = modelobj.Url4;
                    Main2Activity.btn1title = modelobj.btn1title;
                    Main2Activity.btn2title = modelobj.btn2title;
                    Main2Activity.btn3title = modelobj.btn3title;
                    Main2Activity.btn4title = modelobj.btn4title;
                    startActivity(intent);
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Reached when the interstitial shown on a tap is dismissed, and opens the stored
                // row; modelobj is not cleared here.
                if (modelobj!=null) {
                    Intent intent = new Intent(MainActivity.this, Main2Activity.class);
                    Main2Activity.titlemp3 = modelobj.getmTitle();
                    Main2Activity.Url1 = modelobj.Url1;
                    Main2Activity.Url2 = modelobj.Url2;
                    Main2Activity.Url3 = modelobj.Url3;
                    Main2Activity.Url4 = modelobj.Url4;
                    Main2Activity.btn1title = modelobj.btn1title;
                    Main2Activity.btn2title = modelobj.btn2title;
                    Main2Activity.btn3title = modelobj.btn3title;
                    Main2Activity.btn4title = modelobj.btn4title;
                    startActivity(intent);
                }

            }

        });


    }
}
