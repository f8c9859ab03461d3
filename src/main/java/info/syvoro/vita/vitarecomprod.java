/*
 * Lists the products richest in one nutrient, highest value first, with amounts per 100 g and
 * names in the stored user language. onCreate reads the "vitacat" extra and calls zapustil.
 * zapustil turns the extra into a nutrient ID and fills ArrayItog from four queries; only then is
 * ArrayItog bound to the ListView. Inside zapustil, rows of the info table are ranked by value,
 * the nutrient's unit is looked up, and all product names are loaded and joined to the ranked
 * product IDs in memory. The other lists are scratch space that zapustil empties before returning.
 */
package info.syvoro.vita;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class vitarecomprod extends Activity {

    public ListView Lvvitacat;
    public ProductDataBaseHelper ProductHelper;
    public SQLiteDatabase myDataBase;
    /**
     * Holds the catalogue item number from the extra until zapustil overwrites it with the
     * nutrient ID. Every query in zapustil uses the converted value.
     */
    public int vitacat;
    public ArrayList<Integer> ArrayNutrient = new ArrayList<Integer>();
    public ArrayList<Integer> ArrayProduct = new ArrayList<Integer>();
    public ArrayList<Float> ArrayValue = new ArrayList<Float>();
    public ArrayList<Integer> ArrayIDProducts = new ArrayList<Integer>();
    public ArrayList<String> ArrayNameProducts = new ArrayList<String>();
    /**
     * Final display lines. zapustil appends to this list and never clears it, and the adapter in
     * onCreate shows this same list object.
     */
    public ArrayList<String> ArrayItog = new ArrayList<String>();
    /**
     * Unit text for the chosen nutrient. It stays null when no nutrient row matches.
     */
    public String unit_us;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vitarecomprod);

        Lvvitacat = (ListView)findViewById(R.id.listView8);
        final Bundle extras = getIntent().getExtras();
        vitacat = extras.getInt("vitacat");

        // Must run before the adapter is built, because it fills ArrayItog. Since it rewrites
        // vitacat in place, it must run only once per extra: a second call would turn 23 into 29
        // and then 29 into 42.
        zapustil();

        // The adapter wraps ArrayItog itself, so the lines zapustil has already added are what the
        // list shows.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, ArrayItog) ;
        Lvvitacat.setAdapter(adapter);

        Lvvitacat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemClicked, int position, long id) {
            }

        });

    }
    //Метод выбирает продукты с наибольшим содержанием нутриента (по убыванию значения),
    //находит единицы измерения нутриента и названия продуктов на языке пользователя
    //и заносит в ArrayItog строки вида "название: значение единицы / 100 gramm".

    public ArrayList zapustil(){
        //Переводим номер пункта каталога в ID нутриента
        switch (vitacat) {
            // Items 1 to 22 map to one less, so 5 becomes 4. Items 23 to 34 use the fixed IDs
            // listed. Any other number, including 0 from a missing extra, has no case and is used
            // unchanged.
            case 1:
                vitacat = 0;
                break;
            case 2:
                vitacat = 1;
                break;
            case 3:
                vitacat = 2;
                break;
            case 4:
                vitacat = 3;
                break;
            case 5:
                vitacat = 4;
                break;
            case 6:
                vitacat = 5;
                break;
            case 7:
                vitacat = 6;
                break;
            case 8:
                vitacat = 7;
                break;
            case 9:
                vitacat = 8;
                break;
            case 10:
                vitacat = 9;
                break;
            case 11:
                vitacat = 10;
                break;
            case 12:
                vitacat = 11;
                break;
            case 13:
                vitacat = 12;
                break;
            case 14:
                vitacat = 13;
                break;
            case 15:
                vitacat = 14;
                break;
            case 16:
                vitacat = 15;
                break;
            case 17:
                vitacat = 16;
                break;
            case 18:
                vitacat = 17;
                break;
            case 19:
                vitacat = 18;
                break;
            case 20:
                vitacat = 19;
                break;
            case 21:
                vitacat = 20;
                break;
            case 22:
                vitacat = 21;
                break;
            case 23:
                vitacat = 29;
                break;
            case 24:
                vitacat = 23;
                break;
            case 25:
                vitacat = 24;
                break;
            case 26:
                vitacat = 33;
                break;
            case 27:
                vitacat = 38;
                break;
            case 28:
                vitacat = 41;
                break;
            case 29:
                vitacat = 42;
                break;
            case 30:
                vitacat = 43;
                break;
            case 31:
                vitacat = 45;
                break;
            case 32:
                vitacat = 46;
                break;
            case 33:
                vitacat = 47;
                break;
            case 34:
                vitacat = 34;
                break;
        }

        ProductHelper = new ProductDataBaseHelper(this);
        myDataBase = ProductHelper.openDataBase();
        // The selection is built by string concatenation, giving for example NUTRIENT=4. Rows
        // arrive highest VALUE first, and that order becomes the order of the final list.
        Cursor nutrienti = myDataBase.query(ProductHelper.TABLE_NAME_INFO, new String[] {ProductHelper.NUTRIENT, ProductHelper.PRODUCT, ProductHelper.VALUE}, ProductHelper.NUTRIENT + "=" + String.valueOf(vitacat), null, null, null, ProductHelper.VALUE + " DESC");

        while (nutrienti.moveToNext()) {
            Integer tempNutr = nutrienti.getInt(nutrienti.getColumnIndex(ProductHelper.NUTRIENT));
            Integer tempProd = nutrienti.getInt(nutrienti.getColumnIndex(ProductHelper.PRODUCT));
            Float tempValue = nutrienti.getFloat(nutrienti.getColumnIndex(ProductHelper.VALUE));
            ArrayNutrient.add(tempNutr);
            ArrayProduct. add(tempProd);
            ArrayValue.add(tempValue);
            // The position is checked after the row has been stored, so rows at positions 0
            // through 100 are kept: at most 101 products.
            if (nutrienti.getPosition() == 100){
                break;
            }
        }
        nutrienti.close();

        //определяем язык пользователя и колонку с названиями продуктов

        String nameColumn = ProductHelper.NAME_US;
        String language = "eng";
        // If the user-info table has several rows, the last one read wins. If it has
        // none, language stays "eng".
        Cursor infoCursor = myDataBase.query(ProductHelper.TABLE_NAME_USERINFO, new String[]{ProductHelper.USER_LANGUAGE}, null, null, null, null, null);
        while (infoCursor.moveToNext())
        {
            language = infoCursor.getString(infoCursor.getColumnIndex(ProductHelper.USER_LANGUAGE));
        }
        infoCursor.close();
        // Codes without a case keep the English name column set above.
        switch (language){
            case "rus":
                nameColumn = ProductHelper.NAME;
                break;
            case "eng":
                nameColumn = ProductHelper.NAME_US;
                break;
            case "jpn":
                nameColumn = ProductHelper.NAME_JAPON;
                break;
            case "fra":
                nameColumn = ProductHelper.NAME_FRAN;
                break;
            case "spa":
                nameColumn = ProductHelper.NAME_ISP;
                break;
            case "kor":
                nameColumn = ProductHelper.NAME_KOR;
                break;
            case "zho":
                nameColumn = ProductHelper.NAME_KIT;
                break;
            case "hin":
                nameColumn = ProductHelper.NAME_IND;
                break;
            case "deu":
                nameColumn = ProductHelper.NAME_NEM;
                break;
            case "por":
                nameColumn = ProductHelper.NAME_PORT;
                break;
            case "ita":
                nameColumn = ProductHelper.NAME_IT;
                break;
            case "ben":
                nameColumn = ProductHelper.NAME_BENG;
                break;
            case "pol":
                nameColumn = ProductHelper.NAME_POL;
                break;
            case "tur":
                nameColumn = ProductHelper.NAME_TUR;
                break;
            case "tam":
                nameColumn = ProductHelper.NAME_TAM;
                break;
        }


        // The whole nutrients table is scanned, and the first row whose UID equals the converted
        // vitacat supplies the unit. Unboxing tempId makes the == a numeric comparison.
        Cursor units = myDataBase.query(ProductHelper.TABLE_NAME_NUTRIENTS,  new String[] {ProductHelper.UID, ProductHelper.UNIT_US}, null, null, null, null, null);

        while (units.moveToNext()) {
            Integer tempId = units.getInt(units.getColumnIndex(ProductHelper.UID));
            if (tempId == vitacat) {
                unit_us = units.getString(units.getColumnIndex(ProductHelper.UNIT_US));
                break;
            }
        }
        units.close();

        // Names of every product are loaded unordered into ArrayIDProducts and ArrayNameProducts,
        // which stay index-aligned.
        Cursor allProducts = myDataBase.query(ProductHelper.TABLE_NAME, new String[] {ProductHelper.UID, nameColumn}, null, null, null, null, null);

        while (allProducts.moveToNext()) {
            Integer tempId = allProducts.getInt(allProducts.getColumnIndex(ProductHelper.UID));
            String tempName = allProducts.getString(allProducts.getColumnIndex(nameColumn));
            ArrayIDProducts.add(tempId);
            ArrayNameProducts.add(tempName);
        }
        allProducts.close();

        // Each ranked row is checked against every product, so the work grows with ranked rows
        // times products. Output follows the ranking order; a ranked ID with no product row adds
        // nothing, and a product ID present twice adds two lines.
        for (int i = 0; i < ArrayProduct.size(); i++) {
            for (int j = 0; j < ArrayIDProducts.size(); j++) {
                int rankedId = ArrayProduct.get(i);
                int productId = ArrayIDProducts.get(j);
                if (rankedId == productId) {
                    // For a value of 12.5 and unit "mg" this produces "<name>: 12.5mg / 100
                    // gramm", with no space between number and unit. A null unit_us is printed as
                    // "null".
                    ArrayItog.add(ArrayNameProducts.get(j) + ": " +String.valueOf(ArrayValue.get(i)) + unit_us + " / 100 gramm");
                }
            }
        }

        // The database is closed only after the last of the four queries.
        myDataBase.close();
        ProductHelper.close();

        // The scratch lists are emptied, but ArrayItog is kept because the ListView adapter
        // displays it.
        ArrayNutrient.clear();
        ArrayProduct.clear();
        ArrayValue.clear();
        ArrayIDProducts.clear();
        ArrayNameProducts.clear();

        // onCreate does not use this return value; it reads the ArrayItog field directly.
        return ArrayItog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_vitarecomprod, menu);
        // Returning true makes the inflated menu display.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        // Items other than settings get the default Activity handling.
        return super.onOptionsItemSelected(item);
    }
}
