/*
 * Checks the start and exit screens. On both, the tvNetwork notice shows while the connection is
 * down and hides when it returns. Start launches MainActivity for a result. Back opens
 * ExitActivity, where No and Yes each finish only the exit screen. network() fakes each
 * connectivity change and runs the main looper before the asserts.
 */
package app.photo.video.editor.valentinecouplephotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import app.photo.video.editor.valentinecouplephotosuit.activity.MainActivity;
import app.photo.video.editor.valentinecouplephotosuit.splashexit.activity.ExitActivity;
import app.photo.video.editor.valentinecouplephotosuit.splashexit.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SplashExitTest {

    /** Sets the network state and sends the connectivity broadcast, as Android does on a change. */
    private static void network(boolean connected) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The detailed state and the plain state are set to match, so a receiver gets the same
        // answer whichever one it reads.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        // Setting the state alone tells no screen; the broadcast is what makes registered
        // receivers read it again.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Robolectric posts broadcast delivery to the main looper; without idle() the notice would
        // not have changed yet when the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertNoticeFollowsNetwork(Activity screen) {
        View notice = screen.findViewById(R.id.tvNetwork);
        // Going down and then up checks both directions, so a notice that never leaves its layout
        // state fails one of the asserts.
        network(false);
        assertEquals(View.VISIBLE, notice.getVisibility());
        network(true);
        assertEquals(View.GONE, notice.getVisibility());
    }

    @Test
    public void startScreenShowsTheNetworkNoticeAndStartsTheEditor() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        assertNoticeFollowsNetwork(splash);

        splash.findViewById(R.id.tvStart).performClick();
        // Only a launch made with startActivityForResult is recorded here; a plain startActivity
        // leaves this null and the test throws.
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // Gone with the screen, the receiver no longer reaches it.
        controller.pause().stop().destroy();
        // The list covers the whole application, so nothing the screen registered may be left.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void backAsksOnTheExitScreenWhereNoReturnsAndYesLeaves() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.onBackPressed();
        Intent exitIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exitIntent.getComponent().getClassName());
        // Back must not close the start screen; it stays behind the exit screen.
        assertFalse(splash.isFinishing());

        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup().get();
        assertNoticeFollowsNetwork(exit);
        exit.findViewById(R.id.tvNo).performClick();
        assertTrue(exit.isFinishing());
        assertFalse(splash.isFinishing());

        // A new exit screen is built because the previous one is already finishing.
        exit = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup().get();
        exit.findViewById(R.id.tvYes).performClick();
        assertTrue(exit.isFinishing());
    }
}
