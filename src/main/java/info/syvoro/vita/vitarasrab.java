/*
 * Ranks food products by how much one more portion of each would improve a set of nutrient totals
 * against the user's daily norms. Tapping the button disables it and starts a worker thread,
 * rabota. The worker sums every row of one table into per-nutrient totals and loads the user's
 * profile and the matching norms. It then tries eight portion sizes for every product row whose
 * CATEGORY is not 13 and scores each nutrient by its percentage of the norm. The best entries, at
 * most 50, become display strings in ArrayVitaMineral, and a Handler on the main thread then
 * attaches the adapter and opens statistica for a tapped row.
 */
package info.syvoro.vita;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

public class vitarasrab extends Activity {
    /**
     * List that shows the ranked results; the handler attaches the adapter to it only after the
     * worker thread finishes, so it stays empty until then.
     */
    public ListView Lvvitarasrab;
    /**
     * Bound to textView15 in onCreate.
     */
    public TextView TV15;
    /**
     * Adapter over ArrayVitaMineral, built in onCreate but set on the list only from the handler
     * once the results exist.
     */
    public ArrayAdapter<String> adapter;
    /**
     * Start button; onOzenkaClick disables it before starting the worker, and nothing here enables
     * it again, so one activity instance runs the calculation once.
     */
    public Button but15;
    /**
     * Progress bar whose maximum is the number of candidate products; the worker advances it once
     * per product.
     */
    public ProgressBar horizontalprogress;
    /**
     * Database handle opened at the start of rabota.run and closed at its end; all queries in the
     * worker use it.
     */
    public SQLiteDatabase myDataBase;
    /**
     * Helper that supplies the table and column name constants and opens the database; created
     * anew on each run.
     */
    public ProductDataBaseHelper ProductHelper;

    /**
     * Display strings such as "name - 150 gramm (12 point)", one per chosen product in rank order;
     * this list backs the adapter, so its indices are list positions.
     */
    public ArrayList<String> ArrayVitaMineral = new ArrayList<>();
    /**
     * Counts rows read from TABLE_NAME_DATEPRODUCT; as a field it is never reset, so a further run
     * would add on to it.
     */
    public int kolProd=0;
    /**
     * Localized names of candidate products, index-aligned with ArrayId; position i in both lists
     * describes the same product row.
     */
    public ArrayList<String> ArrayName = new ArrayList<>();
    /**
     * UID values of candidate products, in the same order as ArrayName.
     */
    public ArrayList<Integer> ArrayId = new ArrayList<>();

    /**
     * Names of the chosen products, appended in lockstep with ArrayVitaMineral so a list position
     * picks the right name.
     */
    public ArrayList<String> ArrayOtvet = new ArrayList<>();
    /**
     * Product ids of the chosen products, appended in lockstep with ArrayOtvet; the click listener
     * reads both at the same position.
     */
    public ArrayList<Integer> ArrayOtvetId = new ArrayList<>();
    /**
     * Binds the views, locks orientation and prepares the adapter; no calculation runs until the
     * button handler is called.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vitarasrab);
        Lvvitarasrab=(ListView) findViewById(R.id.listView10);
        TV15=(TextView) findViewById(R.id.textView15);
        horizontalprogress=(ProgressBar) findViewById(R.id.progressBar);
        but15=(Button) findViewById(R.id.button15);
        // Requesting the orientation the screen is already in stops a rotation from recreating the
        // activity, which would discard this instance, its result lists and the handler the worker
        // posts to.
        if (getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // The adapter wraps ArrayVitaMineral itself, which is still empty here; entries the worker
        // adds later are what the list displays once the adapter is attached.
        adapter=new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1,ArrayVitaMineral);
    }
    /**
     * Click handler with the public void (View) shape that android:onClick requires; disabling the
     * button first keeps a second tap from starting another worker that would append to the same
     * shared lists.
     */
    public void onOzenkaClick(View v){
        but15.setEnabled(false);
        // Constructing rabota is enough: its constructor starts the thread, so the object needs no
        // reference kept here.
        new rabota();
    }
    /**
     * Runnable that owns its own Thread and starts it from the constructor, so run executes off
     * the main thread as soon as rabota is created.
     */
    public class rabota implements Runnable {
        Thread thread;
        rabota(){
            // The thread gets this Runnable and a fixed name, which shows up in thread dumps and
            // debuggers.
            thread=new Thread(this,"Поток 2");
            thread.start();
        }
        /**
         * Does the whole calculation in order: sum the recorded totals, read the user profile and
         * norms, derive the remaining norms, load candidates, score eight portion sizes per
         * product, pick the top entries, close the database and signal the handler. Each step
         * depends on values set by the earlier ones.
         */
        public void run(){
            // A helper is created per run with the activity as context; both it and the database
            // it opens are closed near the end of run.
            ProductHelper=new ProductDataBaseHelper(vitarasrab.this);
            myDataBase=ProductHelper.openDataBase();

            // Running sums of every column read from TABLE_NAME_DATEPRODUCT; they start at 0 so an
            // empty table gives all-zero totals.
            float flProtein=0,flFat=0,flUglevod=0,flCaloric=0;
            float flVitaA=0,flVitaB1=0,flVitaB2=0,flVitaB3=0,flVitaB6=0,flVitaB9=0,flVitaB12=0,flVitaC=0,flVitaD=0,flVitaE=0,flVitaH=0,flVitaPP=0,flVitaB4=0;
            float flFerrum=0,flKalij=0,flCalcium=0,flSilicat=0,flMagnium=0,flSera=0,flIod=0,flMedj=0,flSelen=0,flFtor=0,flChrom=0,flZink=0;
            float flSahar=0,flVolokna=0,flHolesterin=0;
            // Norms stay 0 when no row of TABLE_NAME_USERVITAMIN matches the user, and a 0 norm
            // later makes the percentage division give infinity or NaN.
            double flVitaANorma=0,flVitaB1Norma=0,flVitaB2Norma=0,flVitaB3Norma=0,flVitaB6Norma=0,flVitaB9Norma=0,flVitaB12Norma=0,flVitaCNorma=0,flVitaDNorma=0,flVitaENorma=0;
            double flFerrumNorma=0,flKalijNorma=0,flCalciumNorma=0,flMagniumNorma=0,flIodNorma=0,flMedjNorma=0,flSelenNorma=0,flFtorNorma=0,flChromNorma=0,flZinkNorma=0;

            // No selection is given, so every row of TABLE_NAME_DATEPRODUCT is read and added to
            // the totals, whatever its other columns hold.
            Cursor cursor = myDataBase.query(ProductHelper.TABLE_NAME_DATEPRODUCT, new String[] {
                    ProductHelper.PROTEIN,ProductHelper.FAT,ProductHelper.UGLEVOD,
                    ProductHelper.CALORIC,ProductHelper.VITAMIN_A,ProductHelper.VITAMIN_B1,
                    ProductHelper.VITAMIN_B2,ProductHelper.VITAMIN_B3,ProductHelper.VITAMIN_B6,
                    ProductHelper.VITAMIN_B9,ProductHelper.VITAMIN_B12,ProductHelper.VITAMIN_C,
                    ProductHelper.VITAMIN_D,ProductHelper.VITAMIN_E,ProductHelper.VITAMIN_H,
                    ProductHelper.VITAMIN_PP,ProductHelper.VITAMIN_B4,ProductHelper.FERRUM,
                    ProductHelper.KALIJ,ProductHelper.CALCIUM,ProductHelper.SILICAT,
                    ProductHelper.MAGNIUM,ProductHelper.SERA,ProductHelper.IOD,
                    ProductHelper.MEDJ,ProductHelper.SELEN,ProductHelper.FTOR,
                    ProductHelper.CHROM,ProductHelper.ZINK,ProductHelper.SAHAR,ProductHelper.VOLOKNA,ProductHelper.HOLESTERIN
            }, null, null, null, null, null);
            // Each column is looked up by name, so the order of the projection above does not
            // matter; MAGNIUM and SILICAT are summed in a different order than they are listed
            // there.
            while (cursor.moveToNext()) {

                // One increment per row of the summed table.
                kolProd=kolProd+1;

                // Protein, fat, carbohydrate and calorie totals are compared later with norms
                // derived from body weight rather than read from the norms table.
                flProtein=flProtein+cursor.getFloat(cursor.getColumnIndex(ProductHelper.PROTEIN));
                flFat=flFat+cursor.getFloat(cursor.getColumnIndex(ProductHelper.FAT));
                flUglevod=flUglevod+cursor.getFloat(cursor.getColumnIndex(ProductHelper.UGLEVOD));
                flCaloric=flCaloric+cursor.getFloat(cursor.getColumnIndex(ProductHelper.CALORIC));

                // Vitamin and mineral sums; each is later divided by its own norm in the scoring
                // switch.
                flVitaA=flVitaA+cursor.getFloat(cursor.getColumnIndex(ProductHelper.VITAMIN_A));
                flVitaB1=flVitaB1+cursor.getFloat(cursor.getColumnIndex(ProductHelper.VITAMIN_B1));
                flVitaB2=flVitaB2+cursor.getFloat(cursor.getColumnIndex(ProductHelper.VITAMIN_B2));
                flVitaB3=flVitaB3+cursor.getFloat(cursor.getColumnIndex(ProductHelper.VITAMIN_B3));
                flVitaB6=flVitaB6+cursor.getFloat(cursor.getColumnIndex(ProductHelper.VITAMIN_B6));
                flVitaB9=flVitaB9+cursor.getFloat(cursor.getColumnIndex(ProductHelper.VITAMIN_B9));
                flVitaB12=flVitaB12+cursor.getFloat(cursor.getColumnIndex(ProductHelper.VITAMIN_B12));
                flVitaC=flVitaC+cursor.getFloat(cursor.getColumnIndex(ProductHelper.VITAMIN_C));
                flVitaD=flVitaD+cursor.getFloat(cursor.getColumnIndex(ProductHelper.VITAMIN_D));
                flVitaE=flVitaE+cursor.getFloat(cursor.getColumnIndex(ProductHelper.VITAMIN_E));
                flVitaH=flVitaH+cursor.getFloat(cursor.getColumnIndex(ProductHelper.VITAMIN_H));
                flVitaPP=flVitaPP+cursor.getFloat(cursor.getColumnIndex(ProductHelper.VITAMIN_PP));
                flVitaB4=flVitaB4+cursor.getFloat(cursor.getColumnIndex(ProductHelper.VITAMIN_B4));
                flFerrum=flFerrum+cursor.getFloat(cursor.getColumnIndex(ProductHelper.FERRUM));
                flKalij=flKalij+cursor.getFloat(cursor.getColumnIndex(ProductHelper.KALIJ));
                flCalcium=flCalcium+cursor.getFloat(cursor.getColumnIndex(ProductHelper.CALCIUM));
                flMagnium=flMagnium+cursor.getFloat(cursor.getColumnIndex(ProductHelper.MAGNIUM));
                flSilicat=flSilicat+cursor.getFloat(cursor.getColumnIndex(ProductHelper.SILICAT));
                flSera=flSera+cursor.getFloat(cursor.getColumnIndex(ProductHelper.SERA));
                flIod=flIod+cursor.getFloat(cursor.getColumnIndex(ProductHelper.IOD));
                flMedj=flMedj+cursor.getFloat(cursor.getColumnIndex(ProductHelper.MEDJ));
                flSelen=flSelen+cursor.getFloat(cursor.getColumnIndex(ProductHelper.SELEN));
                flFtor=flFtor+cursor.getFloat(cursor.getColumnIndex(ProductHelper.FTOR));
                flChrom=flChrom+cursor.getFloat(cursor.getColumnIndex(ProductHelper.CHROM));
                flZink=flZink+cursor.getFloat(cursor.getColumnIndex(ProductHelper.ZINK));
                flSahar=flSahar+cursor.getFloat(cursor.getColumnIndex(ProductHelper.SAHAR));
                flVolokna=flVolokna+cursor.getFloat(cursor.getColumnIndex(ProductHelper.VOLOKNA));
                flHolesterin=flHolesterin+cursor.getFloat(cursor.getColumnIndex(ProductHelper.HOLESTERIN));
            }

            // Closing before the next query releases this result set; the totals are now final for
            // the run.
            cursor.close();
            // English names are the default column; the language switch below overrides it for
            // each listed code.
            String nameColumn = ProductHelper.NAME_US;
            // Defaults used when the user info table has no rows; with weight 1.1 the protein norm
            // becomes 1.43 and the fat norm 0.88.
            String user_language = "eng";
            Integer user_vosrast=1;
            Double user_ves=1.1;
            Integer user_pol=1;
            Integer user_beremen=0;
            Integer user_ml=0;

            // Reads the profile with no selection, so all rows come back.
            Cursor cursor3 = myDataBase.query(ProductHelper.TABLE_NAME_USERINFO, new String[]{
                    ProductHelper.USER_LANGUAGE, ProductHelper.USER_VES,ProductHelper.USER_VOSRAST,
                    ProductHelper.USER_POL_MALE,ProductHelper.USER_BEREMEN,ProductHelper.OZ_ML
            }, null, null, null, null, null);
            // Each row overwrites the previous values, so with several rows the last one read
            // wins.
            while (cursor3.moveToNext()) {
                user_language=cursor3.getString(cursor3.getColumnIndex(ProductHelper.USER_LANGUAGE));
                user_vosrast=cursor3.getInt(cursor3.getColumnIndex(ProductHelper.USER_VOSRAST));
                user_ves=cursor3.getDouble(cursor3.getColumnIndex(ProductHelper.USER_VES));
                user_pol=cursor3.getInt(cursor3.getColumnIndex(ProductHelper.USER_POL_MALE));
                user_beremen=cursor3.getInt(cursor3.getColumnIndex(ProductHelper.USER_BEREMEN));
                user_ml=cursor3.getInt(cursor3.getColumnIndex(ProductHelper.OZ_ML));
            }

            cursor3.close();

            // Reads every norm row; each row carries a sex value and an age range, and the loop
            // picks the row that fits the user.
            Cursor cursor8=myDataBase.query(ProductHelper.TABLE_NAME_USERVITAMIN, new String[] {
                    ProductHelper.VITAMIN_A,ProductHelper.VITAMIN_B1,
                    ProductHelper.VITAMIN_B2,ProductHelper.VITAMIN_B3,ProductHelper.VITAMIN_B6,
                    ProductHelper.VITAMIN_B9,ProductHelper.VITAMIN_B12,ProductHelper.VITAMIN_C,
                    ProductHelper.VITAMIN_D,ProductHelper.VITAMIN_E,
                    ProductHelper.FERRUM,
                    ProductHelper.KALIJ,ProductHelper.CALCIUM,ProductHelper.MAGNIUM,
                    ProductHelper.IOD,
                    ProductHelper.MEDJ,ProductHelper.SELEN,
                    ProductHelper.FTOR,ProductHelper.CHROM,ProductHelper.ZINK,ProductHelper.USER_POL_MALE,ProductHelper.USER_VOSRAST,ProductHelper.USER_VOSRAST_MAX
            }, null, null, null, null, null);
            // A row matches when its sex value equals the user's and the user's age is at least
            // the row's minimum and below its maximum; with age 30, a row for 19 to 31 matches
            // while one starting at 31 does not. Several matches leave the last one's values.
            while(cursor8.moveToNext()){
                int user_pol_uservitamin=cursor8.getInt(cursor8.getColumnIndex(ProductHelper.USER_POL_MALE));
                int user_vosrast_uservitamin=cursor8.getInt(cursor8.getColumnIndex(ProductHelper.USER_VOSRAST));
                int user_vosrast_max_uservitamin=cursor8.getInt(cursor8.getColumnIndex(ProductHelper.USER_VOSRAST_MAX));
                // user_pol is an Integer, so equals boxes the int column value and compares
                // numbers; user_vosrast is unboxed for the range checks.
                if (user_pol.equals(user_pol_uservitamin)&&user_vosrast>=user_vosrast_uservitamin&&user_vosrast<user_vosrast_max_uservitamin){
                    flVitaANorma=cursor8.getFloat(cursor8.getColumnIndex(ProductHelper.VITAMIN_A));
                    flVitaB1Norma=cursor8.getFloat(cursor8.getColumnIndex(ProductHelper.VITAMIN_B1));
                    flVitaB2Norma=cursor8.getFloat(cursor8.getColumnIndex(ProductHelper.VITAMIN_B2));
                    flVitaB3Norma=cursor8.getFloat(cursor8.getColumnIndex(ProductHelper.VITAMIN_B3));
                    flVitaB6Norma=cursor8.getFloat(cursor8.getColumnIndex(ProductHelper.VITAMIN_B6));
                    flVitaB9Norma=cursor8.getFloat(cursor8.getColumnIndex(ProductHelper.VITAMIN_B9));
                    flVitaB12Norma=cursor8.getFloat(cursor8.getColumnIndex(ProductHelper.VITAMIN_B12));
                    flVitaCNorma=cursor8.getFloat(cursor8.getColumnIndex(ProductHelper.VITAMIN_C));
                    flVitaDNorma=cursor8.getFloat(cursor8.getColumnIndex(ProductHelper.VITAMIN_D));
                    flVitaENorma=cursor8.getFloat(cursor8.getColumnIndex(ProductHelper.VITAMIN_E));
                    flFerrumNorma=cursor8.getFloat(cursor8.getColumnIndex(ProductHelper.FERRUM));
                    flKalijNorma=cursor8.getFloat(cursor8.getColumnIndex(ProductHelper.KALIJ));
                    flCalciumNorma=cursor8.getFloat(cursor8.getColumnIndex(ProductHelper.CALCIUM));
                    flMagniumNorma=cursor8.getFloat(cursor8.getColumnIndex(ProductHelper.MAGNIUM));
                    flIodNorma=cursor8.getFloat(cursor8.getColumnIndex(ProductHelper.IOD));
                    flMedjNorma=cursor8.getFloat(cursor8.getColumnIndex(ProductHelper.MEDJ));
                    flSelenNorma=cursor8.getFloat(cursor8.getColumnIndex(ProductHelper.SELEN));
                    flFtorNorma=cursor8.getFloat(cursor8.getColumnIndex(ProductHelper.FTOR));
                    flChromNorma=cursor8.getFloat(cursor8.getColumnIndex(ProductHelper.CHROM));
                    flZinkNorma=cursor8.getFloat(cursor8.getColumnIndex(ProductHelper.ZINK));
                }
            }
            // From here the norms hold either the matched row's values or 0.
            cursor8.close();

            // These norms copy the values of other norms instead of reading their own columns.
            // They are taken before the pregnancy scaling, so each is multiplied by 1.4 once in
            // its own line below; moving these lines after that block would scale them twice.
            double flVitaHNorma=flIodNorma;
            double flVitaPPNorma=flVitaB3Norma;
            double flVitaB4Norma=flMagniumNorma;
            double flSilicatNorma=flFerrumNorma;
            // Derived from the copper norm; a norm of 0.9 gives 0.9 * 1000 / 1.5 = 600.
            double flSeraNorma=flMedjNorma*1000/1.5;
            double flHolesterinNorma=flVitaB9Norma;
            // Macronutrient norms scale with weight; at 70 this gives protein 91, fat 56,
            // carbohydrate 280, sugar 70 and fibre about 23.33.
            double flProteinNorma=user_ves*1.3;
            double flFatNorma=user_ves*0.8;
            double flUglevodNorma=user_ves*4;
            double flSaharNorma=user_ves;
            double flVoloknaNorma=user_ves/3;
            // Calories come from the derived macronutrient norms at 4, 9 and 4 per unit; with
            // weight 70, 4*91 + 9*56 + 4*280 = 364 + 504 + 1120 = 1988.
            double flCaloricNorma=4*flProteinNorma+9*flFatNorma+4*flUglevodNorma;

            // When the flag is 1, every norm is raised by 1.4, except sugar, which is raised by
            // 1.3; any other value leaves the norms unchanged.
            if (user_beremen==1){
                flVitaHNorma=flVitaHNorma*1.4;
                flVitaPPNorma=flVitaPPNorma*1.4;
                flVitaB4Norma=flVitaB4Norma*1.4;
                flSilicatNorma=flSilicatNorma*1.4;
                flSeraNorma=flSeraNorma*1.4;
                flHolesterinNorma=flHolesterinNorma*1.4;
                flProteinNorma=flProteinNorma*1.4;
                flFatNorma=flFatNorma*1.4;
                flUglevodNorma=flUglevodNorma*1.4;
                flSaharNorma=flSaharNorma*1.3;
                flVoloknaNorma=flVoloknaNorma*1.4;
                // The calorie norm was already computed from unscaled macronutrients, so this
                // single multiply gives the same 1.4 factor; recomputing it from the scaled ones
                // here would change nothing.
                flCaloricNorma=flCaloricNorma*1.4;
                flVitaANorma=flVitaANorma*1.4;
                flVitaB1Norma=flVitaB1Norma*1.4;
                flVitaB2Norma=flVitaB2Norma*1.4;
                flVitaB3Norma=flVitaB3Norma*1.4;
                flVitaB6Norma=flVitaB6Norma*1.4;
                flVitaB9Norma=flVitaB9Norma*1.4;
                flVitaB12Norma=flVitaB12Norma*1.4;
                flVitaCNorma=flVitaCNorma*1.4;
                flVitaDNorma=flVitaDNorma*1.4;
                flVitaENorma=flVitaENorma*1.4;
                flFerrumNorma=flFerrumNorma*1.4;
                flKalijNorma=flKalijNorma*1.4;
                flCalciumNorma=flCalciumNorma*1.4;
                flMagniumNorma=flMagniumNorma*1.4;
                flIodNorma=flIodNorma*1.4;
                flMedjNorma=flMedjNorma*1.4;
                flSelenNorma=flSelenNorma*1.4;
                flFtorNorma=flFtorNorma*1.4;
                flChromNorma=flChromNorma*1.4;
                flZinkNorma=flZinkNorma*1.4;
            }

            // Maps a three-letter language code to the column holding product names in that
            // language; a code not listed keeps the NAME_US column set above.
            switch (user_language){
                case "rus":nameColumn=ProductHelper.NAME;
                    break;
                case "eng":nameColumn=ProductHelper.NAME_US;
                    break;
                case "kor":nameColumn=ProductHelper.NAME_KOR;
                    break;
                case "jpn":nameColumn=ProductHelper.NAME_JAPON;
                    break;
                case "fra":nameColumn=ProductHelper.NAME_FRAN;
                    break;
                case "spa":nameColumn=ProductHelper.NAME_ISP;
                    break;
                case "zho":nameColumn=ProductHelper.NAME_KIT;
                    break;
                case "hin":nameColumn=ProductHelper.NAME_IND;
                    break;
                case "deu":nameColumn=ProductHelper.NAME_NEM;
                    break;
                case "por":nameColumn=ProductHelper.NAME_PORT;
                    break;
                case "ita":nameColumn=ProductHelper.NAME_IT;
                    break;
                case "ben":nameColumn=ProductHelper.NAME_BENG;
                    break;
                case "tur":nameColumn=ProductHelper.NAME_TUR;
                    break;
                case "tam":nameColumn=ProductHelper.NAME_TAM;
                    break;
                case "pol":nameColumn=ProductHelper.NAME_POL;
                    break;
            }

            // Candidates are all product rows whose CATEGORY is not 13; in SQL a NULL category
            // fails the != test too, so those rows are left out as well.
            Cursor cursor2 = myDataBase.query(ProductHelper.TABLE_NAME, new String[] {
                    nameColumn,ProductHelper.UID
            }, ProductHelper.CATEGORY +"!=13", null, null, null, null);
            //берем все названия продуктов и id
            while (cursor2.moveToNext()) {

                // Name and id are appended together so ArrayName and ArrayId stay index-aligned
                // for the loops below.
                String name = cursor2.getString(cursor2.getColumnIndex(nameColumn));
                Integer id=cursor2.getInt(cursor2.getColumnIndex(ProductHelper.UID));
                ArrayName.add(name);
                ArrayId.add(id);
            }

            // After this, ArrayName.size() is the number of products the scoring loop visits.
            cursor2.close();


            // Per-product scratch lists: nutrient ids and values from the info table stay
            // parallel, and ArrayOzenkaItog holds one total per portion step.
            ArrayList<Integer> ArrayNutrientInfo=new ArrayList<Integer>();
            ArrayList<Integer> ArrayOzenkaItog=new ArrayList<Integer>();
            ArrayList<Float> ArrayValueInfo=new ArrayList<Float>();
            Integer Ozenka;int OzenkaItog;
            // One entry per product, in ArrayName order: ArrayOzenka holds its best total, or 0,
            // and ArrayOzenkaMassa the display amount for that best portion.
            ArrayList<Integer> ArrayOzenka=new ArrayList<Integer>();
            ArrayList<Integer> ArrayOzenkaMassa=new ArrayList<Integer>();

            Float nutrient_value;
            Integer nutrient_id;
            // Per-nutrient percentages, recomputed for each info row and read only inside their
            // own switch case.
            double ProteinItog,FatItog,UglevodItog,CaloricItog,VitaAItog,VitaB1Itog,VitaB2Itog,VitaB3Itog,VitaB6Itog;
            double VitaB9Itog,VitaB12Itog,VitaCItog,VitaDItog,VitaEItog,VitaHItog,VitaPPItog,VitaB4Itog,FerrumItog,KalijItog,CalciumItog;
            double MagniumItog,SilicatItog,SeraItog,IodItog,MedjItog,SelenItog,FtorItog,ChromItog,ZinkItog,SaharItog,VoloknaItog,HolesterinItog;

            // The bar counts products; setProgress(i) runs before product i is scored.
            horizontalprogress.setMax(ArrayName.size());
            int i,j,max,idmax;
            int m;

            // Each pass scores one product: it loads the product's nutrient rows, tries eight
            // portion sizes and keeps the best positive total.
            for (i = 0; i < ArrayName.size(); i++) {
                horizontalprogress.setProgress(i);

                // The product's id is concatenated into the selection, so only its own rows in
                // TABLE_NAME_INFO are returned.
                Cursor cursor5 = myDataBase.query(ProductHelper.TABLE_NAME_INFO, new String[] {
                        ProductHelper.NUTRIENT,ProductHelper.VALUE
                }, (ProductHelper.PRODUCT +"="+ String.valueOf(ArrayId.get(i))),null,null
                        , null, null);

                // Each info row gives a nutrient id and that product's amount of it; duplicate ids
                // each add their own entry and so are scored twice.
                while (cursor5.moveToNext()){
                    nutrient_id=cursor5.getInt(cursor5.getColumnIndex(ProductHelper.NUTRIENT));
                    nutrient_value=cursor5.getFloat(cursor5.getColumnIndex(ProductHelper.VALUE));
                    ArrayNutrientInfo.add(nutrient_id);
                    ArrayValueInfo.add(nutrient_value);

                }
                // The nutrient lists for this product are complete; they are reused unchanged for
                // all eight portion steps.
                cursor5.close();
                //цикл имитации ел или нет
                for (j=1;j<9;j++){

                    // Portion step j runs from 1 to 8, and the product's amount is counted as j *
                    // 0.5 units, so the steps cover 0.5 to 4 units. The score is reset per step,
                    // while Ozenka carries across nutrients within a step.
                    Ozenka=0;
                    OzenkaItog=0;
                    int k;
                    //цикл по массиву веществ конкретного продукта
                    for (k=0;k<ArrayNutrientInfo.size();k++){
                        // The nutrient id selects which running total and which norm apply: 0 to
                        // 21 map to the listed nutrients in order, then 23, 29, 33, 38, 41, 42,
                        // 43, 45, 46 and 47; other ids fall to default and add 0.
                        switch (ArrayNutrientInfo.get(k)){
                            case 0:
                                // Percentage of the norm after adding this portion; for value 10,
                                // step j = 3, total 45 and norm 100, (10*3*0.5 + 45) / 100 * 100 =
                                // 60, which falls in the 60 to 80 band and scores 4.
                                ProteinItog=((ArrayValueInfo.get(k)*j*0.5+flProtein)/flProteinNorma)*100;
                                // Bands are half-open ranges 20 wide, each upper bound excluded.
                                // Scores rise to 5 just below 100% and then fall to -7 from 200%.
                                // A negative or NaN percentage matches no band, so Ozenka keeps
                                // the value left by the previous nutrient of this step.
                                if (ProteinItog>=0&&ProteinItog<20){
                                    Ozenka=1;}
                                if (ProteinItog>=20&&ProteinItog<40){
                                    Ozenka=2;}
                                if (ProteinItog>=40&&ProteinItog<60){
                                    Ozenka=3;}
                                if (ProteinItog>=60&&ProteinItog<80){
                                    Ozenka=4;}
                                if (ProteinItog>=80&&ProteinItog<100){
                                    Ozenka=5;}
                                if (ProteinItog>=100&&ProteinItog<120){
                                    Ozenka=3;}
                                if (ProteinItog>=120&&ProteinItog<140){
                                    Ozenka=1;}
                                if (ProteinItog>=140&&ProteinItog<160){
                                    Ozenka=-1;}
                                if (ProteinItog>=160&&ProteinItog<180){
                                    Ozenka=-3;}
                                if (ProteinItog>=180&&ProteinItog<200){
                                    Ozenka=-5;}
                                if (ProteinItog>=200){
                                    Ozenka=-7;}
                                break;
                            case 1:
                                FatItog=((ArrayValueInfo.get(k)*j*0.5+flFat)/flFatNorma)*100;
                                if (FatItog>=0&&FatItog<20){
                                    Ozenka=1;}
                                if (FatItog>=20&&FatItog<40){
                                    Ozenka=2;}
                                if (FatItog>=40&&FatItog<60){
                                    Ozenka=3;}
                                if (FatItog>=60&&FatItog<80){
                                    Ozenka=4;}
                                if (FatItog>=80&&FatItog<100){
                                    Ozenka=5;}
                                if (FatItog>=100&&FatItog<120){
                                    Ozenka=3;}
                                if (FatItog>=120&&FatItog<140){
                                    Ozenka=1;}
                                if (FatItog>=140&&FatItog<160){
                                    Ozenka=-1;}
                                if (FatItog>=160&&FatItog<180){
                                    Ozenka=-3;}
                                if (FatItog>=180&&FatItog<200){
                                    Ozenka=-5;}
                                if (FatItog>=200){
                                    Ozenka=-7;}
                                break;
                            case 2:
                                UglevodItog=((ArrayValueInfo.get(k)*j*0.5+flUglevod)/flUglevodNorma)*100;
                                if (UglevodItog>=0&&UglevodItog<20){
                                    Ozenka=1;}
                                if (UglevodItog>=20&&UglevodItog<40){
                                    Ozenka=2;}
                                if (UglevodItog>=40&&UglevodItog<60){
                                    Ozenka=3;}
                                if (UglevodItog>=60&&UglevodItog<80){
                                    Ozenka=4;}
                                if (UglevodItog>=80&&UglevodItog<100){
                                    Ozenka=5;}
                                if (UglevodItog>=100&&UglevodItog<120){
                                    Ozenka=3;}
                                if (UglevodItog>=120&&UglevodItog<140){
                                    Ozenka=1;}
                                if (UglevodItog>=140&&UglevodItog<160){
                                    Ozenka=-1;}
                                if (UglevodItog>=160&&UglevodItog<180){
                                    Ozenka=-3;}
                                if (UglevodItog>=180&&UglevodItog<200){
                                    Ozenka=-5;}
                                if (UglevodItog>=200){
                                    Ozenka=-7;}
                                break;
                            case 3:
                                // Calories use the weight-derived norm, so a very low weight makes
                                // almost any portion exceed 200% and score -7.
                                CaloricItog=((ArrayValueInfo.get(k)*j*0.5+flCaloric)/flCaloricNorma)*100;
                                if (CaloricItog>=0&&CaloricItog<20){
                                    Ozenka=1;}
                                if (CaloricItog>=20&&CaloricItog<40){
                                    Ozenka=2;}
                                if (CaloricItog>=40&&CaloricItog<60){
                                    Ozenka=3;}
                                if (CaloricItog>=60&&CaloricItog<80){
                                    Ozenka=4;}
                                if (CaloricItog>=80&&CaloricItog<100){
                                    Ozenka=5;}
                                if (CaloricItog>=100&&CaloricItog<120){
                                    Ozenka=3;}
                                if (CaloricItog>=120&&CaloricItog<140){
                                    Ozenka=1;}
                                if (CaloricItog>=140&&CaloricItog<160){
                                    Ozenka=-1;}
                                if (CaloricItog>=160&&CaloricItog<180){
                                    Ozenka=-3;}
                                if (CaloricItog>=180&&CaloricItog<200){
                                    Ozenka=-5;}
                                if (CaloricItog>=200){
                                    Ozenka=-7;}
                                break;
                            case 4:
                                VitaAItog=((ArrayValueInfo.get(k)*j*0.5+flVitaA)/flVitaANorma)*100;
                                if (VitaAItog>=0&&VitaAItog<20){
                                    Ozenka=1;}
                                if (VitaAItog>=20&&VitaAItog<40){
                                    Ozenka=2;}
                                if (VitaAItog>=40&&VitaAItog<60){
                                    Ozenka=3;}
                                if (VitaAItog>=60&&VitaAItog<80){
                                    Ozenka=4;}
                                if (VitaAItog>=80&&VitaAItog<100){
                                    Ozenka=5;}
                                if (VitaAItog>=100&&VitaAItog<120){
                                    Ozenka=3;}
                                if (VitaAItog>=120&&VitaAItog<140){
                                    Ozenka=1;}
                                if (VitaAItog>=140&&VitaAItog<160){
                                    Ozenka=-1;}
                                if (VitaAItog>=160&&VitaAItog<180){
                                    Ozenka=-3;}
                                if (VitaAItog>=180&&VitaAItog<200){
                                    Ozenka=-5;}
                                if (VitaAItog>=200){
                                    Ozenka=-7;}
                                break;
                            case 5:
                                VitaB1Itog=((ArrayValueInfo.get(k)*j*0.5+flVitaB1)/flVitaB1Norma)*100;
                                // Unlike protein, exceeding the norm here never goes below 1:
                                // every band from 120% upward scores 1, so overshoot costs only
                                // the drop from 5 to 3 or 1.
                                if (VitaB1Itog>=0&&VitaB1Itog<20){
                                    Ozenka=1;}
                                if (VitaB1Itog>=20&&VitaB1Itog<40){
                                    Ozenka=2;}
                                if (VitaB1Itog>=40&&VitaB1Itog<60){
                                    Ozenka=3;}
                                if (VitaB1Itog>=60&&VitaB1Itog<80){
                                    Ozenka=4;}
                                if (VitaB1Itog>=80&&VitaB1Itog<100){
                                    Ozenka=5;}
                                if (VitaB1Itog>=100&&VitaB1Itog<120){
                                    Ozenka=3;}
                                if (VitaB1Itog>=120&&VitaB1Itog<140){
                                    Ozenka=1;}
                                if (VitaB1Itog>=140&&VitaB1Itog<160){
                                    Ozenka=1;}
                                if (VitaB1Itog>=160&&VitaB1Itog<180){
                                    Ozenka=1;}
                                if (VitaB1Itog>=180&&VitaB1Itog<200){
                                    Ozenka=1;}
                                if (VitaB1Itog>=200){
                                    Ozenka=1;}
                                break;
                            case 6:
                                VitaB2Itog=((ArrayValueInfo.get(k)*j*0.5+flVitaB2)/flVitaB2Norma)*100;
                                if (VitaB2Itog>=0&&VitaB2Itog<20){
                                    Ozenka=1;}
                                if (VitaB2Itog>=20&&VitaB2Itog<40){
                                    Ozenka=2;}
                                if (VitaB2Itog>=40&&VitaB2Itog<60){
                                    Ozenka=3;}
                                if (VitaB2Itog>=60&&VitaB2Itog<80){
                                    Ozenka=4;}
                                if (VitaB2Itog>=80&&VitaB2Itog<100){
                                    Ozenka=5;}
                                if (VitaB2Itog>=100&&VitaB2Itog<120){
                                    Ozenka=3;}
                                if (VitaB2Itog>=120&&VitaB2Itog<140){
                                    Ozenka=1;}
                                if (VitaB2Itog>=140&&VitaB2Itog<160){
                                    Ozenka=1;}
                                if (VitaB2Itog>=160&&VitaB2Itog<180){
                                    Ozenka=1;}
                                if (VitaB2Itog>=180&&VitaB2Itog<200){
                                    Ozenka=1;}
                                if (VitaB2Itog>=200){
                                    Ozenka=1;}
                                break;
                            case 7:
                                VitaB3Itog=((ArrayValueInfo.get(k)*j*0.5+flVitaB3)/flVitaB3Norma)*100;
                                if (VitaB3Itog>=0&&VitaB3Itog<20){
                                    Ozenka=1;}
                                if (VitaB3Itog>=20&&VitaB3Itog<40){
                                    Ozenka=2;}
                                if (VitaB3Itog>=40&&VitaB3Itog<60){
                                    Ozenka=3;}
                                if (VitaB3Itog>=60&&VitaB3Itog<80){
                                    Ozenka=4;}
                                if (VitaB3Itog>=80&&VitaB3Itog<100){
                                    Ozenka=5;}
                                if (VitaB3Itog>=100&&VitaB3Itog<120){
                                    Ozenka=3;}
                                if (VitaB3Itog>=120&&VitaB3Itog<140){
                                    Ozenka=1;}
                                if (VitaB3Itog>=140&&VitaB3Itog<160){
                                    Ozenka=1;}
                                if (VitaB3Itog>=160&&VitaB3Itog<180){
                                    Ozenka=1;}
                                if (VitaB3Itog>=180&&VitaB3Itog<200){
                                    Ozenka=1;}
                                if (VitaB3Itog>=200){
                                    Ozenka=1;}
                                break;
                            case 8:
                                VitaB6Itog=((ArrayValueInfo.get(k)*j*0.5+flVitaB6)/flVitaB6Norma)*100;
                                if (VitaB6Itog>=0&&VitaB6Itog<20){
                                    Ozenka=1;}
                                if (VitaB6Itog>=20&&VitaB6Itog<40){
                                    Ozenka=2;}
                                if (VitaB6Itog>=40&&VitaB6Itog<60){
                                    Ozenka=3;}
                                if (VitaB6Itog>=60&&VitaB6Itog<80){
                                    Ozenka=4;}
                                if (VitaB6Itog>=80&&VitaB6Itog<100){
                                    Ozenka=5;}
                                if (VitaB6Itog>=100&&VitaB6Itog<120){
                                    Ozenka=3;}
                                if (VitaB6Itog>=120&&VitaB6Itog<140){
                                    Ozenka=1;}
                                if (VitaB6Itog>=140&&VitaB6Itog<160){
                                    Ozenka=1;}
                                if (VitaB6Itog>=160&&VitaB6Itog<180){
                                    Ozenka=1;}
                                if (VitaB6Itog>=180&&VitaB6Itog<200){
                                    Ozenka=1;}
                                if (VitaB6Itog>=200){
                                    Ozenka=1;}
                                break;
                            case 9:
                                VitaB9Itog=((ArrayValueInfo.get(k)*j*0.5+flVitaB9)/flVitaB9Norma)*100;
                                if (VitaB9Itog>=0&&VitaB9Itog<20){
                                    Ozenka=1;}
                                if (VitaB9Itog>=20&&VitaB9Itog<40){
                                    Ozenka=2;}
                                if (VitaB9Itog>=40&&VitaB9Itog<60){
                                    Ozenka=3;}
                                if (VitaB9Itog>=60&&VitaB9Itog<80){
                                    Ozenka=4;}
                                if (VitaB9Itog>=80&&VitaB9Itog<100){
                                    Ozenka=5;}
                                if (VitaB9Itog>=100&&VitaB9Itog<120){
                                    Ozenka=3;}
                                if (VitaB9Itog>=120&&VitaB9Itog<140){
                                    Ozenka=1;}
                                if (VitaB9Itog>=140&&VitaB9Itog<160){
                                    Ozenka=-1;}
                                if (VitaB9Itog>=160&&VitaB9Itog<180){
                                    Ozenka=-3;}
                                if (VitaB9Itog>=180&&VitaB9Itog<200){
                                    Ozenka=-5;}
                                if (VitaB9Itog>=200){
                                    Ozenka=-7;}
                                break;
                            case 10:
                                VitaB12Itog=((ArrayValueInfo.get(k)*j*0.5+flVitaB12)/flVitaB12Norma)*100;
                                if (VitaB12Itog>=0&&VitaB12Itog<20){
                                    Ozenka=1;}
                                if (VitaB12Itog>=20&&VitaB12Itog<40){
                                    Ozenka=2;}
                                if (VitaB12Itog>=40&&VitaB12Itog<60){
                                    Ozenka=3;}
                                if (VitaB12Itog>=60&&VitaB12Itog<80){
                                    Ozenka=4;}
                                if (VitaB12Itog>=80&&VitaB12Itog<100){
                                    Ozenka=5;}
                                if (VitaB12Itog>=100&&VitaB12Itog<120){
                                    Ozenka=3;}
                                if (VitaB12Itog>=120&&VitaB12Itog<140){
                                    Ozenka=1;}
                                if (VitaB12Itog>=140&&VitaB12Itog<160){
                                    Ozenka=1;}
                                if (VitaB12Itog>=160&&VitaB12Itog<180){
                                    Ozenka=1;}
                                if (VitaB12Itog>=180&&VitaB12Itog<200){
                                    Ozenka=1;}
                                if (VitaB12Itog>=200){
                                    Ozenka=1;}
                                break;
                            case 11:
                                // Vitamin C uses a milder penalty than most: 1 up to 160%, then
                                // -1, -2 and -3 from 200% upward.
                                VitaCItog=((ArrayValueInfo.get(k)*j*0.5+flVitaC)/flVitaCNorma)*100;
                                if (VitaCItog>=0&&VitaCItog<20){
                                    Ozenka=1;}
                                if (VitaCItog>=20&&VitaCItog<40){
                                    Ozenka=2;}
                                if (VitaCItog>=40&&VitaCItog<60){
                                    Ozenka=3;}
                                if (VitaCItog>=60&&VitaCItog<80){
                                    Ozenka=4;}
                                if (VitaCItog>=80&&VitaCItog<100){
                                    Ozenka=5;}
                                if (VitaCItog>=100&&VitaCItog<120){
                                    Ozenka=3;}
                                if (VitaCItog>=120&&VitaCItog<140){
                                    Ozenka=1;}
                                if (VitaCItog>=140&&VitaCItog<160){
                                    Ozenka=1;}
                                if (VitaCItog>=160&&VitaCItog<180){
                                    Ozenka=-1;}
                                if (VitaCItog>=180&&VitaCItog<200){
                                    Ozenka=-2;}
                                if (VitaCItog>=200){
                                    Ozenka=-3;}
                                break;
                            case 12:
                                VitaDItog=((ArrayValueInfo.get(k)*j*0.5+flVitaD)/flVitaDNorma)*100;
                                if (VitaDItog>=0&&VitaDItog<20){
                                    Ozenka=1;}
                                if (VitaDItog>=20&&VitaDItog<40){
                                    Ozenka=2;}
                                if (VitaDItog>=40&&VitaDItog<60){
                                    Ozenka=3;}
                                if (VitaDItog>=60&&VitaDItog<80){
                                    Ozenka=4;}
                                if (VitaDItog>=80&&VitaDItog<100){
                                    Ozenka=5;}
                                if (VitaDItog>=100&&VitaDItog<120){
                                    Ozenka=3;}
                                if (VitaDItog>=120&&VitaDItog<140){
                                    Ozenka=1;}
                                if (VitaDItog>=140&&VitaDItog<160){
                                    Ozenka=-1;}
                                if (VitaDItog>=160&&VitaDItog<180){
                                    Ozenka=-3;}
                                if (VitaDItog>=180&&VitaDItog<200){
                                    Ozenka=-5;}
                                if (VitaDItog>=200){
                                    Ozenka=-7;}
                                break;
                            case 13:
                                VitaEItog=((ArrayValueInfo.get(k)*j*0.5+flVitaE)/flVitaENorma)*100;
                                if (VitaEItog>=0&&VitaEItog<20){
                                    Ozenka=1;}
                                if (VitaEItog>=20&&VitaEItog<40){
                                    Ozenka=2;}
                                if (VitaEItog>=40&&VitaEItog<60){
                                    Ozenka=3;}
                                if (VitaEItog>=60&&VitaEItog<80){
                                    Ozenka=4;}
                                if (VitaEItog>=80&&VitaEItog<100){
                                    Ozenka=5;}
                                if (VitaEItog>=100&&VitaEItog<120){
                                    Ozenka=3;}
                                if (VitaEItog>=120&&VitaEItog<140){
                                    Ozenka=1;}
                                if (VitaEItog>=140&&VitaEItog<160){
                                    Ozenka=-1;}
                                if (VitaEItog>=160&&VitaEItog<180){
                                    Ozenka=-3;}
                                if (VitaEItog>=180&&VitaEItog<200){
                                    Ozenka=-5;}
                                if (VitaEItog>=200){
                                    Ozenka=-7;}
                                break;
                            case 14:
                                // The norm here is the copied iodine norm, and like B1 every band
                                // from 120% upward scores 1.
                                VitaHItog=((ArrayValueInfo.get(k)*j*0.5+flVitaH)/flVitaHNorma)*100;
                                if (VitaHItog>=0&&VitaHItog<20){
                                    Ozenka=1;}
                                if (VitaHItog>=20&&VitaHItog<40){
                                    Ozenka=2;}
                                if (VitaHItog>=40&&VitaHItog<60){
                                    Ozenka=3;}
                                if (VitaHItog>=60&&VitaHItog<80){
                                    Ozenka=4;}
                                if (VitaHItog>=80&&VitaHItog<100){
                                    Ozenka=5;}
                                if (VitaHItog>=100&&VitaHItog<120){
                                    Ozenka=3;}
                                if (VitaHItog>=120&&VitaHItog<140){
                                    Ozenka=1;}
                                if (VitaHItog>=140&&VitaHItog<160){
                                    Ozenka=1;}
                                if (VitaHItog>=160&&VitaHItog<180){
                                    Ozenka=1;}
                                if (VitaHItog>=180&&VitaHItog<200){
                                    Ozenka=1;}
                                if (VitaHItog>=200){
                                    Ozenka=1;}
                                break;
                            case 15:
                                VitaPPItog=((ArrayValueInfo.get(k)*j*0.5+flVitaPP)/flVitaPPNorma)*100;
                                if (VitaPPItog>=0&&VitaPPItog<20){
                                    Ozenka=1;}
                                if (VitaPPItog>=20&&VitaPPItog<40){
                                    Ozenka=2;}
                                if (VitaPPItog>=40&&VitaPPItog<60){
                                    Ozenka=3;}
                                if (VitaPPItog>=60&&VitaPPItog<80){
                                    Ozenka=4;}
                                if (VitaPPItog>=80&&VitaPPItog<100){
                                    Ozenka=5;}
                                if (VitaPPItog>=100&&VitaPPItog<120){
                                    Ozenka=3;}
                                if (VitaPPItog>=120&&VitaPPItog<140){
                                    Ozenka=1;}
                                if (VitaPPItog>=140&&VitaPPItog<160){
                                    Ozenka=1;}
                                if (VitaPPItog>=160&&VitaPPItog<180){
                                    Ozenka=1;}
                                if (VitaPPItog>=180&&VitaPPItog<200){
                                    Ozenka=1;}
                                if (VitaPPItog>=200){
                                    Ozenka=1;}
                                break;
                            case 16:
                                VitaB4Itog=((ArrayValueInfo.get(k)*j*0.5+flVitaB4)/flVitaB4Norma)*100;
                                if (VitaB4Itog>=0&&VitaB4Itog<20){
                                    Ozenka=1;}
                                if (VitaB4Itog>=20&&VitaB4Itog<40){
                                    Ozenka=2;}
                                if (VitaB4Itog>=40&&VitaB4Itog<60){
                                    Ozenka=3;}
                                if (VitaB4Itog>=60&&VitaB4Itog<80){
                                    Ozenka=4;}
                                if (VitaB4Itog>=80&&VitaB4Itog<100){
                                    Ozenka=5;}
                                if (VitaB4Itog>=100&&VitaB4Itog<120){
                                    Ozenka=3;}
                                if (VitaB4Itog>=120&&VitaB4Itog<140){
                                    Ozenka=1;}
                                if (VitaB4Itog>=140&&VitaB4Itog<160){
                                    Ozenka=1;}
                                if (VitaB4Itog>=160&&VitaB4Itog<180){
                                    Ozenka=1;}
                                if (VitaB4Itog>=180&&VitaB4Itog<200){
                                    Ozenka=1;}
                                if (VitaB4Itog>=200){
                                    Ozenka=1;}
                                break;
                            case 17:
                                FerrumItog=((ArrayValueInfo.get(k)*j*0.5+flFerrum)/flFerrumNorma)*100;
                                if (FerrumItog>=0&&FerrumItog<20){
                                    Ozenka=1;}
                                if (FerrumItog>=20&&FerrumItog<40){
                                    Ozenka=2;}
                                if (FerrumItog>=40&&FerrumItog<60){
                                    Ozenka=3;}
                                if (FerrumItog>=60&&FerrumItog<80){
                                    Ozenka=4;}
                                if (FerrumItog>=80&&FerrumItog<100){
                                    Ozenka=5;}
                                if (FerrumItog>=100&&FerrumItog<120){
                                    Ozenka=3;}
                                if (FerrumItog>=120&&FerrumItog<140){
                                    Ozenka=1;}
                                if (FerrumItog>=140&&FerrumItog<160){
                                    Ozenka=-1;}
                                if (FerrumItog>=160&&FerrumItog<180){
                                    Ozenka=-3;}
                                if (FerrumItog>=180&&FerrumItog<200){
                                    Ozenka=-5;}
                                if (FerrumItog>=200){
                                    Ozenka=-7;}
                                break;
                            case 18:
                                KalijItog=((ArrayValueInfo.get(k)*j*0.5+flKalij)/flKalijNorma)*100;
                                if (KalijItog>=0&&KalijItog<20){
                                    Ozenka=1;}
                                if (KalijItog>=20&&KalijItog<40){
                                    Ozenka=2;}
                                if (KalijItog>=40&&KalijItog<60){
                                    Ozenka=3;}
                                if (KalijItog>=60&&KalijItog<80){
                                    Ozenka=4;}
                                if (KalijItog>=80&&KalijItog<100){
                                    Ozenka=5;}
                                if (KalijItog>=100&&KalijItog<120){
                                    Ozenka=3;}
                                if (KalijItog>=120&&KalijItog<140){
                                    Ozenka=1;}
                                if (KalijItog>=140&&KalijItog<160){
                                    Ozenka=-1;}
                                if (KalijItog>=160&&KalijItog<180){
                                    Ozenka=-3;}
                                if (KalijItog>=180&&KalijItog<200){
                                    Ozenka=-5;}
                                if (KalijItog>=200){
                                    Ozenka=-7;}
                                break;
                            case 19:
                                CalciumItog=((ArrayValueInfo.get(k)*j*0.5+flCalcium)/flCalciumNorma)*100;
                                if (CalciumItog>=0&&CalciumItog<20){
                                    Ozenka=1;}
                                if (CalciumItog>=20&&CalciumItog<40){
                                    Ozenka=2;}
                                if (CalciumItog>=40&&CalciumItog<60){
                                    Ozenka=3;}
                                if (CalciumItog>=60&&CalciumItog<80){
                                    Ozenka=4;}
                                if (CalciumItog>=80&&CalciumItog<100){
                                    Ozenka=5;}
                                if (CalciumItog>=100&&CalciumItog<120){
                                    Ozenka=3;}
                                if (CalciumItog>=120&&CalciumItog<140){
                                    Ozenka=1;}
                                if (CalciumItog>=140&&CalciumItog<160){
                                    Ozenka=-1;}
                                if (CalciumItog>=160&&CalciumItog<180){
                                    Ozenka=-3;}
                                if (CalciumItog>=180&&CalciumItog<200){
                                    Ozenka=-5;}
                                if (CalciumItog>=200){
                                    Ozenka=-7;}
                                break;
                            case 20:
                                // The norm here is the copied iron norm; the bands follow the
                                // protein pattern down to -7.
                                SilicatItog=((ArrayValueInfo.get(k)*j*0.5+flSilicat)/flSilicatNorma)*100;
                                if (SilicatItog>=0&&SilicatItog<20){
                                    Ozenka=1;}
                                if (SilicatItog>=20&&SilicatItog<40){
                                    Ozenka=2;}
                                if (SilicatItog>=40&&SilicatItog<60){
                                    Ozenka=3;}
                                if (SilicatItog>=60&&SilicatItog<80){
                                    Ozenka=4;}
                                if (SilicatItog>=80&&SilicatItog<100){
                                    Ozenka=5;}
                                if (SilicatItog>=100&&SilicatItog<120){
                                    Ozenka=3;}
                                if (SilicatItog>=120&&SilicatItog<140){
                                    Ozenka=1;}
                                if (SilicatItog>=140&&SilicatItog<160){
                                    Ozenka=-1;}
                                if (SilicatItog>=160&&SilicatItog<180){
                                    Ozenka=-3;}
                                if (SilicatItog>=180&&SilicatItog<200){
                                    Ozenka=-5;}
                                if (SilicatItog>=200){
                                    Ozenka=-7;}
                                break;
                            case 21:
                                MagniumItog=((ArrayValueInfo.get(k)*j*0.5+flMagnium)/flMagniumNorma)*100;
                                if (MagniumItog>=0&&MagniumItog<20){
                                    Ozenka=1;}
                                if (MagniumItog>=20&&MagniumItog<40){
                                    Ozenka=2;}
                                if (MagniumItog>=40&&MagniumItog<60){
                                    Ozenka=3;}
                                if (MagniumItog>=60&&MagniumItog<80){
                                    Ozenka=4;}
                                if (MagniumItog>=80&&MagniumItog<100){
                                    Ozenka=5;}
                                if (MagniumItog>=100&&MagniumItog<120){
                                    Ozenka=3;}
                                if (MagniumItog>=120&&MagniumItog<140){
                                    Ozenka=1;}
                                if (MagniumItog>=140&&MagniumItog<160){
                                    Ozenka=-1;}
                                if (MagniumItog>=160&&MagniumItog<180){
                                    Ozenka=-3;}
                                if (MagniumItog>=180&&MagniumItog<200){
                                    Ozenka=-5;}
                                if (MagniumItog>=200){
                                    Ozenka=-7;}
                                break;
                            case 23:
                                // The norm is derived from the copper norm times 1000 / 1.5; the
                                // bands follow the protein pattern.
                                SeraItog=((ArrayValueInfo.get(k)*j*0.5+flSera)/flSeraNorma)*100;
                                if (SeraItog>=0&&SeraItog<20){
                                    Ozenka=1;}
                                if (SeraItog>=20&&SeraItog<40){
                                    Ozenka=2;}
                                if (SeraItog>=40&&SeraItog<60){
                                    Ozenka=3;}
                                if (SeraItog>=60&&SeraItog<80){
                                    Ozenka=4;}
                                if (SeraItog>=80&&SeraItog<100){
                                    Ozenka=5;}
                                if (SeraItog>=100&&SeraItog<120){
                                    Ozenka=3;}
                                if (SeraItog>=120&&SeraItog<140){
                                    Ozenka=1;}
                                if (SeraItog>=140&&SeraItog<160){
                                    Ozenka=-1;}
                                if (SeraItog>=160&&SeraItog<180){
                                    Ozenka=-3;}
                                if (SeraItog>=180&&SeraItog<200){
                                    Ozenka=-5;}
                                if (SeraItog>=200){
                                    Ozenka=-7;}
                                break;
                            case 29:
                                IodItog=((ArrayValueInfo.get(k)*j*0.5+flIod)/flIodNorma)*100;
                                if (IodItog>=0&&IodItog<20){
                                    Ozenka=1;}
                                if (IodItog>=20&&IodItog<40){
                                    Ozenka=2;}
                                if (IodItog>=40&&IodItog<60){
                                    Ozenka=3;}
                                if (IodItog>=60&&IodItog<80){
                                    Ozenka=4;}
                                if (IodItog>=80&&IodItog<100){
                                    Ozenka=5;}
                                if (IodItog>=100&&IodItog<120){
                                    Ozenka=3;}
                                if (IodItog>=120&&IodItog<140){
                                    Ozenka=1;}
                                if (IodItog>=140&&IodItog<160){
                                    Ozenka=-1;}
                                if (IodItog>=160&&IodItog<180){
                                    Ozenka=-3;}
                                if (IodItog>=180&&IodItog<200){
                                    Ozenka=-5;}
                                if (IodItog>=200){
                                    Ozenka=-7;}
                                break;
                            case 33:
                                MedjItog=((ArrayValueInfo.get(k)*j*0.5+flMedj)/flMedjNorma)*100;
                                if (MedjItog>=0&&MedjItog<20){
                                    Ozenka=1;}
                                if (MedjItog>=20&&MedjItog<40){
                                    Ozenka=2;}
                                if (MedjItog>=40&&MedjItog<60){
                                    Ozenka=3;}
                                if (MedjItog>=60&&MedjItog<80){
                                    Ozenka=4;}
                                if (MedjItog>=80&&MedjItog<100){
                                    Ozenka=5;}
                                if (MedjItog>=100&&MedjItog<120){
                                    Ozenka=3;}
                                if (MedjItog>=120&&MedjItog<140){
                                    Ozenka=1;}
                                if (MedjItog>=140&&MedjItog<160){
                                    Ozenka=-1;}
                                if (MedjItog>=160&&MedjItog<180){
                                    Ozenka=-3;}
                                if (MedjItog>=180&&MedjItog<200){
                                    Ozenka=-5;}
                                if (MedjItog>=200){
                                    Ozenka=-7;}
                                break;
                            case 38:
                                SelenItog=((ArrayValueInfo.get(k)*j*0.5+flSelen)/flSelenNorma)*100;
                                if (SelenItog>=0&&SelenItog<20){
                                    Ozenka=1;}
                                if (SelenItog>=20&&SelenItog<40){
                                    Ozenka=2;}
                                if (SelenItog>=40&&SelenItog<60){
                                    Ozenka=3;}
                                if (SelenItog>=60&&SelenItog<80){
                                    Ozenka=4;}
                                if (SelenItog>=80&&SelenItog<100){
                                    Ozenka=5;}
                                if (SelenItog>=100&&SelenItog<120){
                                    Ozenka=3;}
                                if (SelenItog>=120&&SelenItog<140){
                                    Ozenka=1;}
                                if (SelenItog>=140&&SelenItog<160){
                                    Ozenka=-1;}
                                if (SelenItog>=160&&SelenItog<180){
                                    Ozenka=-3;}
                                if (SelenItog>=180&&SelenItog<200){
                                    Ozenka=-5;}
                                if (SelenItog>=200){
                                    Ozenka=-7;}
                                break;
                            case 41:
                                FtorItog=((ArrayValueInfo.get(k)*j*0.5+flFtor)/flFtorNorma)*100;
                                if (FtorItog>=0&&FtorItog<20){
                                    Ozenka=1;}
                                if (FtorItog>=20&&FtorItog<40){
                                    Ozenka=2;}
                                if (FtorItog>=40&&FtorItog<60){
                                    Ozenka=3;}
                                if (FtorItog>=60&&FtorItog<80){
                                    Ozenka=4;}
                                if (FtorItog>=80&&FtorItog<100){
                                    Ozenka=5;}
                                if (FtorItog>=100&&FtorItog<120){
                                    Ozenka=3;}
                                if (FtorItog>=120&&FtorItog<140){
                                    Ozenka=1;}
                                if (FtorItog>=140&&FtorItog<160){
                                    Ozenka=-1;}
                                if (FtorItog>=160&&FtorItog<180){
                                    Ozenka=-3;}
                                if (FtorItog>=180&&FtorItog<200){
                                    Ozenka=-5;}
                                if (FtorItog>=200){
                                    Ozenka=-7;}
                                break;
                            case 42:
                                ChromItog=((ArrayValueInfo.get(k)*j*0.5+flChrom)/flChromNorma)*100;
                                if (ChromItog>=0&&ChromItog<20){
                                    Ozenka=1;}
                                if (ChromItog>=20&&ChromItog<40){
                                    Ozenka=2;}
                                if (ChromItog>=40&&ChromItog<60){
                                    Ozenka=3;}
                                if (ChromItog>=60&&ChromItog<80){
                                    Ozenka=4;}
                                if (ChromItog>=80&&ChromItog<100){
                                    Ozenka=5;}
                                if (ChromItog>=100&&ChromItog<120){
                                    Ozenka=3;}
                                if (ChromItog>=120&&ChromItog<140){
                                    Ozenka=1;}
                                if (ChromItog>=140&&ChromItog<160){
                                    Ozenka=-1;}
                                if (ChromItog>=160&&ChromItog<180){
                                    Ozenka=-3;}
                                if (ChromItog>=180&&ChromItog<200){
                                    Ozenka=-5;}
                                if (ChromItog>=200){
                                    Ozenka=-7;}
                                break;
                            case 43:
                                ZinkItog=((ArrayValueInfo.get(k)*j*0.5+flZink)/flZinkNorma)*100;
                                if (ZinkItog>=0&&ZinkItog<20){
                                    Ozenka=1;}
                                if (ZinkItog>=20&&ZinkItog<40){
                                    Ozenka=2;}
                                if (ZinkItog>=40&&ZinkItog<60){
                                    Ozenka=3;}
                                if (ZinkItog>=60&&ZinkItog<80){
                                    Ozenka=4;}
                                if (ZinkItog>=80&&ZinkItog<100){
                                    Ozenka=5;}
                                if (ZinkItog>=100&&ZinkItog<120){
                                    Ozenka=3;}
                                if (ZinkItog>=120&&ZinkItog<140){
                                    Ozenka=1;}
                                if (ZinkItog>=140&&ZinkItog<160){
                                    Ozenka=-1;}
                                if (ZinkItog>=160&&ZinkItog<180){
                                    Ozenka=-3;}
                                if (ZinkItog>=180&&ZinkItog<200){
                                    Ozenka=-5;}
                                if (ZinkItog>=200){
                                    Ozenka=-7;}
                                break;
                            case 45:
                                // Sugar turns negative early: up to 60% it scores 1 to 3, then
                                // drops by one per band to -8 from 200%.
                                SaharItog=((ArrayValueInfo.get(k)*j*0.5+flSahar)/flSaharNorma)*100;
                                if (SaharItog>=0&&SaharItog<20){
                                    Ozenka=1;}
                                if (SaharItog>=20&&SaharItog<40){
                                    Ozenka=2;}
                                if (SaharItog>=40&&SaharItog<60){
                                    Ozenka=3;}
                                if (SaharItog>=60&&SaharItog<80){
                                    Ozenka=-1;}
                                if (SaharItog>=80&&SaharItog<100){
                                    Ozenka=-2;}
                                if (SaharItog>=100&&SaharItog<120){
                                    Ozenka=-3;}
                                if (SaharItog>=120&&SaharItog<140){
                                    Ozenka=-4;}
                                if (SaharItog>=140&&SaharItog<160){
                                    Ozenka=-5;}
                                if (SaharItog>=160&&SaharItog<180){
                                    Ozenka=-6;}
                                if (SaharItog>=180&&SaharItog<200){
                                    Ozenka=-7;}
                                if (SaharItog>=200){
                                    Ozenka=-8;}
                                break;
                            case 46:
                                // Fibre rewards overshoot: the score peaks at 6 between 100% and
                                // 120% and stays positive, falling to 1 from 200%.
                                VoloknaItog=((ArrayValueInfo.get(k)*j*0.5+flVolokna)/flVoloknaNorma)*100;
                                if (VoloknaItog>=0&&VoloknaItog<20){
                                    Ozenka=1;}
                                if (VoloknaItog>=20&&VoloknaItog<40){
                                    Ozenka=2;}
                                if (VoloknaItog>=40&&VoloknaItog<60){
                                    Ozenka=3;}
                                if (VoloknaItog>=60&&VoloknaItog<80){
                                    Ozenka=4;}
                                if (VoloknaItog>=80&&VoloknaItog<100){
                                    Ozenka=5;}
                                if (VoloknaItog>=100&&VoloknaItog<120){
                                    Ozenka=6;}
                                if (VoloknaItog>=120&&VoloknaItog<140){
                                    Ozenka=5;}
                                if (VoloknaItog>=140&&VoloknaItog<160){
                                    Ozenka=4;}
                                if (VoloknaItog>=160&&VoloknaItog<180){
                                    Ozenka=3;}
                                if (VoloknaItog>=180&&VoloknaItog<200){
                                    Ozenka=2;}
                                if (VoloknaItog>=200){
                                    Ozenka=1;}
                                break;
                            case 47:
                                // Cholesterol always lowers the total: -2 below 20%, down by 2 per
                                // band to -22 from 200%, against a norm copied from the B9 norm.
                                HolesterinItog=((ArrayValueInfo.get(k)*j*0.5+flHolesterin)/flHolesterinNorma)*100;
                                if (HolesterinItog>=0&&HolesterinItog<20){
                                    Ozenka=-2;}
                                if (HolesterinItog>=20&&HolesterinItog<40){
                                    Ozenka=-4;}
                                if (HolesterinItog>=40&&HolesterinItog<60){
                                    Ozenka=-6;}
                                if (HolesterinItog>=60&&HolesterinItog<80){
                                    Ozenka=-8;}
                                if (HolesterinItog>=80&&HolesterinItog<100){
                                    Ozenka=-10;}
                                if (HolesterinItog>=100&&HolesterinItog<120){
                                    Ozenka=-12;}
                                if (HolesterinItog>=120&&HolesterinItog<140){
                                    Ozenka=-14;}
                                if (HolesterinItog>=140&&HolesterinItog<160){
                                    Ozenka=-16;}
                                if (HolesterinItog>=160&&HolesterinItog<180){
                                    Ozenka=-18;}
                                if (HolesterinItog>=180&&HolesterinItog<200){
                                    Ozenka=-20;}
                                if (HolesterinItog>=200){
                                    Ozenka=-22;}
                                break;
                            // Ids with no case contribute nothing, and Ozenka is reset so the
                            // previous nutrient's score is not added again.
                            default:
                                Ozenka=0;
                                break;
                        }
                        // Every nutrient row's score is added, so a product with more listed
                        // nutrients can gather a larger total.
                        OzenkaItog=OzenkaItog+Ozenka;
                    }
                    // One total per portion step, so after the j loop the list has eight entries
                    // and index m stands for step m + 1.
                    ArrayOzenkaItog.add(OzenkaItog);
                }
                int ozen;
                // The search starts at 0 with a strict comparison, so only positive totals count
                // and a tie keeps the smaller portion; with no positive total the product scores 0
                // and keeps the first step.
                max=0;idmax=0;
                for (m=0;m<(ArrayOzenkaItog.size());m++){
                    ozen=ArrayOzenkaItog.get(m);
                    if (ozen>max){max=ozen;idmax=m;}}
                // Recorded at the same index as the product in ArrayName and ArrayId, which the
                // final selection depends on.
                ArrayOzenka.add(max);
                // The display amount follows the chosen step, not the 0.5-unit factor used in
                // scoring: with user_ml equal to 1, step 3 shows 150 grams, otherwise 6 oz; the
                // ranges are 50 to 400 and 2 to 16.
                if (user_ml==1){
                    ArrayOzenkaMassa.add(50*(idmax+1));} else{ ArrayOzenkaMassa.add((idmax+1)*2);}

                // The scratch lists are reused for the next product; without clearing, its
                // nutrients would include this product's and ArrayOzenkaItog would grow past eight
                // entries, shifting idmax.
                ArrayNutrientInfo.clear();
                ArrayValueInfo.clear();
                ArrayOzenkaItog.clear();

            }
            // The loop picks the 50 best products by repeatedly taking the maximum and zeroing it.
            // Ties go to the product read earlier. Once no positive score is left, max stays 0 and
            // the rounds stop.
            for (i=0;i<50;i++){
                // Each round starts from 0, so a product whose score was set to 0 by an earlier
                // round cannot be picked again.
                max=0;idmax=0;
                for (m=0;m<(ArrayOzenka.size());m++){
                    int ozen2=ArrayOzenka.get(m);
                    if (ozen2>max){max=ozen2;idmax=m;}}
                if (max==0) break;
                // The two branches differ only in the unit word; both append name and id to
                // ArrayOtvet and ArrayOtvetId in the same order as the display string, keeping
                // positions aligned.
                if (user_ml==1){
                    ArrayVitaMineral.add(ArrayName.get(idmax)+" - "+String.valueOf(ArrayOzenkaMassa.get(idmax))+" gramm ("+String.valueOf(max)+" point)");
                    ArrayOtvet.add(ArrayName.get(idmax));
                    ArrayOtvetId.add(ArrayId.get(idmax));}
                else{
                    ArrayVitaMineral.add(ArrayName.get(idmax)+" - "+String.valueOf(ArrayOzenkaMassa.get(idmax))+" oz ("+String.valueOf(max)+" point)");
                    ArrayOtvet.add(ArrayName.get(idmax));
                    ArrayOtvetId.add(ArrayId.get(idmax));}
                // Only the score is zeroed; ArrayOzenkaMassa and the name and id lists keep their
                // entries, so indices stay valid for later rounds.
                ArrayOzenka.set(idmax,0);
            }
            // Scratch lists are cleared once the display lists are filled; the outputs
            // ArrayVitaMineral, ArrayOtvet and ArrayOtvetId stay filled for the handler and the
            // click listener.
            ArrayNutrientInfo.clear();
            ArrayOzenkaItog.clear();
            ArrayValueInfo.clear();
            ArrayOzenka.clear();
            ArrayOzenkaMassa.clear();

            // The database is closed before the helper, and only after every query of this run.
            myDataBase.close();
            ProductHelper.close();

            // An empty message is enough as the signal: the results already sit in the activity's
            // fields, and the handler only has to show them.
            handler.sendMessage(handler.obtainMessage());
        }
    }
    /**
     * Created while the activity is constructed on the main thread, so the handler is tied to the
     * main looper and handleMessage runs there, where the list view may be changed.
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg){
            // Setting the adapter now makes the list read the already-filled ArrayVitaMineral.
            Lvvitarasrab.setAdapter(adapter);
            // The listener is set at the same time as the adapter, so positions it receives always
            // index the filled ArrayOtvet and ArrayOtvetId.
            Lvvitarasrab.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View itemClicked, int position,
                                        long id) {
                    // Opens statistica for the tapped product, passing its localized name and id
                    // as extras.
                    Intent intent = new Intent(vitarasrab.this, statistica.class);
                    intent.putExtra("product_name", ArrayOtvet.get(position));
                    // The value is an Integer object, so Java picks the Serializable overload of
                    // putExtra rather than the int one.
                    intent.putExtra("product_id", ArrayOtvetId.get(position));
                    startActivity(intent);
                }
            });

        }
    };
    /**
     * Back closes this activity directly with finish() instead of going through the default back
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the Back key has a case; every other key skips the switch and goes to the return
        // below.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
        }
        // Only Back is consumed; other keys, such as volume, get the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
