/*
 * Lets the user record an eaten amount of one product. onCreate reads the product id and name from
 * the launching intent and calls DataBaseZapros. DataBaseZapros gathers the product's per-100-gram
 * nutrient values, matches them to nutrient names in the user's language, and reads the unit flag.
 * onDobClick parses the entered weight, scales each gathered value into one new row, inserts it
 * and moves to vitamain. Both methods open the database through ProductDataBaseHelper and close it
 * before they return, and onDobClick depends on the parallel lists and oz_ml that DataBaseZapros
 * filled. An interstitial ad is requested on a random one-in-four draw and shown after saving.
 */
package info.syvoro.vita;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Random;

/**
 * An activity for adding an eaten amount of a product: shows the product's nutrients
 * and stores them, scaled by the entered weight, in the database.
 */
public class vitadobprod extends Activity{

    /**
     * Helper and handle are replaced each time the database is opened. DataBaseZapros and
     * onDobClick each close both when they finish, so neither reuses the other's connection.
     */
    public ProductDataBaseHelper ProductHelper;
    public SQLiteDatabase myDataBase;

    /**
     * Created only when r is 1 and null otherwise, which is why onDobClick checks r before
     * touching it.
     */
    public InterstitialAd interstitial;

    /**
     * Display labels, one per matched nutrient, at the same index as NutrientArrayId and
     * NutrientArrayValue.
     */
    public ArrayList<String> NutrientArrayNameId = new ArrayList<String>();

    /**
     * Nutrient UIDs from the info rows of this product that also exist in the nutrient table.
     * onDobClick switches on these ids to pick each target column.
     */
    public ArrayList<Integer> NutrientArrayId = new ArrayList<Integer>();
    /**
     * Per-100-gram values, parallel to NutrientArrayId.
     */
    public ArrayList<Float> NutrientArrayValue = new ArrayList<>();
    /**
     * Unit flag read from the user table: 1 shows "gramm", 0 makes onDobClick convert ounces to
     * grams. Without a user row it stays 1.
     */
    public Integer oz_ml = 1;
    /**
     * Weight input, read later by onDobClick. The null check there covers a layout without this
     * view.
     */
    public EditText vitaEditText7;
    /**
     * Entered weight in grams after any ounce conversion, or 0 when nothing was entered.
     */
    public double product_ves;
    public String product_name;
    /**
     * Random draw from 0 to 3 made in onCreate. Only the value 1 enables the interstitial.
     */
    public int r;
    public int product_id;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vitadobprod);

        // getExtras must return a bundle, so this screen has to be started with extras. A missing
        // product_id key reads as 0.
        Intent intent = getIntent();
        product_id = intent.getExtras().getInt("product_id");
        product_name = intent.getExtras().getString("product_name");
        TextView vitaTextView8 = (TextView) findViewById(R.id.textView8);
        vitaEditText7 = (EditText) findViewById(R.id.editText7);

        Random rand = new Random();

        // nextInt(4) yields 0, 1, 2 or 3, so the ad path runs on roughly one opening in four.
        r = rand.nextInt(4);

        if(r == 1){

            // Создание ИНТЕРСТИШЕЛ-БАННЕРА
            interstitial = new InterstitialAd(this);

            // ИД блока ИНТЕРСТИШЕЛ-БАННЕРА
            interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

            // Создание запроса
            AdRequest adRequest = new AdRequest.Builder().build();

            // Запрос на загрузку новой рекламы
            interstitial.loadAd(adRequest);
        }
        // Shows the product name passed in the intent.
        vitaTextView8.setText(product_name);



        // The view lookups above come first because DataBaseZapros writes the unit label into
        // textView14.
        ProductHelper = new ProductDataBaseHelper(this);
        // открываем базу данных
        myDataBase = ProductHelper.openDataBase();
        // Fills the three parallel nutrient lists and oz_ml. The returned list is not used here.
        DataBaseZapros();
    }

    /**
     * Opens the statistics screen for the same product, using the same extra keys that this
     * activity reads in onCreate.
     */
    public void onClickStatistika(View view){
        Intent intent = new Intent(this, statistica.class);

        // Добавляем доп.инфо, которая будет считываться извне
        intent.putExtra("product_id", product_id);
        intent.putExtra("product_name", product_name );
        startActivity(intent);
    }

    public void onDobClick(View view){
        String pr_ves;

        // Reopened because DataBaseZapros closed the connection at the end of onCreate.
        ProductHelper = new ProductDataBaseHelper(this);
        // открываем базу данных
        myDataBase = ProductHelper.openDataBase();

        // An absent field or blank text still saves a row, with weight 0, so every scaled nutrient
        // becomes 0.
        if (vitaEditText7 == null){
            product_ves = 0;
        } else{
            pr_ves = vitaEditText7.getText().toString();
            // Whitespace-only input counts as empty.
            if (pr_ves.trim().isEmpty()){
                product_ves = 0;
            } else {
                // A comma is read as the decimal point. Text that is no number stores nothing and
                // keeps this screen open.
                try {
                    product_ves = Double.parseDouble(pr_ves.replace(',', '.'));
                } catch (NumberFormatException e) {
                    // Both are closed before the early return so the connection opened above is
                    // not left open.
                    myDataBase.close();
                    ProductHelper.close();
                    return;
                }

                // вес введён в унциях — переводим в граммы
                if (oz_ml == 0){
                    // Example: 5 oz becomes 5 * 28.35 = 141.75 grams.
                    product_ves = product_ves * 28.35;
                }
            }
        }


        // Each stored value is per 100 grams, so it is multiplied by product_ves / 100 and then by
        // a fixed per-nutrient factor. The factor is 0.8, 0.85, 0.7 or 0.9 for a few columns and a
        // halving for the rest. Example: protein 10 with 150 grams gives 10 * 1.5 * 0.8 = 12. Ids
        // with no case, such as 22, and the explicit 8888 and 9999 cases add no column.
        ContentValues cv = new ContentValues();
        cv.put(ProductHelper.NAME_PROD, product_name);
        cv.put(ProductHelper.ID_PROD, product_id);
        cv.put(ProductHelper.VES_PROD, product_ves);
        for (int i = 0; i < NutrientArrayId.size(); i++) {
            switch (NutrientArrayId.get(i)) {
                case 0:
                    cv.put(ProductHelper.PROTEIN, NutrientArrayValue.get(i) * (product_ves / 100) * 0.8);
                    break;
                case 1:
                    cv.put(ProductHelper.FAT, NutrientArrayValue.get(i) * (product_ves / 100) / 2);
                    break;
                case 2:
                    cv.put(ProductHelper.UGLEVOD, NutrientArrayValue.get(i) * (product_ves / 100) * 0.85);
                    break;
                case 3:
                    cv.put(ProductHelper.CALORIC, NutrientArrayValue.get(i) * (product_ves / 100) * 0.7);
                    break;
                case 4:
                    cv.put(ProductHelper.VITAMIN_A, NutrientArrayValue.get(i) * (product_ves / 100) / 2);
                    break;
                case 5:
                    cv.put(ProductHelper.VITAMIN_B1, NutrientArrayValue.get(i) * (product_ves / 100) / 2);
                    break;
                case 6:
                    cv.put(ProductHelper.VITAMIN_B2, NutrientArrayValue.get(i) * (product_ves / 100) / 2);
                    break;
                case 7:
                    cv.put(ProductHelper.VITAMIN_B3, NutrientArrayValue.get(i) * (product_ves / 100) / 2);
                    break;
                case 8:
                    cv.put(ProductHelper.VITAMIN_B6, NutrientArrayValue.get(i) * (product_ves / 100) / 2);
                    break;
                case 9:
                    cv.put(ProductHelper.VITAMIN_B9, NutrientArrayValue.get(i) * (product_ves / 100) / 2);
                    break;
                case 10:
                    cv.put(ProductHelper.VITAMIN_B12, NutrientArrayValue.get(i) * (product_ves / 100) / 2);
                    break;
                case 11:
                    cv.put(ProductHelper.VITAMIN_C, NutrientArrayValue.get(i) * (product_ves / 100) / 2);
                    break;
                case 12:
                    cv.put(ProductHelper.VITAMIN_D, NutrientArrayValue.get(i) * (product_ves / 100) / 2);
                    break;
                case 13:
                    cv.put(ProductHelper.VITAMIN_E, NutrientArrayValue.get(i) * (product_ves / 100) / 2);
                    break;
                case 14:
                    cv.put(ProductHelper.VITAMIN_H, NutrientArrayValue.get(i) * (product_ves / 100) / 2);
                    break;
                case 15:
                    cv.put(ProductHelper.VITAMIN_PP, NutrientArrayValue.get(i) * (product_ves / 100) / 2);
                    break;
                case 16:
                    cv.put(ProductHelper.VITAMIN_B4, NutrientArrayValue.get(i) * (product_ves / 100) / 2);
                    break;
                case 17:
                    cv.put(ProductHelper.FERRUM, NutrientArrayValue.get(i) * (product_ves / 100) / 2);
                    break;
                case 18:
                    cv.put(ProductHelper.KALIJ, NutrientArrayValue.get(i) * (product_ves / 100) / 2);
                    break;
                case 19:
                    cv.put(ProductHelper.CALCIUM, NutrientArrayValue.get(i) * (product_ves / 100) / 2);
                    break;
                case 20:
                    cv.put(ProductHelper.SILICAT, NutrientArrayValue.get(i) * (product_ves / 100) / 2);
                    break;
                case 21:
                    cv.put(ProductHelper.MAGNIUM, NutrientArrayValue.get(i) * (product_ves / 100) / 2);
                    break;
                case 23:
                    cv.put(ProductHelper.SERA, NutrientArrayValue.get(i) * (product_ves / 100) / 2);
                    break;
                case 29:
                    cv.put(ProductHelper.IOD, NutrientArrayValue.get(i) * (product_ves / 100) / 2);
                    break;
                case 33:
                    cv.put(ProductHelper.MEDJ, NutrientArrayValue.get(i) * (product_ves / 100) / 2);
                    break;
                case 38:
                    cv.put(ProductHelper.SELEN, NutrientArrayValue.get(i) * (product_ves / 100) / 2);
                    break;
                case 41:
                    cv.put(ProductHelper.FTOR, NutrientArrayValue.get(i) * (product_ves / 100) / 2);
                    break;
                case 42:
                    cv.put(ProductHelper.CHROM, NutrientArrayValue.get(i) * (product_ves / 100) / 2);
                    break;
                case 43:
                    cv.put(ProductHelper.ZINK, NutrientArrayValue.get(i) * (product_ves / 100) / 2);
                    break;
                case 45:
                    cv.put(ProductHelper.SAHAR, NutrientArrayValue.get(i) * (product_ves / 100) * 0.9);
                    break;
                case 46:
                    cv.put(ProductHelper.VOLOKNA, NutrientArrayValue.get(i) * (product_ves / 100) / 2);
                    break;
                case 47:
                    cv.put(ProductHelper.HOLESTERIN, NutrientArrayValue.get(i) * (product_ves / 100) * 0.9);
                    break;
                case 8888:
                    break;
                case 9999:
                    break;
            }
        }
        // Adds one row per save, holding the name, product id and weight. Columns for nutrients
        // the product lacks are simply absent from cv.
        myDataBase.insert(ProductHelper.TABLE_NAME_DATEPRODUCT, null, cv);
        myDataBase.close();
        ProductHelper.close();


        // Emptied together so the three lists stay aligned by index and nothing carries into a
        // later fill.
        NutrientArrayNameId.clear();
        NutrientArrayId.clear();
        NutrientArrayValue.clear();

        Intent intent = new Intent(this, vitamain.class);
        startActivity(intent);

        // interstitial exists only when r is 1, so this check keeps a null reference from being
        // used. An ad that has not finished loading is skipped, not awaited.
        if (r == 1) {
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        }
        // Removes this screen, so Back from vitamain does not return to it.
        finish();
    }

    /**
     * Loads this product's nutrient rows, the user's language and unit flag, and all nutrient
     * names, then joins them into the three parallel lists. It appends without clearing, so
     * calling it twice would duplicate every entry. The database is closed before the label list
     * is returned.
     */
    public ArrayList DataBaseZapros() {

        ArrayList<Integer> ArrayNutrientInfo = new ArrayList<Integer>();
        ArrayList<Float> ArrayValueInfo = new ArrayList<>();
        ArrayList<Integer> IdArrayUIDNutrients = new ArrayList<>();
        ArrayList<String> ArrayNameNutrients = new ArrayList<>();
        ArrayList<String> ArrayMassaNutrients = new ArrayList<>();


        // Reads the whole info table and keeps only the rows whose product column equals
        // product_id. The filtering happens in Java, not in the query.
        Cursor cursor = myDataBase.query(ProductHelper.TABLE_NAME_INFO, new String[]{ProductHelper.NUTRIENT, ProductHelper.VALUE, ProductHelper.PRODUCT}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            int nutrient = cursor.getInt(cursor.getColumnIndex(ProductHelper.NUTRIENT));
            float value = cursor.getFloat(cursor.getColumnIndex(ProductHelper.VALUE));
            int product = cursor.getInt(cursor.getColumnIndex(ProductHelper.PRODUCT));
            if (product_id == product){
                ArrayNutrientInfo.add(nutrient);
                ArrayValueInfo.add(value);
            }

        }
        cursor.close();

        String nameColumn = ProductHelper.NAME_US;
        String language = "eng";
        // Each user row overwrites the previous values, so the last row wins. With no rows,
        // language stays eng and oz_ml keeps its initial 1.
        Cursor cursor3 = myDataBase.query(ProductHelper.TABLE_NAME_USERINFO, new String[]{ProductHelper.USER_LANGUAGE, ProductHelper.OZ_ML}, null, null, null, null, null);
        while (cursor3.moveToNext()) {
            language = cursor3.getString(cursor3.getColumnIndex(ProductHelper.USER_LANGUAGE));
            oz_ml = cursor3.getInt(cursor3.getColumnIndex(ProductHelper.OZ_ML));
        }

        TextView vitaTextView14 = (TextView) findViewById(R.id.textView14);

        // The value 1 shows gramm. Every other value shows oz.
        if (oz_ml == 1){
            vitaTextView14.setText("gramm");
        }else {
            vitaTextView14.setText("oz");
        }

        cursor3.close();


        // Picks the nutrient-name column for the stored language code. An unlisted code keeps
        // NAME_US, the column also used for eng.
        switch (language){
            case "eng":
                nameColumn = ProductHelper.NAME_US;
                break;
            case "rus":
                nameColumn = ProductHelper.NAME;
                break;
            case "zho":
                nameColumn = ProductHelper.NAME_KIT;
                break;
            case "spa":
                nameColumn = ProductHelper.NAME_ISP;
                break;
            case "hin":
                nameColumn = ProductHelper.NAME_IND;
                break;
            case "ita":
                nameColumn = ProductHelper.NAME_IT;
                break;
            case "jpn":
                nameColumn = ProductHelper.NAME_JAPON;
                break;
            case "deu":
                nameColumn = ProductHelper.NAME_NEM;
                break;
            case "fra":
                nameColumn = ProductHelper.NAME_FRAN;
                break;
            case "por":
                nameColumn = ProductHelper.NAME_PORT;
                break;
            case "ben":
                nameColumn = ProductHelper.NAME_BENG;
                break;
            case "kor":
                nameColumn = ProductHelper.NAME_KOR;
                break;
            case "tur":
                nameColumn = ProductHelper.NAME_TUR;
                break;
            case "tam":
                nameColumn = ProductHelper.NAME_TAM;
                break;
            case "pol":
                nameColumn = ProductHelper.NAME_POL;
                break;


        }


        // Sorted by the chosen name column. The join below walks the info rows in the outer loop,
        // so the output follows their order instead of this sort.
        Cursor cursor2 = myDataBase.query(ProductHelper.TABLE_NAME_NUTRIENTS, new String[]{ProductHelper.UID, nameColumn, ProductHelper.UNIT_US}, null, null, null, null, nameColumn);

        while (cursor2.moveToNext()) {

            int Id = cursor2.getInt(cursor2.getColumnIndex(ProductHelper.UID));
            String Name = cursor2.getString(cursor2.getColumnIndex(nameColumn));
            String Massa = cursor2.getString(cursor2.getColumnIndex(ProductHelper.UNIT_US));

            IdArrayUIDNutrients.add(Id);
            ArrayNameNutrients.add(Name);
            ArrayMassaNutrients.add(Massa);


        }
        cursor2.close();
        // Joins on nutrient id: for every info row, each nutrient-table row with the same UID
        // appends one entry to all three lists at once, keeping them aligned by index. Info rows
        // without a matching UID are dropped. Example: nutrient 0 with value 10.0, name Protein
        // and unit g produces Protein - 10.0 g / 100 gramm.
        for (int i=0; i< ArrayNutrientInfo.size();i++){
                for (int j=0; j<IdArrayUIDNutrients.size();j++){
                    int nutrient = ArrayNutrientInfo.get(i);
                    int uid = IdArrayUIDNutrients.get(j);
                    if (nutrient == uid) {
                        String name =ArrayNameNutrients.get(j);
                        String unit =ArrayMassaNutrients.get(j);
                        Float value = ArrayValueInfo.get(i);

                        String nameid = name+" - "+ value + " " + unit +" / 100 gramm";
                        NutrientArrayNameId.add(nameid);
                        NutrientArrayId.add(nutrient);
                        NutrientArrayValue.add(value);
                    }

            }


        }
        // Closed here, so onDobClick must open its own connection before it inserts.
        myDataBase.close();
        ProductHelper.close();


        return NutrientArrayNameId;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){

        // Back returns to vitaprod and finishes this screen without saving the entered weight.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            Intent intent = new Intent(this, vitaprod.class);
            startActivity(intent);
            finish();
        }
        // Only Back is consumed; other keys, such as volume, get the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }




}
