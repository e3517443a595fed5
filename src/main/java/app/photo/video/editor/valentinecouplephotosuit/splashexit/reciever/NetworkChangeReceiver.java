/*
 * Relays a received broadcast to the activity given at construction, calling setNetworkdetail on a
 * SplashActivity or ExitActivity and ignoring any other context.
 */
package app.photo.video.editor.valentinecouplephotosuit.splashexit.reciever;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import app.photo.video.editor.valentinecouplephotosuit.splashexit.activity.ExitActivity;
import app.photo.video.editor.valentinecouplephotosuit.splashexit.activity.SplashActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {
    /**
     * Null when built by the no-argument constructor, which makes onReceive a no-op.
     */
    Context context;

    public NetworkChangeReceiver(Context context) {

        this.context = context;
    }
    public NetworkChangeReceiver() {

    }

    @Override
    public void onReceive(Context receivedContext, Intent intent) {
        // Notify the activity this receiver was created for, not the broadcast's context
        if (context instanceof SplashActivity) {
            ((SplashActivity) context).setNetworkdetail();
        } else {
            // Any context that is neither activity type is silently ignored.
            if (context instanceof ExitActivity) {
                ((ExitActivity) context).setNetworkdetail();

            }
        }
    }
}
