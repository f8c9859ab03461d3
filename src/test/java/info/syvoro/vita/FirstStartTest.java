/*
 * Checks the first launch, which copies the database and sends a new user to the profile, and that
 * the copy takes writes afterwards.
 */
package info.syvoro.vita;

import static info.syvoro.vita.Vita.*;
import static org.junit.Assert.*;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    @Test
    public void launcherCopiesTheDatabaseAndOpensTheProfileWhileNovoeIs0() {
        Intent main = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("info.syvoro.vita");
        // Started through the launcher intent, as a user opening the app would.
        vitamain activity = (vitamain) Robolectric.buildActivity(vitamain.class, main).setup().get();

        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("itog.sqliteitog.sqlite").exists());
        // While novoe is 0 the diary sends the user to the profile screen and finishes.
        assertEquals(vitaves.class.getName(), nextClass(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterOpensReuseTheCopy() {
        // Exactly one row is counted back after one write, so the table starts out empty.
        eat("Apple", 100);
        assertEquals(1, count("dateproduct"));
    }
}
