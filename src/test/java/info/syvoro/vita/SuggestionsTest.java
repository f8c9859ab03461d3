/*
 * Checks the suggestion screen vitarasrab. After its button is pressed, it lists products with a
 * portion and a point score, built from the user row and the diary. A tap on a row opens that
 * product's sheet.
 */
package info.syvoro.vita;

import static info.syvoro.vita.Vita.*;
import static org.junit.Assert.*;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SuggestionsTest {

    /**
     * Presses the suggest button and checks that it is disabled. It then waits until the list has
     * an adapter and returns the list's lines.
     */
    static List<String> suggest(vitarasrab activity) throws InterruptedException {
        ListView list = activity.findViewById(R.id.listView10);
        activity.findViewById(R.id.button15).performClick();
        assertFalse(activity.findViewById(R.id.button15).isEnabled());
        // The result is not there at once, so the helper waits for the adapter to appear.
        idleUntil(() -> list.getAdapter() != null);
        return items(list);
    }

    @Test
    public void suggestsDistinctProductsWithPortionsAndPointsAndATapOpensTheSheet() throws Exception {
        user("user_pol_male", 1, "user_vosrast", 30, "user_ves", 70);
        eat("Chicken breast", 200, "protein", 36, "fat", 2.6, "caloric", 168);
        vitamain diary = start(vitamain.class);
        diary.onKupitClick(null);
        assertEquals(vitarasrab.class.getName(), nextClass(diary));

        vitarasrab activity = start(vitarasrab.class);
        List<String> lines = suggest(activity);
        assertFalse(lines.isEmpty());
        HashSet<String> names = new HashSet<>();
        for (String line : lines) {
            // Each line holds a name, a whole number of grams and a point count of at least 1.
            assertTrue(line, line.matches(".+ - \\d+ gramm \\([1-9]\\d* point\\)"));
            names.add(line.substring(0, line.lastIndexOf(" - ")));
        }
        // No product appears twice.
        assertEquals(lines.size(), names.size());
        // Juices are not suggested.
        assertFalse(names.contains("Orange juice"));
        assertFalse(names.contains("Tomato juice"));

        String first = lines.get(0).substring(0, lines.get(0).lastIndexOf(" - "));
        tap(activity.findViewById(R.id.listView10), 0);
        Intent intent = next(activity);
        assertEquals(statistica.class.getName(), intent.getComponent().getClassName());
        assertEquals(first, intent.getStringExtra("product_name"));
        // The id sent is the first entry of ArrayOtvetId, so that array is kept in the same order
        // as the rows.
        assertEquals(activity.ArrayOtvetId.get(0), (Integer) intent.getIntExtra("product_id", 0));
    }

    @Test
    public void aProductsFirstNutrientRowIsScored() throws Exception {
        // oz_ml 0 makes the portion appear in ounces.
        user("user_pol_male", 1, "user_vosrast", 30, "user_ves", 60, "oz_ml", 0);
        SQLiteDatabase db = db();
        // Emptying info and adding one product with one nutrient row leaves a single candidate.
        db.delete("info", null, null);
        ContentValues product = new ContentValues();
        product.put("_id", 100);
        product.put("category", 0);
        product.put("name_us", "Bran");
        db.insert("products", null, product);
        ContentValues fibre = new ContentValues();
        fibre.put("product", 100);
        fibre.put("nutrient", 46);
        fibre.put("value", 10);
        db.insert("info", null, fibre);
        db.close();

        // Step 4 of 0.5 * 10 g gives 20 g of a 20 g norm: 100 %, 6 points, at a portion of 4 * 2 oz.
        assertEquals(Arrays.asList("Bran - 8 oz (6 point)"), suggest(start(vitarasrab.class)));
    }
}
