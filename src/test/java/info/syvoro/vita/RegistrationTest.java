/*
 * Checks that vitaregistration opens on the profile layout and how its radio listeners set its
 * Boolean fields, including the fields a click leaves null.
 */
package info.syvoro.vita;

import static info.syvoro.vita.Vita.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @Test
    public void opensOnTheProfileLayoutAndItsListenersSetTheFlagsAsItsCodeMapsThem() {
        vitaregistration activity = start(vitaregistration.class);
        assertNotNull(activity.findViewById(R.id.editText));

        // A click sets only the pair of fields its listener touches and leaves the others null.
        activity.radio1.performClick();
        assertEquals(Boolean.TRUE, activity.rb6);
        assertEquals(Boolean.FALSE, activity.rb5);
        assertNull(activity.rb1);

        activity.radio4.performClick();
        assertEquals(Boolean.TRUE, activity.rb9);
        assertEquals(Boolean.FALSE, activity.rb10);

        activity.radio2.performClick();
        assertNull(activity.rb2);
    }
}
