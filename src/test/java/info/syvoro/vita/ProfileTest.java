/*
 * Checks the profile screen vitaves. It loads the userinfo row into the fields and radio buttons
 * and shows weight in kg or lbs. On save it writes the choices back with weight always in kg, then
 * opens the diary.
 */
package info.syvoro.vita;

import static info.syvoro.vita.Vita.*;
import static org.junit.Assert.*;

import android.content.ContentValues;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void loadsTheRowShowingLbsAndSavesWhatWasChosenBackInKg() {
        // kg_lbs 0 selects pounds, so the stored 70 kg is shown as 70 / 0.453592, about 154.32.
        user("user_ves", 70, "user_vosrast", 30, "kg_lbs", 0, "user_pol_male", 1);
        vitaves activity = start(vitaves.class);
        EditText weight = activity.findViewById(R.id.editText);
        EditText age = activity.findViewById(R.id.editText2);
        assertEquals(70 / 0.453592, Double.parseDouble(weight.getText().toString()), 1e-6);
        assertEquals("30", age.getText().toString());
        assertTrue(((RadioButton) activity.findViewById(R.id.radioButton2)).isChecked());
        assertTrue(((RadioButton) activity.findViewById(R.id.radioButton3)).isChecked());

        weight.setText("154");
        age.setText("41");
        // The four clicks together give the flag values asserted below.
        for (int id : new int[] {R.id.radioButton4, R.id.radioButton5, R.id.radioButton8, R.id.radioButton10}) {
            activity.findViewById(id).performClick();
        }
        activity.onSaveClick(null);

        ContentValues row = row("userinfo", null);
        // 154 lbs is stored as 154 * 0.453592, about 69.85 kg.
        assertEquals(154 * 0.453592, row.getAsDouble("user_ves"), 1e-4);
        assertEquals(41, (int) row.getAsInteger("user_vosrast"));
        assertEquals(0, (int) row.getAsInteger("kg_lbs"));
        assertEquals(0, (int) row.getAsInteger("user_pol_male"));
        assertEquals(1, (int) row.getAsInteger("user_beremen"));
        assertEquals(0, (int) row.getAsInteger("cm_ft"));
        assertEquals(0, (int) row.getAsInteger("oz_ml"));
        // Saving sets novoe to 1, which ends the first-start redirect to this screen.
        assertEquals(1, (int) row.getAsInteger("novoe"));
        assertEquals("eng", row.getAsString("user_language"));
        assertEquals(vitamain.class.getName(), nextClass(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyFieldsSaveZeroInKg() {
        user("user_ves", 80, "user_vosrast", 25);
        vitaves activity = start(vitaves.class);
        ((EditText) activity.findViewById(R.id.editText)).setText("");
        ((EditText) activity.findViewById(R.id.editText2)).setText("");
        activity.onSaveClick(null);

        ContentValues row = row("userinfo", null);
        // Empty fields save 0. kg_lbs stays 1, so the weight is 0 kg with no conversion.
        assertEquals(0.0, row.getAsDouble("user_ves"), 0);
        assertEquals(0, (int) row.getAsInteger("user_vosrast"));
        assertEquals(1, (int) row.getAsInteger("kg_lbs"));
    }

    @Test
    public void aCommaIsADecimalPointAndTextThatIsNoNumberSavesNothing() {
        user("user_ves", 80, "user_vosrast", 25);
        vitaves activity = start(vitaves.class);
        ((EditText) activity.findViewById(R.id.editText)).setText("72,5");
        activity.onSaveClick(null);
        // 72,5 is read as 72.5 and stored unconverted, since kg_lbs is 1.
        assertEquals(72.5, row("userinfo", null).getAsDouble("user_ves"), 0);

        activity = start(vitaves.class);
        ((EditText) activity.findViewById(R.id.editText)).setText(".");
        activity.onSaveClick(null);
        // A lone point is rejected, so the row keeps 72.5 and the screen stays open.
        assertEquals(72.5, row("userinfo", null).getAsDouble("user_ves"), 0);
        assertFalse(activity.isFinishing());
    }
}
