/*
 * Drives the diary screen vitamain against entries placed in the database before it starts. It
 * covers the list text in grams or ounces and the tap dialog that shows an entry's nutrients and
 * deletes the entry on Yes. It also covers deleting every entry and the rating prompt, which is
 * shown once.
 */
package info.syvoro.vita;

import static info.syvoro.vita.Vita.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DiaryTest {

    static ListView diary(vitamain activity) {
        return activity.findViewById(R.id.listView);
    }

    @Test
    public void listsEntriesInGramsOrInOuncesWhenOzMlIs0() {
        user();
        eat("Apple", 113.4);
        // In grams the weight is shown with two decimals.
        assertEquals(Arrays.asList("Apple - 113.40"), items(diary(start(vitamain.class))));
        user("oz_ml", 0);
        // With oz_ml 0 the same 113.4 g is divided by 28.35 and shown as 4.00.
        assertEquals(Arrays.asList("Apple - 4.00"), items(diary(start(vitamain.class))));
    }

    @Test
    public void tapShowsTheEntryAndYesDeletesItNoKeepsIt() {
        user();
        eat("Apple", 150, "protein", 0.31, "holesterin", 2);
        eat("Milk", 200);
        vitamain activity = start(vitamain.class);

        tap(diary(activity), 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.popravka), shadowOf(dialog).getTitle().toString());
        CharSequence[] lines = shadowOf(dialog).getItems();
        String[] labels = activity.getResources().getStringArray(R.array.product_vitamineral);
        // The dialog has one line for the entry's name and weight, then one line per nutrient
        // label. lines[32] pairs with labels[31].
        assertEquals(33, lines.length);
        assertEquals("Apple - 150.0", lines[0]);
        // The stored 0.31 is printed with one decimal as 0.3.
        assertEquals(labels[0] + " - 0.3", lines[1]);
        assertEquals(labels[31] + " - 2.0", lines[32]);

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // idle is called before the list is read, so work posted by the click can finish.
        idle();
        assertEquals(2, items(diary(activity)).size());

        tap(diary(activity), 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("Milk - 200.00"), items(diary(activity)));
        // A fresh diary shows the same list, so the delete reached the database and not only the
        // adapter.
        assertEquals(Arrays.asList("Milk - 200.00"), items(diary(start(vitamain.class))));
    }

    @Test
    public void deleteAllDeletesEveryListedEntry() {
        user();
        eat("Apple", 100);
        eat("Milk", 200);
        vitamain activity = start(vitamain.class);
        activity.onDeleteClick(null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(items(diary(activity)).isEmpty());
        // The table itself is empty, not only the visible list.
        assertEquals(0, count("dateproduct"));
    }

    @Test
    public void ratingPromptAfterMoreThan3EntriesOpensTheStoreAndIsNotShownAgain() {
        user();
        // Four entries, one more than the three after which the prompt appears.
        for (int i = 0; i < 4; i++) eat("Apple", 100);
        vitamain activity = start(vitamain.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.button15), shadowOf(dialog).getTitle().toString());
        assertEquals(5, shadowOf(dialog).getItems().length);

        // Item 2 is the choice that opens the store page.
        shadowOf(dialog).clickOnItem(2);
        Intent store = next(activity);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=info.syvoro.vita", store.getDataString());
        // Choosing it is recorded as 2 in the userinfo row's _id column.
        assertEquals(2, (int) row("userinfo", null).getAsInteger("_id"));

        start(vitamain.class);
        // The latest dialog is still the old one, so the new diary showed no prompt.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}
