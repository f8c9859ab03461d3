/*
 * Checks, screen by screen, where Back and the diary's buttons lead. Each screen is started on its
 * own and Back is dispatched to it. The class name of the activity it then started is compared
 * with the expected one. A null result means Back closed the screen without opening another.
 */
package info.syvoro.vita;

import static info.syvoro.vita.Vita.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackTest {

    /** Leaves a volume key to the system, presses Back and answers the screen it opened, or null. */
    static String back(Activity activity) {
        // onKeyDown must return false for a volume key, so the screen handles only Back and passes
        // other keys to the default handling.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // dispatchKeyEvent routes Back the way the system would, so the check holds however a
        // screen handles the key.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Every screen under test must finish on Back, whether or not it opens another.
        assertTrue(activity.isFinishing());
        return nextClass(activity);
    }

    @Test
    public void exitBackAndTheDiarysButtonsGoWhereTheCodeSays() {
        user();
        vitamain diary = start(vitamain.class);
        diary.onClickExit(null);
        assertTrue(diary.isFinishing());
        assertNull(next(diary));
        // Back on the diary finishes it without opening anything, the same as the exit button.
        assertNull(back(start(vitamain.class)));

        assertEquals(vitamain.class.getName(), back(start(vitaves.class)));
        assertEquals(vitamain.class.getName(), back(start(vitaprod.class)));
        assertEquals(vitaprod.class.getName(), back(start(vitaprodcat.class, "prodcat", 0)));
        assertEquals(vitaprod.class.getName(), back(start(vitapoisk.class)));
        assertEquals(vitaprod.class.getName(), back(start(vitadobprod.class, "product_id", 1, "product_name", "Carrot")));
        assertEquals(vitamain.class.getName(), back(start(vitamineral.class)));
        // These two screens close on Back without starting a replacement.
        assertNull(back(start(vitarasrab.class)));
        assertNull(back(start(vitaregistration.class)));

        diary = start(vitamain.class);
        diary.onClick(null);
        assertEquals(vitaprod.class.getName(), nextClass(diary));
        diary = start(vitamain.class);
        diary.onClickBut2(null);
        assertEquals(vitamineral.class.getName(), nextClass(diary));
        diary = start(vitamain.class);
        diary.onNastrClick(null);
        assertEquals(vitaves.class.getName(), nextClass(diary));
        // The settings button also closes the diary as it opens vitaves.
        assertTrue(diary.isFinishing());
    }
}
