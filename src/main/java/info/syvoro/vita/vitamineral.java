/*
 * Builds a screen that compares, for each nutrient, the total summed over every row of the product
 * table with a daily target computed for the user, and lists per-product amounts of one nutrient
 * when a line is tapped. onCreate calls zapusk once. zapusk opens the database, sums all nutrient
 * columns, reads the user's profile and the matching row of stored norms, derives the remaining
 * targets and formats one line per known nutrient uid into ArrayVitaMineral, which backs the
 * ListView. A tap maps the list position to a column constant in eda. otvet then queries that
 * column for all products into ArrayOtvet, which the click handler copies into a dialog and
 * clears. Back opens the main screen and, on launches that loaded an interstitial, shows it.
 */
package info.syvoro.vita;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Random;

/**
 * Its state lives in public fields shared by onCreate, the click listener, zapusk, otvet and
 * onKeyDown. Each new instance starts with empty lists and runs zapusk again from onCreate.
 */
public class vitamineral extends Activity  {

    /**
     * Reassigned to a new helper by every zapusk and otvet call. The click handler reads
     * column-name constants through this field, and by then zapusk has already assigned it.
     */
    public ProductDataBaseHelper ProductHelper;
    /**
     * Opened only inside zapusk and otvet, and both close it before returning, so between calls it
     * refers to a closed database.
     */
    public SQLiteDatabase myDataBase;
    /**
     * Display lines for the ListView, filled by zapusk before the adapter in onCreate is created
     * over this list.
     */
    public ArrayList<String> ArrayVitaMineral= new ArrayList<String>();
    /**
     * Result lines for the tapped nutrient. otvet appends to it and the click handler empties it
     * after copying, so it is empty between taps.
     */
    public ArrayList<String> ArrayOtvet= new ArrayList<String>();
    /**
     * Holds the nutrient uid of every line added to ArrayVitaMineral, in the same order, so index
     * k here belongs to list position k.
     */
    public ArrayList<Integer> ArrayOtvetId= new ArrayList<Integer>();
    /**
     * ArrayName and ArrayId are parallel lists: entry i of each comes from the same row of the
     * nutrients table.
     */
    public ArrayList<String> ArrayName=new ArrayList<String>();
    public ArrayList<Integer> ArrayId=new ArrayList<Integer>();
    /**
     * Result of the draw in onCreate. onKeyDown checks it again because interstitial is only
     * created when r is 1.
     */
    public int r=0;
    /**
     * Column name chosen by the most recent list tap. It keeps its previous value, null before the
     * first tap, when the position has no case in the switch.
     */
    public String eda=null;
    /**
     * Incremented once per product row read in zapusk. As a field it is never reset, so another
     * zapusk call would keep counting on top of the first.
     */
    public int kolProd;
    /**
     * Created only when r is 1; on the other launches it stays null.
     */
    public InterstitialAd interstitial;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vitamineral);
        ListView Lvvitamineral=(ListView) findViewById(R.id.listView2);

        // Interstitial ad is loaded only in one of four launches
        Random random = new Random();
        // nextInt(4) yields 0, 1, 2 or 3 with equal chance, and only the value 1 leads to an ad.
        r = random.nextInt(4);
        if (r==1){
            interstitial= new InterstitialAd(this);
            interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            AdRequest adRequest = new AdRequest.Builder().build();
            // Loading runs asynchronously, so the ad can only be shown later, from onKeyDown, once
            // isLoaded reports true.
            interstitial.loadAd(adRequest);
        }

        // Must run before the adapter is built, because zapusk is what fills ArrayVitaMineral with
        // the lines to display.
        zapusk();
        // simple_list_item_1 shows each string as one text row, in the order of the list.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, ArrayVitaMineral);
        Lvvitamineral.setAdapter(adapter);

        Lvvitamineral.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View itemClicked, int position,
                                    long id) {



                // position is the index into ArrayVitaMineral, whose order follows the nutrient
                // table rows that zapusk kept. eda is picked from this index alone through a fixed
                // set of 32 cases: a tap on the first line, position 0, sets eda to the PROTEIN
                // column, and position 31 sets it to HOLESTERIN.
                switch (position){
                    case 0:
                        eda=ProductHelper.PROTEIN;
                        break;
                    case 1:
                        eda=ProductHelper.FAT;
                        break;
                    case 2:
                        eda=ProductHelper.UGLEVOD;
                        break;
                    case 3:
                        eda=ProductHelper.CALORIC;
                        break;
                    case 4:
                        eda=ProductHelper.VITAMIN_A;
                        break;
                    case 5:
                        eda=ProductHelper.VITAMIN_B1;
                        break;
                    case 6:
                        eda=ProductHelper.VITAMIN_B2;
                        break;
                    case 7:
                        eda=ProductHelper.VITAMIN_B3;
                        break;
                    case 8:
                        eda=ProductHelper.VITAMIN_B6;
                        break;
                    case 9:
                        eda=ProductHelper.VITAMIN_B9;
                        break;
                    case 10:
                        eda=ProductHelper.VITAMIN_B12;
                        break;
                    case 11:
                        eda=ProductHelper.VITAMIN_C;
                        break;
                    case 12:
                        eda=ProductHelper.VITAMIN_D;
                        break;
                    case 13:
                        eda=ProductHelper.VITAMIN_E;
                        break;
                    case 14:
                        eda=ProductHelper.VITAMIN_H;
                        break;
                    case 15:
                        eda=ProductHelper.VITAMIN_PP;
                        break;
                    case 16:
                        eda=ProductHelper.VITAMIN_B4;
                        break;
                    case 17:
                        eda=ProductHelper.FERRUM;
                        break;
                    case 18:
                        eda=ProductHelper.KALIJ;
                        break;
                    case 19:
                        eda=ProductHelper.CALCIUM;
                        break;
                    case 20:
                        eda=ProductHelper.SILICAT;
                        break;
                    case 21:
                        eda=ProductHelper.MAGNIUM;
                        break;
                    case 22:
                        eda=ProductHelper.SERA;
                        break;
                    case 23:
                        eda=ProductHelper.IOD;
                        break;
                    case 24:
                        eda=ProductHelper.MEDJ;
                        break;
                    case 25:
                        eda=ProductHelper.SELEN;
                        break;
                    case 26:
                        eda=ProductHelper.FTOR;
                        break;
                    case 27:
                        eda=ProductHelper.CHROM;
                        break;
                    case 28:
                        eda=ProductHelper.ZINK;
                        break;
                    case 29:
                        eda=ProductHelper.SAHAR;
                        break;
                    case 30:
                        eda=ProductHelper.VOLOKNA;
                        break;
                    case 31:
                        eda=ProductHelper.HOLESTERIN;
                        break;

                }

                // otvet reads the column named by eda, so eda has to be assigned first. otvet
                // appends to ArrayOtvet rather than replacing its contents.
                otvet();
                AlertDialog.Builder ad;
                ad = new AlertDialog.Builder(vitamineral.this);
                // setItems takes an array, so the list is copied entry by entry. For three
                // products the array has three entries in cursor order.
                String[] items=new String[ArrayOtvet.size()];
                for (int i=0; i<ArrayOtvet.size();i++){
                    items[i]=ArrayOtvet.get(i);
                }
                // The listener does nothing, so tapping an entry only closes the list dialog, as
                // such dialogs do by default.
                ad.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                // Cleared after the copy and before show, because the dialog keeps its own array.
                // Without this, the next tap's results would be appended after these.
                ArrayOtvet.clear();
                ad.show();


            }
        });
    }


    /**
     * Starts vitarecom without calling finish, so this activity stays on the back stack underneath
     * it.
     */
    public void onNazadClick(View v) {
        Intent intent = new Intent(this, vitarecom.class);
        startActivity(intent);
    }
    /**
     * Builds one "name - value" line per product for the column held in eda. It returns the
     * ArrayOtvet field itself, which it appends to and does not reset.
     */
    public ArrayList otvet(){

        // Each call creates its own helper and closes it before returning, so no database
        // connection is held between taps.
        ProductHelper = new ProductDataBaseHelper(this);
        myDataBase = ProductHelper.openDataBase();
        // Selects the eda column together with NAME_PROD and VES_PROD, with no filter and no
        // ordering, so the lines come out in whatever order the table returns.
        Cursor cursor = myDataBase.query(ProductHelper.TABLE_NAME_DATEPRODUCT, new String[] { eda, ProductHelper.NAME_PROD, ProductHelper.VES_PROD}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex(ProductHelper.NAME_PROD));
            Double ves = cursor.getDouble(cursor.getColumnIndex(ProductHelper.VES_PROD));
            Float value = cursor.getFloat(cursor.getColumnIndex(eda));
            // String.format with %.2f uses the default locale, so a value of 3.5 appears as 3.50
            // or 3,50 depending on the device.
            ArrayOtvet.add(name+" - "+ String.format("%.2f", value));

        }

        // Closed in dependency order: first the cursor, then the database it reads from, then the
        // helper that opened it.
        cursor.close();
        myDataBase.close();
        ProductHelper.close();
        return ArrayOtvet;
    }

    /**
     * Produces everything the list shows: column totals over all products, the user's profile,
     * daily targets, and one formatted line per nutrient uid that has a case below. It returns
     * ArrayVitaMineral, the same field it fills, so a second call would append a second set of
     * lines.
     */
    public ArrayList zapusk(){

        ProductHelper = new ProductDataBaseHelper(this);
        myDataBase = ProductHelper.openDataBase();


        // One float accumulator per product column, each starting at 0, so an empty product table
        // yields totals of 0.0.
        float flProtein = 0,flFat = 0,flUglevod = 0,flCaloric = 0,flVitaA = 0,flVitaB1 = 0,flVitaB2 = 0,flVitaB3 = 0,flVitaB6 = 0,flVitaB9 = 0,flVitaB12 = 0,
                flVitaC = 0,flVitaD = 0,flVitaE = 0,flVitaH = 0,flVitaPP = 0,flVitaB4 = 0,flFerrum = 0,flKalij = 0,flCalcium = 0,flSilicat = 0,flMagnium = 0,flSera = 0,flIod = 0,
                flMedj = 0,flSelen = 0,flFtor = 0,flChrom = 0,flZink = 0,flSahar = 0,flVolokna = 0,flHolesterin = 0;

        // Fetches all 32 nutrient columns for every product with no selection, so the totals cover
        // the whole table.
        Cursor cursor = myDataBase.query(ProductHelper.TABLE_NAME_DATEPRODUCT, new String[] {ProductHelper.PROTEIN, ProductHelper.FAT, ProductHelper.UGLEVOD,
                ProductHelper.CALORIC, ProductHelper.VITAMIN_A, ProductHelper.VITAMIN_B1, ProductHelper.VITAMIN_B2, ProductHelper.VITAMIN_B3, ProductHelper.VITAMIN_B6,
                ProductHelper.VITAMIN_B9, ProductHelper.VITAMIN_B12, ProductHelper.VITAMIN_C, ProductHelper.VITAMIN_D, ProductHelper.VITAMIN_E, ProductHelper.VITAMIN_H,
                ProductHelper.VITAMIN_PP, ProductHelper.VITAMIN_B4, ProductHelper.FERRUM, ProductHelper.KALIJ, ProductHelper.CALCIUM, ProductHelper.SILICAT,
                ProductHelper.MAGNIUM, ProductHelper.SERA, ProductHelper.IOD,ProductHelper.MEDJ, ProductHelper.SELEN, ProductHelper.FTOR, ProductHelper.CHROM, ProductHelper.ZINK,
                ProductHelper.SAHAR, ProductHelper.VOLOKNA, ProductHelper.HOLESTERIN }, null, null, null, null, null);
        while (cursor.moveToNext()) {

            kolProd++;

            // Each column is summed over all rows. For two rows with protein 2.5 and 4.0,
            // flProtein ends at 6.5.
            flProtein += cursor.getFloat(cursor.getColumnIndex(ProductHelper.PROTEIN));
            flFat += cursor.getFloat(cursor.getColumnIndex(ProductHelper.FAT));
            flUglevod += cursor.getFloat(cursor.getColumnIndex(ProductHelper.UGLEVOD));
            flCaloric +=  cursor.getFloat(cursor.getColumnIndex(ProductHelper.CALORIC));
            flVitaA +=  cursor.getFloat(cursor.getColumnIndex(ProductHelper.VITAMIN_A));
            flVitaB1 +=  cursor.getFloat(cursor.getColumnIndex(ProductHelper.VITAMIN_B1));
            flVitaB2 +=  cursor.getFloat(cursor.getColumnIndex(ProductHelper.VITAMIN_B2));
            flVitaB3 +=  cursor.getFloat(cursor.getColumnIndex(ProductHelper.VITAMIN_B3));
            flVitaB6 +=  cursor.getFloat(cursor.getColumnIndex(ProductHelper.VITAMIN_B6));
            flVitaB9 +=  cursor.getFloat(cursor.getColumnIndex(ProductHelper.VITAMIN_B9));
            flVitaB12 +=  cursor.getFloat(cursor.getColumnIndex(ProductHelper.VITAMIN_B12));
            flVitaC +=  cursor.getFloat(cursor.getColumnIndex(ProductHelper.VITAMIN_C));
            flVitaD +=  cursor.getFloat(cursor.getColumnIndex(ProductHelper.VITAMIN_D));
            flVitaE +=  cursor.getFloat(cursor.getColumnIndex(ProductHelper.VITAMIN_E));
            flVitaH +=  cursor.getFloat(cursor.getColumnIndex(ProductHelper.VITAMIN_H));
            flVitaPP +=  cursor.getFloat(cursor.getColumnIndex(ProductHelper.VITAMIN_PP));
            flVitaB4 +=  cursor.getFloat(cursor.getColumnIndex(ProductHelper.VITAMIN_B4));
            flFerrum +=  cursor.getFloat(cursor.getColumnIndex(ProductHelper.FERRUM));
            flKalij +=  cursor.getFloat(cursor.getColumnIndex(ProductHelper.KALIJ));
            flCalcium +=  cursor.getFloat(cursor.getColumnIndex(ProductHelper.CALCIUM));
            // Columns are found by name through getColumnIndex, so these lines do not need to
            // follow the projection order; MAGNIUM and SILICAT are read here in the reverse of
            // their query order.
            flMagnium +=  cursor.getFloat(cursor.getColumnIndex(ProductHelper.MAGNIUM));
            flSilicat +=  cursor.getFloat(cursor.getColumnIndex(ProductHelper.SILICAT));
            flSera +=  cursor.getFloat(cursor.getColumnIndex(ProductHelper.SERA));
            flIod +=  cursor.getFloat(cursor.getColumnIndex(ProductHelper.IOD));
            flMedj +=  cursor.getFloat(cursor.getColumnIndex(ProductHelper.MEDJ));
            flSelen +=  cursor.getFloat(cursor.getColumnIndex(ProductHelper.SELEN));
            flFtor +=  cursor.getFloat(cursor.getColumnIndex(ProductHelper.FTOR));
            flChrom +=  cursor.getFloat(cursor.getColumnIndex(ProductHelper.CHROM));
            flZink +=  cursor.getFloat(cursor.getColumnIndex(ProductHelper.ZINK));
            flSahar +=  cursor.getFloat(cursor.getColumnIndex(ProductHelper.SAHAR));
            flVolokna +=  cursor.getFloat(cursor.getColumnIndex(ProductHelper.VOLOKNA));
            flHolesterin +=  cursor.getFloat(cursor.getColumnIndex(ProductHelper.HOLESTERIN));
        }
        cursor.close();

        // Defaults that apply when the user-info table has no rows: language "eng", age 1, weight
        // 1.1, user_pol 1 and user_beremen 0. With weight 1.1 the fat target becomes 0.88.
        String language="eng";
        int user_vosrast=1, user_pol_uservitamin, user_vosrast_uservitamin, user_vosrast_max_uservitamin;
        Double user_ves=1.1;
        Integer user_pol=1, user_beremen=0;
        // Norms read from the user-vitamin table. They stay 0 unless a row matches the profile.
        double flVitaANorma=0,flVitaB1Norma=0,flVitaB2Norma=0,flVitaB3Norma=0,flVitaB6Norma=0,flVitaB9Norma=0,flVitaB12Norma=0,flVitaCNorma=0,flVitaDNorma=0,flVitaENorma=0,flFerrumNorma=0,flKalijNorma=0,flCalciumNorma=0,flMagniumNorma=0,flIodNorma=0,flMedjNorma=0,flSelenNorma=0,flFtorNorma=0,flChromNorma=0,flZinkNorma=0;
        Cursor cursor3 = myDataBase.query(ProductHelper.TABLE_NAME_USERINFO, new String[]{ProductHelper.USER_LANGUAGE, ProductHelper.USER_VES,ProductHelper.USER_VOSRAST,ProductHelper.USER_POL_MALE,
                ProductHelper.USER_BEREMEN},null,null,null,null,null);
        // Each row overwrites the values from the one before, so when there are several rows the
        // last one read is used.
        while (cursor3.moveToNext()){
            language =  cursor3.getString(cursor3.getColumnIndex(ProductHelper.USER_LANGUAGE));
            user_vosrast =  cursor3.getInt(cursor3.getColumnIndex(ProductHelper.USER_VOSRAST));
            user_ves =  cursor3.getDouble(cursor3.getColumnIndex(ProductHelper.USER_VES));
            user_pol =  cursor3.getInt(cursor3.getColumnIndex(ProductHelper.USER_POL_MALE));
            user_beremen =  cursor3.getInt(cursor3.getColumnIndex(ProductHelper.USER_BEREMEN));
        }
        cursor3.close();


        // Daily norms for the user's sex and age range
        Cursor cursor4 = myDataBase.query(ProductHelper.TABLE_NAME_USERVITAMIN, new String[]{ProductHelper.VITAMIN_A, ProductHelper.VITAMIN_B1, ProductHelper.VITAMIN_B2, ProductHelper.VITAMIN_B3, ProductHelper.VITAMIN_B6, ProductHelper.VITAMIN_B9,
                ProductHelper.VITAMIN_B12, ProductHelper.VITAMIN_C, ProductHelper.VITAMIN_D, ProductHelper.VITAMIN_E, ProductHelper.FERRUM, ProductHelper.KALIJ, ProductHelper.CALCIUM, ProductHelper.MAGNIUM, ProductHelper.IOD, ProductHelper.MEDJ,
                ProductHelper.SELEN, ProductHelper.FTOR, ProductHelper.CHROM, ProductHelper.ZINK, ProductHelper.USER_POL_MALE, ProductHelper.USER_VOSRAST, ProductHelper.USER_VOSRAST_MAX },null,null,null,null,null);
        // A row matches when its USER_POL_MALE equals user_pol and the user's age lies in the
        // half-open range from USER_VOSRAST up to, but not including, USER_VOSRAST_MAX. At age 30,
        // a row for 19 to 50 matches and a row for 50 to 200 does not; at exactly 50 only the
        // second matches.
        while (cursor4.moveToNext()){

            user_pol_uservitamin = cursor4.getInt(cursor4.getColumnIndex(ProductHelper.USER_POL_MALE));
            user_vosrast_uservitamin = cursor4.getInt(cursor4.getColumnIndex(ProductHelper.USER_VOSRAST));
            user_vosrast_max_uservitamin = cursor4.getInt(cursor4.getColumnIndex(ProductHelper.USER_VOSRAST_MAX));

            // If several rows match, the last one wins. If none match, all twenty norms stay 0 and
            // the list shows an optimum of 0.0 for them.
            if (user_pol.equals(user_pol_uservitamin) && user_vosrast>=user_vosrast_uservitamin && user_vosrast< user_vosrast_max_uservitamin){
                flVitaANorma = cursor4.getFloat(cursor4.getColumnIndex(ProductHelper.VITAMIN_A));
                flVitaB1Norma = cursor4.getFloat(cursor4.getColumnIndex(ProductHelper.VITAMIN_B1));
                flVitaB2Norma = cursor4.getFloat(cursor4.getColumnIndex(ProductHelper.VITAMIN_B2));
                flVitaB3Norma = cursor4.getFloat(cursor4.getColumnIndex(ProductHelper.VITAMIN_B3));
                flVitaB6Norma = cursor4.getFloat(cursor4.getColumnIndex(ProductHelper.VITAMIN_B6));
                flVitaB9Norma = cursor4.getFloat(cursor4.getColumnIndex(ProductHelper.VITAMIN_B9));
                flVitaB12Norma = cursor4.getFloat(cursor4.getColumnIndex(ProductHelper.VITAMIN_B12));
                flVitaCNorma = cursor4.getFloat(cursor4.getColumnIndex(ProductHelper.VITAMIN_C));
                flVitaDNorma = cursor4.getFloat(cursor4.getColumnIndex(ProductHelper.VITAMIN_D));
                flVitaENorma = cursor4.getFloat(cursor4.getColumnIndex(ProductHelper.VITAMIN_E));
                flFerrumNorma = cursor4.getFloat(cursor4.getColumnIndex(ProductHelper.FERRUM));
                flKalijNorma = cursor4.getFloat(cursor4.getColumnIndex(ProductHelper.KALIJ));
                flCalciumNorma = cursor4.getFloat(cursor4.getColumnIndex(ProductHelper.CALCIUM));
                flMagniumNorma = cursor4.getFloat(cursor4.getColumnIndex(ProductHelper.MAGNIUM));
                flIodNorma = cursor4.getFloat(cursor4.getColumnIndex(ProductHelper.IOD));
                flMedjNorma = cursor4.getFloat(cursor4.getColumnIndex(ProductHelper.MEDJ));
                flSelenNorma = cursor4.getFloat(cursor4.getColumnIndex(ProductHelper.SELEN));
                flFtorNorma = cursor4.getFloat(cursor4.getColumnIndex(ProductHelper.FTOR));
                flChromNorma = cursor4.getFloat(cursor4.getColumnIndex(ProductHelper.CHROM));
                flZinkNorma = cursor4.getFloat(cursor4.getColumnIndex(ProductHelper.ZINK));


            }
        }
        cursor4.close();


        // These twelve targets are not read from the table. Six are copied or derived from other
        // norms, and six come from the user's weight.
        double flVitaHNorma, flVitaPPNorma, flVitaB4Norma, flSilicatNorma,flSeraNorma, flHolesterinNorma, flFatNorma, flProteinNorma, flUglevodNorma, flSaharNorma, flVoloknaNorma, flCaloricNorma;
        // flVitaHNorma copies the IOD norm, flVitaPPNorma the B3 norm, flVitaB4Norma the MAGNIUM
        // norm, flSilicatNorma the FERRUM norm and flHolesterinNorma the B9 norm. The copies are
        // taken before the pregnancy scaling, which then scales each copy and its source
        // separately.
        flVitaHNorma = flIodNorma;
        flVitaPPNorma = flVitaB3Norma;
        flVitaB4Norma =  flMagniumNorma;
        flSilicatNorma = flFerrumNorma;
        // A MEDJ norm of 1.0 gives 1000 / 1.5, about 666.7.
        flSeraNorma = flMedjNorma*1000/1.5;
        flHolesterinNorma = flVitaB9Norma;
        // Targets based on weight. For user_ves 70 this gives fat 56, protein 91, uglevod 280,
        // sahar 70 and volokna about 23.3.
        flFatNorma = user_ves*0.8;
        flProteinNorma = user_ves*1.3;
        flUglevodNorma = user_ves*4;
        flSaharNorma = user_ves;
        flVoloknaNorma = user_ves/3;
        // Protein, fat and uglevod are weighted 4, 9 and 4. In the 70 example, 91*4 + 56*9 + 280*4
        // = 364 + 504 + 1120 = 1988.
        flCaloricNorma = flProteinNorma*4+flFatNorma*9+flUglevodNorma*4;
        // Only when user_beremen is exactly 1 is every target scaled. The calorie target was
        // computed before this step and is scaled by the same 1.4 as its inputs, so it equals a
        // recomputation from the scaled protein, fat and uglevod: 1988 becomes 2783.2.
        if (user_beremen==1){
            flCaloricNorma = flCaloricNorma*1.4;
            flVitaHNorma = flVitaHNorma*1.4;
            flVitaPPNorma = flVitaPPNorma*1.4;
            flVitaB4Norma = flVitaB4Norma*1.4;
            flSilicatNorma = flSilicatNorma*1.4;
            flSeraNorma = flSeraNorma*1.4;
            flHolesterinNorma = flHolesterinNorma*1.4;
            flFatNorma = flFatNorma*1.4;
            flProteinNorma = flProteinNorma*1.4;
            flUglevodNorma = flUglevodNorma*1.4;
            // flSaharNorma is the one target scaled by 1.3 instead of 1.4, so 70 becomes 91.
            flSaharNorma = flSaharNorma*1.3;
            flVoloknaNorma = flVoloknaNorma*1.4;
            flVitaANorma = flVitaANorma* 1.4;
            flVitaB1Norma = flVitaB1Norma* 1.4;
            flVitaB2Norma = flVitaB2Norma* 1.4;
            flVitaB3Norma = flVitaB3Norma* 1.4;
            flVitaB6Norma = flVitaB6Norma* 1.4;
            flVitaB9Norma = flVitaB9Norma* 1.4;
            flVitaB12Norma = flVitaB12Norma* 1.4;
            flVitaCNorma = flVitaCNorma* 1.4;
            flVitaDNorma = flVitaDNorma* 1.4;
            flVitaENorma = flVitaENorma* 1.4;
            flFerrumNorma = flFerrumNorma* 1.4;
            flKalijNorma = flKalijNorma* 1.4;
            flCalciumNorma = flCalciumNorma* 1.4;
            flMagniumNorma = flMagniumNorma* 1.4;
            flIodNorma = flIodNorma* 1.4;
            flMedjNorma = flMedjNorma* 1.4;
            flSelenNorma = flSelenNorma* 1.4;
            flFtorNorma = flFtorNorma* 1.4;
            flChromNorma = flChromNorma* 1.4;
            flZinkNorma = flZinkNorma* 1.4;
        }


        // NAME_US is the fallback: a language code without a matching case below leaves this
        // column in place.
        String  nameColumn=ProductHelper.NAME_US;
        // language must not be null here, because a switch on a null String throws
        // NullPointerException.
        switch (language){
            // A String switch compares with equals, so matching is case-sensitive and a value such
            // as "ENG" keeps the NAME_US fallback.
            case "rus":
                nameColumn=ProductHelper.NAME;
                break;
            case "eng":
                nameColumn=ProductHelper.NAME_US;
                break;
            case "deu":
                nameColumn=ProductHelper.NAME_NEM;
                break;
            case "fra":
                nameColumn=ProductHelper.NAME_FRAN;
                break;
            case "ita":
                nameColumn=ProductHelper.NAME_IT;
                break;
            case "pol":
                nameColumn=ProductHelper.NAME_POL;
                break;
            case "por":
                nameColumn=ProductHelper.NAME_PORT;
                break;
            case "spa":
                nameColumn=ProductHelper.NAME_ISP;
                break;
            case "tur":
                nameColumn=ProductHelper.NAME_TUR;
                break;
            case "hin":
                nameColumn=ProductHelper.NAME_IND;
                break;
            case "ben":
                nameColumn=ProductHelper.NAME_BENG;
                break;
            case "jpn":
                nameColumn=ProductHelper.NAME_JAPON;
                break;
            case "kor":
                nameColumn=ProductHelper.NAME_KOR;
                break;
            case "zho":
                nameColumn=ProductHelper.NAME_KIT;
                break;
            case "tam":
                nameColumn=ProductHelper.NAME_TAM;
                break;
        }

        // Reads the localized name and UID of every nutrient row. The order of these rows becomes
        // the order of the displayed list.
        Cursor cursor2 = myDataBase.query(ProductHelper.TABLE_NAME_NUTRIENTS, new String[] {nameColumn, ProductHelper.UID }, null, null, null, null, null);
        while (cursor2.moveToNext()) {
            String nutr = cursor2.getString(cursor2.getColumnIndex(nameColumn));
            Integer uid = cursor2.getInt(cursor2.getColumnIndex(ProductHelper.UID));
            ArrayName.add(nutr);
            ArrayId.add(uid);
        }
        cursor2.close();

        // Walks the two parallel lists and adds a line only for uids whose case builds one. Other
        // uids add neither a line nor an ArrayOtvetId entry, so later list positions move up past
        // them.
        for (int i=0; i<ArrayName.size();i++)
        {
            // The uid decides which total and which target are shown. For uid 0 with a protein
            // total of 6.5 and a target of 91, the line is the name followed by "- 6.5 (you day
            // optimum: 91.0)", with the decimal separator set by the default locale.
            switch (ArrayId.get(i)){
                case 0:
                    ArrayVitaMineral.add(ArrayName.get(i)+" - " + String.format("%.1f", flProtein)+" (you day optimum: " + String.format("%.1f", flProteinNorma)+")");
                    ArrayOtvetId.add(ArrayId.get(i));
                    break;
                case 1:
                    ArrayVitaMineral.add(ArrayName.get(i)+" - " + String.format("%.1f", flFat)+" (you day optimum: " + String.format("%.1f", flFatNorma)+")");
                    ArrayOtvetId.add(ArrayId.get(i));
                    break;
                case 2:
                    ArrayVitaMineral.add(ArrayName.get(i)+" - " + String.format("%.1f", flUglevod)+" (you day optimum: " + String.format("%.1f", flUglevodNorma)+")");
                    ArrayOtvetId.add(ArrayId.get(i));
                    break;
                case 3:
                    ArrayVitaMineral.add(ArrayName.get(i)+" - " + String.format("%.1f", flCaloric)+" (you day optimum: " + String.format("%.1f", flCaloricNorma)+")");
                    ArrayOtvetId.add(ArrayId.get(i));
                    break;
                case 4:
                    ArrayVitaMineral.add(ArrayName.get(i)+" - " + String.format("%.1f", flVitaA)+" (you day optimum: " + String.format("%.1f", flVitaANorma)+")");
                    ArrayOtvetId.add(ArrayId.get(i));
                    break;
                case 5:
                    ArrayVitaMineral.add(ArrayName.get(i)+" - " + String.format("%.1f", flVitaB1)+" (you day optimum: " + String.format("%.1f", flVitaB1Norma)+")");
                    ArrayOtvetId.add(ArrayId.get(i));
                    break;
                case 6:
                    ArrayVitaMineral.add(ArrayName.get(i)+" - " + String.format("%.1f", flVitaB2)+" (you day optimum: " + String.format("%.1f", flVitaB2Norma)+")");
                    ArrayOtvetId.add(ArrayId.get(i));
                    break;
                case 7:
                    ArrayVitaMineral.add(ArrayName.get(i)+" - " + String.format("%.1f", flVitaB3)+" (you day optimum: " + String.format("%.1f", flVitaB3Norma)+")");
                    ArrayOtvetId.add(ArrayId.get(i));
                    break;
                case 8:
                    ArrayVitaMineral.add(ArrayName.get(i)+" - " + String.format("%.1f", flVitaB6)+" (you day optimum: " + String.format("%.1f", flVitaB6Norma)+")");
                    ArrayOtvetId.add(ArrayId.get(i));
                    break;
                case 9:
                    ArrayVitaMineral.add(ArrayName.get(i)+" - " + String.format("%.1f", flVitaB9)+" (you day optimum: " + String.format("%.1f", flVitaB9Norma)+")");
                    ArrayOtvetId.add(ArrayId.get(i));
                    break;
                case 10:
                    ArrayVitaMineral.add(ArrayName.get(i)+" - " + String.format("%.1f", flVitaB12)+" (you day optimum: " + String.format("%.1f", flVitaB12Norma)+")");
                    ArrayOtvetId.add(ArrayId.get(i));
                    break;
                case 11:
                    ArrayVitaMineral.add(ArrayName.get(i)+" - " + String.format("%.1f", flVitaC)+" (you day optimum: " + String.format("%.1f", flVitaCNorma)+")");
                    ArrayOtvetId.add(ArrayId.get(i));
                    break;
                case 12:
                    ArrayVitaMineral.add(ArrayName.get(i)+" - " + String.format("%.1f", flVitaD)+" (you day optimum: " + String.format("%.1f", flVitaDNorma)+")");
                    ArrayOtvetId.add(ArrayId.get(i));
                    break;
                case 13:
                    ArrayVitaMineral.add(ArrayName.get(i)+" - " + String.format("%.1f", flVitaE)+" (you day optimum: " + String.format("%.1f", flVitaENorma)+")");
                    ArrayOtvetId.add(ArrayId.get(i));
                    break;
                case 14:
                    ArrayVitaMineral.add(ArrayName.get(i)+" - " + String.format("%.1f", flVitaH)+" (you day optimum: " + String.format("%.1f", flVitaHNorma)+")");
                    ArrayOtvetId.add(ArrayId.get(i));
                    break;
                case 15:
                    ArrayVitaMineral.add(ArrayName.get(i)+" - " + String.format("%.1f", flVitaPP)+" (you day optimum: " + String.format("%.1f", flVitaPPNorma)+")");
                    ArrayOtvetId.add(ArrayId.get(i));
                    break;
                case 16:
                    ArrayVitaMineral.add(ArrayName.get(i)+" - " + String.format("%.1f", flVitaB4)+" (you day optimum: " + String.format("%.1f", flVitaB4Norma)+")");
                    ArrayOtvetId.add(ArrayId.get(i));
                    break;
                case 17:
                    ArrayVitaMineral.add(ArrayName.get(i)+" - " + String.format("%.1f", flFerrum)+" (you day optimum: " + String.format("%.1f", flFerrumNorma)+")");
                    ArrayOtvetId.add(ArrayId.get(i));
                    break;
                case 18:
                    ArrayVitaMineral.add(ArrayName.get(i)+" - " + String.format("%.1f", flKalij)+" (you day optimum: " + String.format("%.1f", flKalijNorma)+")");
                    ArrayOtvetId.add(ArrayId.get(i));
                    break;
                case 19:
                    ArrayVitaMineral.add(ArrayName.get(i)+" - " + String.format("%.1f", flCalcium)+" (you day optimum: " + String.format("%.1f", flCalciumNorma)+")");
                    ArrayOtvetId.add(ArrayId.get(i));
                    break;
                case 20:
                    ArrayVitaMineral.add(ArrayName.get(i)+" - " + String.format("%.1f", flSilicat)+" (you day optimum: " + String.format("%.1f", flSilicatNorma)+")");
                    ArrayOtvetId.add(ArrayId.get(i));
                    break;
                case 21:
                    ArrayVitaMineral.add(ArrayName.get(i)+" - " + String.format("%.1f", flMagnium)+" (you day optimum: " + String.format("%.1f", flMagniumNorma)+")");
                    ArrayOtvetId.add(ArrayId.get(i));
                    break;
                // Uids 22, 24 to 28, 30 to 32, 34 to 37, 39, 40 and 44 add no line. Taken
                // together, the remaining cases show each of the 32 totals exactly once.
                case 22:
                    break;
                case 23:
                    // Here uid 23 shows the SERA pair, uid 29 the IOD pair, uid 33 the MEDJ pair
                    // and uid 38 the SELEN pair, and further down uids 41 to 43 and 45 to 47 show
                    // FTOR, CHROM, ZINK, SAHAR, VOLOKNA and HOLESTERIN.
                    ArrayVitaMineral.add(ArrayName.get(i)+" - " + String.format("%.1f", flSera)+" (you day optimum: " + String.format("%.1f", flSeraNorma)+")");
                    ArrayOtvetId.add(ArrayId.get(i));
                    break;
                case 24:
                    break;
                case 25:
                    break;
                case 26:
                    break;
                case 27:
                    break;
                case 28:
                    break;
                case 29:
                    ArrayVitaMineral.add(ArrayName.get(i)+" - " + String.format("%.1f", flIod)+" (you day optimum: " + String.format("%.1f", flIodNorma)+")");
                    ArrayOtvetId.add(ArrayId.get(i));
                    break;
                case 30:
                    break;
                case 31:
                    break;
                case 32:
                    break;
                case 33:
                    ArrayVitaMineral.add(ArrayName.get(i)+" - " + String.format("%.1f", flMedj)+" (you day optimum: " + String.format("%.1f", flMedjNorma)+")");
                    ArrayOtvetId.add(ArrayId.get(i));
                    break;
                case 34:
                    break;
                case 35:
                    break;
                case 36:
                    break;
                case 37:
                    break;
                case 38:
                    ArrayVitaMineral.add(ArrayName.get(i)+" - " + String.format("%.1f", flSelen)+" (you day optimum: " + String.format("%.1f", flSelenNorma)+")");
                    ArrayOtvetId.add(ArrayId.get(i));
                    break;
                case 39:
                    break;
                case 40:
                    break;
                case 41:
                    ArrayVitaMineral.add(ArrayName.get(i)+" - " + String.format("%.1f", flFtor )+" (you day optimum: " + String.format("%.1f", flFtorNorma)+")");
                    ArrayOtvetId.add(ArrayId.get(i));
                    break;
                case 42:
                    ArrayVitaMineral.add(ArrayName.get(i)+" - " + String.format("%.1f", flChrom)+" (you day optimum: " + String.format("%.1f", flChromNorma)+")");
                    ArrayOtvetId.add(ArrayId.get(i));
                    break;
                case 43:
                    ArrayVitaMineral.add(ArrayName.get(i)+" - " + String.format("%.1f", flZink)+" (you day optimum: " + String.format("%.1f", flZinkNorma)+")");
                    ArrayOtvetId.add(ArrayId.get(i));
                    break;
                case 44:
                    break;
                case 45:
                    ArrayVitaMineral.add(ArrayName.get(i)+" - " + String.format("%.1f", flSahar)+" (you day optimum: " + String.format("%.1f", flSaharNorma)+")");
                    ArrayOtvetId.add(ArrayId.get(i));
                    break;
                case 46:
                    ArrayVitaMineral.add(ArrayName.get(i)+" - " + String.format("%.1f", flVolokna)+" (you day optimum: " + String.format("%.1f", flVoloknaNorma)+")");
                    ArrayOtvetId.add(ArrayId.get(i));
                    break;
                case 47:
                    ArrayVitaMineral.add(ArrayName.get(i)+" - " + String.format("%.1f", flHolesterin)+" (you day optimum: " + String.format("%.1f", flHolesterinNorma)+")");
                    ArrayOtvetId.add(ArrayId.get(i));
                    break;
                // Uids below 0 or above 47 also add nothing.
                default:
                    break;
            }
        }

        // Closed only after the last cursor has been read and closed, since every query above
        // depends on this open connection.
        myDataBase.close();
        ProductHelper.close();
        return ArrayVitaMineral;
    }
    /**
     * Starts vitarasrab in the same way onNazadClick starts vitarecom, leaving this activity on
     * the back stack.
     */
    public void onKupitClick(View v) {

        Intent intent = new Intent(this, vitarasrab.class);
        startActivity(intent);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_vitamineral, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is reported as handled without any further action.
            return true;
        }

        // Any other item gets the default handling.
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here: it starts vitamain as a new activity and finishes this one, in
        // place of the default Back action.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            Intent intent = new Intent(this, vitamain.class);
            startActivity(intent);
            // Checking r first avoids touching interstitial on launches that never created one.
            // isLoaded then skips the ad if loading has not finished or did not succeed.
            if (r==1){
                if (interstitial.isLoaded()){
                    interstitial.show();
                }

            }
            // Removes this screen so it is not left on the back stack under vitamain.
            finish();
        }
        // Only Back is consumed; other keys, such as volume, get the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
