/*
 * Checks the totals screen vitamineral: the diary's sums per nutrient, each shown next to a daily
 * norm chosen by sex, age band and pregnancy. It also covers the tap dialog that lists each
 * entry's value, the nutrient catalog and the screen of richest products.
 */
package info.syvoro.vita;

import static info.syvoro.vita.Vita.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TotalsTest {

    /**
     * Starts a fresh totals screen, so it reads the userinfo row as last set.
     */
    static List<String> totals() {
        return items(start(vitamineral.class).findViewById(R.id.listView2));
    }

    /**
     * Finds a nutrient's line by its name prefix, or returns null.
     */
    static String line(List<String> lines, String name) {
        for (String line : lines) if (line.startsWith(name + " - ")) return line;
        return null;
    }

    @Test
    public void totalsStandBesideTheNormsAndATapListsEachEntrysValue() {
        user("user_pol_male", 1, "user_vosrast", 30, "user_ves", 70);
        eat("Apple", 100, "protein", 1.5, "vitamin_c", 20);
        eat("Milk", 200, "protein", 2, "vitamin_c", 5);
        vitamain diary = start(vitamain.class);
        // The totals screen is reached from the diary's options menu.
        shadowOf(diary).clickMenuItem(R.id.button2);
        assertEquals(vitamineral.class.getName(), nextClass(diary));

        vitamineral activity = start(vitamineral.class);
        ListView list = activity.findViewById(R.id.listView2);
        List<String> lines = items(list);
        assertEquals(32, lines.size());
        // The protein values 1.5 + 2 are summed to 3.5 and printed with one decimal.
        assertEquals("Protein - 3.5 (you day optimum: 91.0)", lines.get(0));
        // Energy stays 0 because neither entry set caloric, yet its norm is still shown.
        assertEquals("Energy - 0.0 (you day optimum: 1988.0)", lines.get(3));
        assertEquals("Vitamin C - 25.0 (you day optimum: 90.0)", lines.get(11));

        tap(list, 11);
        // The dialog lists each entry's own value for the tapped nutrient, with two decimals.
        assertArrayEquals(new CharSequence[] {"Apple - 20.00", "Milk - 5.00"}, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
        // clickMenuItem returns true, so the settings item is handled.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings));
    }

    @Test
    public void theNormRowIsChosenBySexAndAgeBandLowerBoundInUpperOut() {
        user("user_pol_male", 1, "user_vosrast", 50, "user_ves", 70);
        // Age 50 is still in the lower band, and 51 is in the next one, where the B6 norm rises
        // from 1.3 to 1.7.
        assertEquals("Vitamin B6 - 0.0 (you day optimum: 1.3)", line(totals(), "Vitamin B6"));
        user("user_vosrast", 51);
        assertEquals("Vitamin B6 - 0.0 (you day optimum: 1.7)", line(totals(), "Vitamin B6"));
        user("user_vosrast", 30);
        assertEquals("Iron - 0.0 (you day optimum: 8.0)", line(totals(), "Iron"));
        user("user_pol_male", 0);
        // At age 30 sex alone changes the iron norm: 8.0 for men and 18.0 for women.
        assertEquals("Iron - 0.0 (you day optimum: 18.0)", line(totals(), "Iron"));
    }

    @Test
    public void pregnancyScalesTheNormsBy14AndSugarBy13() {
        user("user_pol_male", 0, "user_vosrast", 30, "user_ves", 60, "user_beremen", 1);
        List<String> lines = totals();
        // Pregnancy multiplies the norms by 1.4, so iron is 18 * 1.4 = 25.2. Sugar uses 1.3 and
        // gives 78.0 from 60.
        assertEquals("Iron - 0.0 (you day optimum: 25.2)", line(lines, "Iron"));
        assertEquals("Sugar - 0.0 (you day optimum: 78.0)", line(lines, "Sugar"));
        assertEquals("Energy - 0.0 (you day optimum: 2385.6)", line(lines, "Energy"));
        assertEquals("Sulphur - 0.0 (you day optimum: 840.0)", line(lines, "Sulphur"));
    }

    @Test
    public void aCatalogTapShowsTheProductsRichestInThatNutrient() {
        vitamineral totals = start(vitamineral.class);
        totals.onNazadClick(null);
        // The back button of the totals screen opens the catalog.
        assertEquals(vitarecom.class.getName(), nextClass(totals));

        vitarecom catalog = start(vitarecom.class);
        ListView list = catalog.findViewById(R.id.listView7);
        assertEquals(34, list.getAdapter().getCount());
        assertEquals("Vitamin C", list.getAdapter().getItem(11));
        tap(list, 11);
        Intent intent = next(catalog);
        // Position 11 is sent as 12.
        assertEquals(12, intent.getIntExtra("vitacat", 0));

        List<String> richest = items(start(vitarecomprod.class, "vitacat", 12).findViewById(R.id.listView8));
        // The products richest in vitamin C per 100 g come first, highest value first.
        assertEquals(Arrays.asList("Broccoli: 89.2mg / 100 gramm", "Strawberry: 58.8mg / 100 gramm", "Orange juice: 50.0mg / 100 gramm"), richest.subList(0, 3));
    }

    @Test
    public void richestProductsComeHighestFirstAndTheSettingsItemIsConsumed() {
        // 34 is the last catalog entry, since the catalog has 34 rows numbered from 1.
        vitarecomprod activity = start(vitarecomprod.class, "vitacat", 34);
        List<String> lines = items(activity.findViewById(R.id.listView8));
        assertEquals("Rolled oats: 3.63mg / 100 gramm", lines.get(0));
        assertEquals(28, lines.size());
        // Each value must be at most the one before it.
        for (int i = 1; i < lines.size(); i++) {
            assertTrue(lines.get(i), value(lines.get(i - 1)) >= value(lines.get(i)));
        }
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings));
    }

    /**
     * Reads the number between ": " and "mg".
     */
    static float value(String line) {
        return Float.parseFloat(line.substring(line.indexOf(": ") + 2, line.indexOf("mg")));
    }
}
