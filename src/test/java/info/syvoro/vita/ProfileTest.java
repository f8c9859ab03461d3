package info.syvoro.vita;

import static info.syvoro.vita.Vita.*;
import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    static Cursor userRow(SQLiteDatabase db) {
        Cursor cursor = db.query("userinfo", null, null, null, null, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    static int intOf(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndex(column));
    }

    @Test
    public void loadsTheRowShowingLbsAndSavesWhatWasChosenBackInKg() {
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
        for (int id : new int[] {R.id.radioButton4, R.id.radioButton5, R.id.radioButton8, R.id.radioButton10}) {
            activity.findViewById(id).performClick();
        }
        activity.onSaveClick(null);

        SQLiteDatabase db = db();
        Cursor row = userRow(db);
        assertEquals(154 * 0.453592, row.getDouble(row.getColumnIndex("user_ves")), 1e-9);
        assertEquals(41, intOf(row, "user_vosrast"));
        assertEquals(0, intOf(row, "kg_lbs"));
        assertEquals(0, intOf(row, "user_pol_male"));
        assertEquals(1, intOf(row, "user_beremen"));
        assertEquals(0, intOf(row, "cm_ft"));
        assertEquals(0, intOf(row, "oz_ml"));
        assertEquals(1, intOf(row, "novoe"));
        assertEquals("eng", row.getString(row.getColumnIndex("user_language")));
        row.close();
        db.close();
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

        SQLiteDatabase db = db();
        Cursor row = userRow(db);
        assertEquals(0.0, row.getDouble(row.getColumnIndex("user_ves")), 0);
        assertEquals(0, intOf(row, "user_vosrast"));
        assertEquals(1, intOf(row, "kg_lbs"));
        row.close();
        db.close();
    }
}
