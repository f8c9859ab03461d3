package info.syvoro.vita;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helper: the app's database, screens started as Android starts them, and list taps. */
class Vita {

    /** The app's own database, copied from the asset on first use. */
    static SQLiteDatabase db() {
        return new ProductDataBaseHelper(RuntimeEnvironment.getApplication()).openDataBase();
    }

    /** Sets columns of the user row, as a saved profile would; keys and values alternate. */
    static void user(Object... columns) {
        ContentValues cv = new ContentValues();
        cv.put("novoe", 1);
        for (int i = 0; i < columns.length; i += 2) cv.put((String) columns[i], String.valueOf(columns[i + 1]));
        SQLiteDatabase db = db();
        db.update("userinfo", cv, null, null);
        db.close();
    }

    /** Stores an eaten entry; keys and values after the weight alternate. */
    static void eat(String name, double ves, Object... columns) {
        ContentValues cv = new ContentValues();
        cv.put("name_prod", name);
        cv.put("ves_prod", ves);
        for (int i = 0; i < columns.length; i += 2) cv.put((String) columns[i], ((Number) columns[i + 1]).doubleValue());
        SQLiteDatabase db = db();
        db.insert("dateproduct", null, cv);
        db.close();
    }

    /** The first row of a table in the given order. */
    static ContentValues row(String table, String orderBy) {
        SQLiteDatabase db = db();
        Cursor cursor = db.query(table, null, null, null, null, null, orderBy);
        ContentValues row = new ContentValues();
        if (cursor.moveToFirst()) DatabaseUtils.cursorRowToContentValues(cursor, row);
        cursor.close();
        db.close();
        return row;
    }

    static long count(String table) {
        SQLiteDatabase db = db();
        long count = DatabaseUtils.queryNumEntries(db, table);
        db.close();
        return count;
    }

    static <T extends Activity> T start(Class<T> screen, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            else intent.putExtra((String) extras[i], (String) extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The next screen the activity started, or null. */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String nextClass(Activity activity) {
        Intent intent = next(activity);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static List<String> items(ListView list) {
        List<String> items = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) items.add(String.valueOf(list.getAdapter().getItem(i)));
        return items;
    }

    static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work that another thread hands back. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
    }
}
