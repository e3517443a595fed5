/*
 * Yes ends every activity in this task, while No finishes only this screen. A connectivity
 * receiver lives from onCreate to onDestroy, and setNetworkdetail shows or hides the offline
 * notice from the active network.
 */
package app.photo.video.editor.valentinecouplephotosuit.splashexit.activity;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import app.photo.video.editor.valentinecouplephotosuit.R;
import app.photo.video.editor.valentinecouplephotosuit.splashexit.reciever.NetworkChangeReceiver;

/**
 * Asks whether to leave: Yes closes the whole app, No goes back to the start screen.
 */
public class ExitActivity extends AppCompatActivity {
    TextView tvNetwork;
    private NetworkChangeReceiver networkChangeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        tvNetwork = findViewById(R.id.tvNetwork);
        findViewById(R.id.tvYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
            }
        });
        findViewById(R.id.tvNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        networkChangeReceiver = new NetworkChangeReceiver(this);
        // Registered once per instance here and released in onDestroy, so each registration is
        // paired with its removal.
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Sets the notice for the current state right away instead of waiting for the first
        // broadcast.
        setNetworkdetail();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(networkChangeReceiver);
        super.onDestroy();
    }

    /**
     * Same notice as on the start screen: shown while offline, hidden while online.
     */
    public void setNetworkdetail() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network counts as offline, so the notice shows.
        tvNetwork.setVisibility(info != null && info.isConnected() ? View.GONE : View.VISIBLE);
    }
}
