/*
 * Follows the product path: the category list, one category's products, the search over all
 * products and the add screen that writes a diary entry. The expected values come from the test
 * database's products, such as 14 categories and 28 products. They also depend on the per-nutrient
 * scaling that the add screen applies to the entered weight.
 */
package info.syvoro.vita;

import static info.syvoro.vita.Vita.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.content.ContentValues;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

    @Test
    public void categoryTapShowsThatCategorysProductsAndTheButtonOpensSearch() {
        vitaprod categories = start(vitaprod.class);
        ListView list = categories.findViewById(R.id.listView3);
        // One row per entry of the prodcat array.
        assertEquals(14, list.getAdapter().getCount());
        tap(list, 5);
        Intent intent = next(categories);
        // The extra is the bare position, not position plus one as in the nutrient catalog.
        assertEquals(5, intent.getIntExtra("prodcat", -1));
        // vitaprod finishes itself when it opens a category.
        assertTrue(categories.isFinishing());

        // Category 5 holds only these two products in the test data.
        vitaprodcat products = start(vitaprodcat.class, "prodcat", 5);
        assertEquals(Arrays.asList("Almonds", "Walnuts"), items(products.findViewById(R.id.listView6)));

        categories = start(vitaprod.class);
        categories.onPoiskClick(null);
        assertEquals(vitapoisk.class.getName(), nextClass(categories));
    }

    @Test
    public void categoryProductsAreSortedNarrowedByTheFieldAndATapOpensTheProduct() throws Exception {
        vitaprodcat activity = start(vitaprodcat.class, "prodcat", 7);
        ListView list = activity.findViewById(R.id.listView6);
        // A category's products come sorted by name.
        assertEquals(Arrays.asList("Chicken breast", "Turkey breast"), items(list));

        ((EditText) activity.findViewById(R.id.editText8)).setText("Tur");
        // The list is not narrowed at once after the text changes, so the test waits for the
        // adapter to shrink.
        idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("Turkey breast"), items(list));
        tap(list, 0);
        Intent intent = next(activity);
        assertEquals(vitadobprod.class.getName(), intent.getComponent().getClassName());
        // The id sent is the product's database _id, 16, not the tapped list position, 0.
        assertEquals(16, intent.getIntExtra("product_id", 0));
        assertEquals("Turkey breast", intent.getStringExtra("product_name"));
    }

    @Test
    public void searchListsAllProductsNarrowedByTheField() throws Exception {
        vitapoisk activity = start(vitapoisk.class);
        ListView list = activity.findViewById(R.id.listView9);
        // The search starts with all 28 products, sorted by name.
        assertEquals(28, list.getAdapter().getCount());
        assertEquals("Almonds", list.getAdapter().getItem(0));

        ((EditText) activity.findViewById(R.id.editText9)).setText("Car");
        idleUntil(() -> list.getAdapter().getCount() == 1);
        tap(list, 0);
        Intent intent = next(activity);
        // Carrot is product 1.
        assertEquals(1, intent.getIntExtra("product_id", 0));
        assertEquals("Carrot", intent.getStringExtra("product_name"));
    }

    @Test
    public void namesComeFromTheColumnOfTheUsersLanguage() {
        // user_language picks the name column. An unknown code such as xxx falls back to the
        // English names.
        user("user_language", "rus");
        assertTrue(items(start(vitapoisk.class).findViewById(R.id.listView9)).contains("Морковь"));
        user("user_language", "deu");
        assertTrue(items(start(vitapoisk.class).findViewById(R.id.listView9)).contains("Karotte"));
        user("user_language", "xxx");
        assertTrue(items(start(vitapoisk.class).findViewById(R.id.listView9)).contains("Carrot"));
    }

    @Test
    public void addingStoresEachNutrientScaledByTheWeightAndOpensTheDiary() {
        vitadobprod activity = start(vitadobprod.class, "product_id", 1, "product_name", "Carrot");
        assertEquals("Carrot", ((TextView) activity.findViewById(R.id.textView8)).getText().toString());
        // The unit label follows oz_ml and reads gramm here because this row does not set oz_ml to
        // 0.
        assertEquals("gramm", ((TextView) activity.findViewById(R.id.textView14)).getText().toString());
        ((EditText) activity.findViewById(R.id.editText7)).setText("150");
        activity.onDobClick(null);

        ContentValues entry = row("dateproduct", "_id DESC");
        assertEquals("Carrot", entry.getAsString("name_prod"));
        assertEquals(1, (int) entry.getAsInteger("id_prod"));
        // 150 g gives a factor of 1.5 on the stored per-100-gram values.
        assertEquals(150, entry.getAsDouble("ves_prod"), 0);
        // Each column also gets its own factor: protein 0.8, fat, vitamin_a and sera half, uglevod
        // 0.85, caloric 0.7, sahar 0.9. For protein, 0.93 * 1.5 * 0.8 = 1.116.
        assertEquals(0.93 * 1.5 * 0.8, entry.getAsDouble("protein"), 1e-4);
        assertEquals(0.24 * 1.5 / 2, entry.getAsDouble("fat"), 1e-4);
        assertEquals(9.58 * 1.5 * 0.85, entry.getAsDouble("uglevod"), 1e-4);
        assertEquals(41 * 1.5 * 0.7, entry.getAsDouble("caloric"), 1e-4);
        assertEquals(835 * 1.5 / 2, entry.getAsDouble("vitamin_a"), 1e-3);
        assertEquals(6 * 1.5 / 2, entry.getAsDouble("sera"), 1e-4);
        assertEquals(4.74 * 1.5 * 0.9, entry.getAsDouble("sahar"), 1e-4);
        // Adding goes straight back to the diary and closes this screen.
        assertEquals(vitamain.class.getName(), nextClass(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ouncesAreStoredInGramsAndABlankWeightStoresZero() {
        user("oz_ml", 0);
        vitadobprod activity = start(vitadobprod.class, "product_id", 1, "product_name", "Carrot");
        assertEquals("oz", ((TextView) activity.findViewById(R.id.textView14)).getText().toString());
        ((EditText) activity.findViewById(R.id.editText7)).setText("4");
        activity.onDobClick(null);
        ContentValues entry = row("dateproduct", "_id DESC");
        // 4 oz is stored as 4 * 28.35 = 113.4 g. The nutrients then scale from grams with a factor
        // of 1.134.
        assertEquals(113.4, entry.getAsDouble("ves_prod"), 1e-4);
        assertEquals(0.93 * 1.134 * 0.8, entry.getAsDouble("protein"), 1e-4);

        activity = start(vitadobprod.class, "product_id", 1, "product_name", "Carrot");
        // With the field left blank an entry is still stored, with weight 0 and every nutrient 0.
        activity.onDobClick(null);
        entry = row("dateproduct", "_id DESC");
        assertEquals(0, entry.getAsDouble("ves_prod"), 0);
        assertEquals(0, entry.getAsDouble("protein"), 0);
    }

    @Test
    public void aCommaIsADecimalPointTextThatIsNoNumberAddsNothingAndNoUserRowMeansGrams() {
        vitadobprod activity = start(vitadobprod.class, "product_id", 1, "product_name", "Carrot");
        ((EditText) activity.findViewById(R.id.editText7)).setText("150,5");
        activity.onDobClick(null);
        // A comma is read as a decimal point, so 150,5 becomes 150.5.
        assertEquals(150.5, row("dateproduct", "_id DESC").getAsDouble("ves_prod"), 0);

        activity = start(vitadobprod.class, "product_id", 1, "product_name", "Carrot");
        ((EditText) activity.findViewById(R.id.editText7)).setText(".");
        activity.onDobClick(null);
        // A lone point is no number, so nothing is added and the screen stays open. The one row is
        // the earlier 150.5 entry.
        assertEquals(1, count("dateproduct"));
        assertFalse(activity.isFinishing());

        // Without a userinfo row the screen still opens and uses grams.
        db().delete("userinfo", null, null);
        activity = start(vitadobprod.class, "product_id", 1, "product_name", "Carrot");
        assertEquals("gramm", ((TextView) activity.findViewById(R.id.textView14)).getText().toString());
    }

    @Test
    public void productSheetListsTheNutrientsPer100Gramm() {
        vitadobprod adding = start(vitadobprod.class, "product_id", 3, "product_name", "Apple");
        adding.onClickStatistika(null);
        Intent intent = next(adding);
        assertEquals(statistica.class.getName(), intent.getComponent().getClassName());

        // The sheet is started with the extras the add screen sent.
        statistica sheet = start(statistica.class, "product_id", intent.getIntExtra("product_id", 0), "product_name", intent.getStringExtra("product_name"));
        assertEquals("Apple", ((TextView) sheet.findViewById(R.id.textView3)).getText().toString());
        List<String> lines = items(sheet.findViewById(R.id.listView5));
        // The sheet shows per-100-gram values straight from the table, without the scaling used
        // when adding.
        assertEquals("Protein - 0.26 g / 100 gramm", lines.get(0));
        assertTrue(lines.contains("Vitamin C - 4.6 mg / 100 gramm"));
        assertEquals(33, lines.size());
    }
}
