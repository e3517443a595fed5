package app.photo.video.editor.valentinecouplephotosuit.splashexit.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import app.photo.video.editor.valentinecouplephotosuit.R;
import app.photo.video.editor.valentinecouplephotosuit.activity.MainActivity;
import app.photo.video.editor.valentinecouplephotosuit.splashexit.reciever.NetworkChangeReceiver;

/**
 * Start screen. Start opens the couple editor, which comes back here once an image is saved;
 * back asks on ExitActivity whether to leave. A notice shows while there is no network.
 */
public class SplashActivity extends AppCompatActivity {
    TextView tvNetwork;
    private NetworkChangeReceiver networkChangeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        tvNetwork = findViewById(R.id.tvNetwork);
        findViewById(R.id.tvStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(SplashActivity.this, MainActivity.class), 100);
            }
        });
        networkChangeReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        setNetworkdetail();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(networkChangeReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, ExitActivity.class));
    }

    /**
     * Re-reads the connectivity state: the notice shows while offline and hides while online.
     */
    public void setNetworkdetail() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        tvNetwork.setVisibility(info != null && info.isConnected() ? View.GONE : View.VISIBLE);
    }
}
