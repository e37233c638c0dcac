/*
 * Shared harness for app-level tests. Before each test it clears, by reflection, the static
 * singletons of the app database and of the Firebase database, Firestore and auth clients, so each
 * test builds them anew. Tests start MainActivity and drive it through helpers that click and
 * type, running the main looper after each step so background work and posted callbacks finish
 * before assertions. read fetches server data with a single-value listener, and signIn answers the
 * sign-in activity that MainActivity started.
 */
package com.melleria.headandtail;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.auth.SignInActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.melleria.headandtail.model.room.AppDatabase;
import com.melleria.headandtail.view.activities.MainActivity;
import com.melleria.headandtail.view.customviews.game.KeyLetter;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app from MainActivity in Robolectric, each test with a fresh database, server and user.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected MainActivity activity;

    @Before
    public void resetSingletons() throws Exception {
        reset(AppDatabase.class, "INSTANCE");
        reset(FirebaseDatabase.class, "instance");
        reset(FirebaseFirestore.class, "instance");
        reset(FirebaseAuth.class, "instance");
    }

    /**
     * The names must match private static fields of those classes; otherwise getDeclaredField
     * throws NoSuchFieldException and every subclass test fails in setup.
     */
    private static void reset(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Starts the app as Android does and lets the pack download settle. */
    protected MainActivity start() {
        // setup() takes the activity through create, start, resume and visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle(500);
        return activity;
    }

    /** Runs the main looper for that many milliseconds, letting the background work finish. */
    protected static void settle(long millis) {
        // Advances the looper clock in 50 ms steps and sleeps 15 ms of real time per step so other
        // threads can progress. For example, settle(500) does 11 steps and settle(0) does one, and
        // a final idle then runs whatever is due.
        for (long t = 0; t <= millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void click(int viewId) {
        click(activity.findViewById(viewId));
    }

    protected static void click(View view) {
        view.performClick();
        // Each click is followed by half a second of settling, so callers see its results.
        settle(500);
    }

    protected String text(int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    protected Fragment mainFragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    /** The visible views of that type under the view, in layout order. */
    protected static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // A view that is not VISIBLE is left out together with its whole subtree; found views come
        // depth-first, parent before children.
        if (root.getVisibility() == View.VISIBLE && type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** Plays from the main menu: Play, the language's row, the pack's row. */
    protected void playPack(int langRow, int packRow) {
        click(R.id.play_btn);
        // getChildAt counts the rows currently laid out, not adapter positions, so langRow and
        // packRow must be rows on screen.
        click(((RecyclerView) activity.findViewById(R.id.langs_list)).getChildAt(langRow));
        click(((RecyclerView) activity.findViewById(R.id.packs_list)).getChildAt(packRow));
    }

    protected List<KeyLetter> keys() {
        return views(activity.findViewById(R.id.keyboard_layout), KeyLetter.class);
    }

    protected void tapKey(String letter) {
        // Taps the first key showing that letter; if no key shows it, the test fails with
        // AssertionError.
        for (KeyLetter key : keys()) {
            if (key.getLetter().equals(letter)) {
                click(key);
                return;
            }
        }
        throw new AssertionError("no key " + letter);
    }

    protected void type(String word) {
        for (char c : word.toCharArray()) {
            // One tap per character, each settled, so type("SUN") taps S, U and N in order.
            tapKey(String.valueOf(c));
        }
    }

    /** What the server holds at that path, read through a listener as the app reads it. */
    protected static DataSnapshot read(String path) {
        final DataSnapshot[] snapshot = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                snapshot[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // One short settle delivers the callback. If it has not arrived by then, or onCancelled
        // was called instead, the result is null.
        settle(0);
        return snapshot[0];
    }

    /** Answers the sign-in that MainActivity started through the stand-in sign-in screen. */
    protected void signIn(String name) {
        ShadowActivity main = shadowOf(activity);
        // Takes and removes MainActivity's pending start-for-result, so a second signIn needs a
        // new sign-in request.
        Intent signInIntent = main.getNextStartedActivityForResult().intent;
        assertEquals(com.firebase.ui.auth.AuthUI.ACTION_SIGN_IN, signInIntent.getAction());
        Activity screen = Robolectric.buildActivity(SignInActivity.class, new Intent(signInIntent)).setup().get();
        // Fills the first visible text field and clicks the first visible button of the sign-in
        // screen. Its result is then handed back to MainActivity as onActivityResult would receive
        // it.
        views(screen.getWindow().getDecorView(), EditText.class).get(0).setText(name);
        views(screen.getWindow().getDecorView(), android.widget.Button.class).get(0).performClick();
        main.receiveResult(signInIntent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        settle(500);
    }
}
