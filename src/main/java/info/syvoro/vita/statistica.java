/*
 * Shows the nutrient content of one product, whose id and name arrive as intent extras. onCreate
 * opens the database through ProductDataBaseHelper, calls DataBaseZapros to fill three parallel
 * lists, and binds the label list to the ListView. DataBaseZapros reads the product's rows from
 * the info table and picks a nutrient-name column from the language stored in userinfo. It then
 * reads the nutrients table sorted by that column, joins the two sets in memory by nutrient id to
 * build one text label per nutrient, and closes the database.
 */
package info.syvoro.vita;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class statistica extends Activity {
    public    ProductDataBaseHelper ProductHelper;
    public SQLiteDatabase myDataBase;
    public int product_id;
    public String product_name;
    /**
     * Set from the last userinfo row read in DataBaseZapros; stays null if that table has no rows.
     */
    public Integer oz_ml;
    /**
     * The three lists are parallel: index k in each holds the label, the nutrient id and the value
     * of the same nutrient. Only the labels are displayed.
     */
    public ArrayList<String> NutrientArrayNameId = new ArrayList<>();
    public ArrayList<Integer> NutrientArrayId = new ArrayList<>();
    public ArrayList<Float> NutrientArrayValue = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistica);

        // Precondition: the launching intent carries extras; getInt yields 0 when product_id is
        // absent.
        product_id = getIntent().getExtras().getInt("product_id");
        product_name = getIntent().getExtras().getString("product_name");

        ListView Lvstatistica = (ListView)findViewById(R.id.listView5);
        TextView vitaTextView3 = (TextView)findViewById(R.id.textView3);
        vitaTextView3.setText(product_name);

        ProductHelper = new ProductDataBaseHelper(this);
        // On first run, openDataBase copies the database from assets before returning the handle.
        myDataBase = ProductHelper.openDataBase();


        // Must run before the adapter is built, because the adapter wraps NutrientArrayNameId and
        // shows whatever it holds at that point.
        DataBaseZapros();


        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, NutrientArrayNameId);
        Lvstatistica.setAdapter(adapter);

        Lvstatistica.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemClicked, int position, long id) {
            }
        });


    }
    /**
     * Returns the same list object stored in NutrientArrayNameId. Entries are appended, so a
     * second call on the same activity would add every label again.
     */
    public ArrayList DataBaseZapros(){


        ArrayList<Integer> ArrayNutrientInfo = new ArrayList<>();
        ArrayList<Float> ArrayValueInfo = new ArrayList<>();

        Float idValue;
        int idNutrient, idProduct;

        ArrayList<Integer> IdArrayUIDNutrients = new ArrayList<>();
        ArrayList<String>  ArrayNameNutrients = new ArrayList<>();
        ArrayList<String>  ArrayMassaNutrients = new ArrayList<>();

        int idNutr;
        String strName;
        String massa;


        // Every info row is read and compared with product_id here, so the two lists end up with
        // only this product's nutrient ids and values, at matching indexes.
        Cursor cursor = myDataBase.query(ProductHelper.TABLE_NAME_INFO, new String[]{ ProductHelper.NUTRIENT, ProductHelper.VALUE, ProductHelper.PRODUCT}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            idNutrient = cursor.getInt(cursor.getColumnIndex(ProductHelper.NUTRIENT));
            idValue = cursor.getFloat(cursor.getColumnIndex(ProductHelper.VALUE));
            idProduct = cursor.getInt(cursor.getColumnIndex(ProductHelper.PRODUCT));
            if(product_id==idProduct){
                 ArrayNutrientInfo.add(idNutrient);
                 ArrayValueInfo.add(idValue);
            }
        }
        cursor.close();

        String language;
        String nameNutrientsNaz;
        String orderBy = ProductHelper.NAME_US;
        // Fallback when userinfo has no rows; with several rows, the loop below keeps the last
        // one.
        language = "eng";

        Cursor cursor3 = myDataBase.query(ProductHelper.TABLE_NAME_USERINFO, new String[]{ ProductHelper.USER_LANGUAGE, ProductHelper.OZ_ML }, null, null, null, null, null);
        while (cursor3.moveToNext()) {
            language = cursor3.getString(cursor3.getColumnIndex(ProductHelper.USER_LANGUAGE));
            oz_ml = cursor3.getInt(cursor3.getColumnIndex(ProductHelper.OZ_ML));
        }
        cursor3.close();

        // Maps a three-letter language code to the nutrients column that holds names in that
        // language; the same column also sorts the query. For example, "deu" selects name_nem, and
        // any unknown code falls back to NAME_US.
        switch (language) {
            case "rus":
                nameNutrientsNaz = ProductHelper.NAME;
                orderBy = nameNutrientsNaz;
                break;
            case "eng":
                nameNutrientsNaz = ProductHelper.NAME_US;
                orderBy = nameNutrientsNaz;
                break;
            case "kor":
                nameNutrientsNaz = ProductHelper.NAME_KOR;
                orderBy = nameNutrientsNaz;
                break;
            case "jpn":
                nameNutrientsNaz = ProductHelper.NAME_JAPON;
                orderBy = nameNutrientsNaz;
                break;
            case "fra":
                nameNutrientsNaz = ProductHelper.NAME_FRAN;
                orderBy = nameNutrientsNaz;
                break;
            case "spa":
                nameNutrientsNaz = ProductHelper.NAME_ISP;
                orderBy = nameNutrientsNaz;
                break;
            case "zho":
                nameNutrientsNaz = ProductHelper.NAME_KIT;
                orderBy = nameNutrientsNaz;
                break;
            case "hin":
                nameNutrientsNaz = ProductHelper.NAME_IND;
                orderBy = nameNutrientsNaz;
                break;
            case "deu":
                nameNutrientsNaz = ProductHelper.NAME_NEM;
                orderBy = nameNutrientsNaz;
                break;
            case "por":
                nameNutrientsNaz = ProductHelper.NAME_PORT;
                orderBy = nameNutrientsNaz;
                break;
            case "ita":
                nameNutrientsNaz = ProductHelper.NAME_IT;
                orderBy = nameNutrientsNaz;
                break;
            case "ben":
                nameNutrientsNaz = ProductHelper.NAME_BENG;
                orderBy = nameNutrientsNaz;
                break;
            case "tur":
                nameNutrientsNaz = ProductHelper.NAME_TUR;
                orderBy = nameNutrientsNaz;
                break;
            case "tam":
                nameNutrientsNaz = ProductHelper.NAME_TAM;
                orderBy = nameNutrientsNaz;
                break;
            case "pol":
                nameNutrientsNaz = ProductHelper.NAME_POL;
                orderBy = nameNutrientsNaz;
                break;
            default:
                nameNutrientsNaz = ProductHelper.NAME_US;
                orderBy = nameNutrientsNaz;
                break;
        }

        // Rows arrive sorted by the localized name; UNIT_US supplies the unit label whatever the
        // language.
        Cursor cursor2 = myDataBase.query(ProductHelper.TABLE_NAME_NUTRIENTS, new String[]{ProductHelper.UID, nameNutrientsNaz, ProductHelper.UNIT_US}, null, null, null, null, orderBy);
        while (cursor2.moveToNext()) {
            idNutr = cursor2.getInt(cursor2.getColumnIndex(ProductHelper.UID));
            strName = cursor2.getString(cursor2.getColumnIndex(nameNutrientsNaz));
            massa = cursor2.getString(cursor2.getColumnIndex(ProductHelper.UNIT_US));
            IdArrayUIDNutrients.add(idNutr);
            ArrayNameNutrients.add(strName);
            ArrayMassaNutrients.add(massa);
        }
        cursor2.close();


        int nutrient;  // номер в виде инта. в Info - nutrient
        int uid; // номер в виде инта. в Nutritents - uid
        String name; // имя нутриента
        String unit; // масса нутриента
        Float value; // Float значение нутрлента

        // Joins by id with a nested scan: for each info entry, every nutrient is checked for an
        // equal id. The output therefore follows the order of the info rows, not orderBy. An info
        // nutrient with no matching uid produces no entry.
        for (int i = 0; i < ArrayNutrientInfo.size(); i++) {
            for (int j = 0; j < IdArrayUIDNutrients.size(); j++) {
                nutrient = ArrayNutrientInfo.get(i); // строка из листа(Info)
                uid = IdArrayUIDNutrients.get(j);  // строкаиз листа(Nutrients)
                if (nutrient == uid) {

                    name = ArrayNameNutrients.get(j); // имя нутриента
                    unit = ArrayMassaNutrients.get(j); // масса нутриента
                    value = ArrayValueInfo.get(i); // Float значение нутрлента
                    String nameid;
                    // Example: name "Vitamin C", value 12.5 and unit "mg" give "Vitamin C - 12.5
                    // mg / 100 gramm"; a value of 12 prints as "12.0".
                    nameid = name + " - " + value + " " + unit + " / 100 gramm";

                    NutrientArrayNameId.add(nameid); // имя нутиента плюс вес
                    NutrientArrayId.add(nutrient); // номер нутриента
                    NutrientArrayValue.add(value); // значение нутиента


                }
            }
        }
        // Both the direct handle and the helper are closed once the lists are built; the lists are
        // in-memory copies, so the adapter no longer needs the database.
        myDataBase.close();
        ProductHelper.close(); // close the database
        return NutrientArrayNameId;
    }
}
