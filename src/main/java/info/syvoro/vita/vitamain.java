/*
 * Main list screen. It reads the user-info table first: when NOVOE is 0 it sends the user to
 * vitaves, and when UID is 1 and more than three entries are listed it asks for a rating. zapusk
 * fills two parallel lists with the saved product rows, and a ListView shows them. Tapping an
 * entry shows its composition through otvet and offers to delete that row; onDeleteClick removes
 * every listed row. Every database method opens a new helper into the shared fields and closes it
 * before it returns.
 */
package info.syvoro.vita;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class vitamain extends Activity {
	public AdView adView;
    public InterstitialAd interstitial;
    /**
     * NOVOE from the last user-info row read in onCreate; 0 redirects to vitaves.
     */
    public Integer idNovoe;
    /**
     * OZ_ML from the last user-info row read in zapusk; 0 makes zapusk divide each stored weight
     * by 28.35 before display.
     */
    public Integer oz_ml;
    /**
     * UID from the user-info row; 1 enables the rating prompt, and ozenka stores 2 there so that
     * the check in onCreate no longer matches.
     */
    public Integer idOzenka;
    /**
     * Reassigned by every method that touches the database, so no method can rely on a connection
     * left open by another.
     */
    public SQLiteDatabase myDataBase;
    public ProductDataBaseHelper ProductHelper;
    /**
     * Wraps ArrayNameDate itself, so refilling that list and setting the adapter again shows the
     * new rows without building a new adapter.
     */
    public ListAdapter adapter;
    /**
     * Parallel to ArrayId: index i holds the display text for the row whose id is ArrayId.get(i).
     * zapusk appends to both, so both must be cleared together before it runs or entries show
     * twice.
     */
    public ArrayList <String> ArrayNameDate = new ArrayList<String>();
    public ArrayList <Integer> ArrayId= new ArrayList<Integer>(); 
    public ListView Lvvitamain;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vitamain);
		Lvvitamain=(ListView)findViewById(R.id.listView);
		// Loaded at startup so that it may be ready by the time Back or onClickExit wants to show
		// it.
		interstitial = new InterstitialAd(vitamain.this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
 
        // Создание запроса на объявление.
        AdRequest adRequest = new AdRequest.Builder().build();
 
        // Начало загрузки межстраничного объявления.
        interstitial.loadAd(adRequest);
        ProductHelper = new ProductDataBaseHelper(this);
	    myDataBase = ProductHelper.openDataBase();
	    // Reads every row with no filter; the loop keeps only the last row's values.
	    Cursor cursor=myDataBase.query(ProductHelper.TABLE_NAME_USERINFO,new String[] {ProductHelper.NOVOE,ProductHelper.UID}, null, null, null, null, null);
	    while (cursor.moveToNext()) {
	    	idNovoe=cursor.getInt(cursor.getColumnIndex(ProductHelper.NOVOE));
	    	idOzenka=cursor.getInt(cursor.getColumnIndex(ProductHelper.UID));
	    	
	    } 
	    // finish() does not return from onCreate, so the rest of this method still runs after
	    // vitaves is started.
	    if (idNovoe == 0){
	    	Intent intent = new Intent(this, vitaves.class);
            startActivity(intent);
	    	finish();
	    	}
	    cursor.close();
		myDataBase.close();
		ProductHelper.close();
		// Must run before the size check below and before the adapter is built, because both read
		// ArrayNameDate.
		zapusk();
		// For example, 4 listed entries with idOzenka 1 opens the rating dialog; 3 entries do not.
		if (ArrayNameDate.size()>3 && idOzenka==1) ozenka(); 

		adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,ArrayNameDate);
	    Lvvitamain.setAdapter(adapter);
	    Lvvitamain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View itemClicked, int position, long id) {
	        	Context context =vitamain.this;
	        	String button1String = "Delete? - Yes"; 
	        	String button2String = "Delete? - No"; 
	        	AlertDialog.Builder ad=new AlertDialog.Builder(context);
	        	ad.setTitle(R.string.popravka); 
	        	 // Built from ArrayId, so position indexes the same row as the tapped text.
	        	 String ids [] = new String [ArrayId.size()];
	        		 
	        		 for (int i=0;i<ArrayId.size();i++) {
	        			 ids[i] =ArrayId.get(i).toString();
	        			
	        			 }
	        	
	        	// Queried by _id, so at most one row should match; the list holds a
	        	// name-and-weight line followed by 32 nutrient lines, or is empty if the row is
	        	// gone.
	        	ArrayList <String> otvetMass = otvet(ids[position]);
	        	String items[]=new String [otvetMass.size()];
	        	for (int i=0;i<otvetMass.size();i++)
	        	{items[i]=otvetMass.get(i);}
	        	// The item listener does nothing, so the items are display only and only the
	        	// buttons act.
	        	ad.setItems(items, new DialogInterface.OnClickListener() { 
	        	      public void onClick(DialogInterface dialog, int item) { 
	        	       
	        	      } 
	        	    }); 
	        	ad.setPositiveButton(button1String, new DialogInterface.OnClickListener() { 
	                public void onClick(DialogInterface dialog, int arg1) { 
	                	ProductHelper = new ProductDataBaseHelper(vitamain.this);
	                	myDataBase = ProductHelper.openDataBase();
	                	// The row id is joined straight into the WHERE clause; UID is the column
	                	// matched.
	                	myDataBase.delete(ProductHelper.TABLE_NAME_DATEPRODUCT, ProductHelper.UID+"="+ids[position], null);
	        			// Cleared before zapusk because zapusk appends instead of replacing.
	        			ArrayId.clear();
	        			ArrayNameDate.clear();
	        			// Closed before zapusk(), which opens its own helper in the same fields.
	        		    myDataBase.close();
	        		    ProductHelper.close();
	                	zapusk();
	        			// Setting the same adapter again makes the ListView rebind to the refilled
	        			// ArrayNameDate.
	        			Lvvitamain.setAdapter(adapter);
	                } 
	            }); 
	        	ad.setNegativeButton(button2String, new DialogInterface.OnClickListener() { 
	                public void onClick(DialogInterface dialog, int arg1) {
	                		  }
	            }); 
	        	ad.show(); 
	        }
	    });
	} 
	/**
	 * Asks for confirmation, then deletes every row whose id is currently in ArrayId, one delete
	 * per id, and reloads the list from what remains in the table.
	 */
	public void onDeleteClick(View v) {
		String message = "Delete?"; // Сообщение
		String button1String = "Yes"; // Текст кнопки Ок
		String button2String = "No"; // Текст кнопки Отмена
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setMessage(message);
		ad.setPositiveButton(button1String, new DialogInterface.OnClickListener() { 
            public void onClick(DialogInterface dialog, int arg1) { 
            	ProductHelper = new ProductDataBaseHelper(vitamain.this);
            	myDataBase = ProductHelper.openDataBase();
            	// Ids are copied out before the loop; the lists are cleared only after every
            	// delete has run.
            	String [] ids = new String [ArrayId.size()];
       		 
       		 for (int i=0;i<ArrayId.size();i++) {
       			 ids[i] =ArrayId.get(i).toString();
       			
       			 }
       		 for (int i=0;i<ArrayId.size();i++) {
       			
       			myDataBase.delete(ProductHelper.TABLE_NAME_DATEPRODUCT, ProductHelper.UID+"="+ids[i], null);
       		 }
       		ArrayId.clear();
			ArrayNameDate.clear();
		    myDataBase.close();
		    ProductHelper.close();
        	zapusk();
			Lvvitamain.setAdapter(adapter);
            } 
        });
		ad.setNegativeButton(button2String, new DialogInterface.OnClickListener() { 
            public void onClick(DialogInterface dialog, int arg1) {
            		  }
        }); 
	
	ad.show(); 
	}  
	
	/**
	 * These navigation handlers each start another activity and finish this one, so Back from the
	 * new screen does not come back here.
	 */
	public void onClick(View v) {
                Intent intent = new Intent(this, vitaprod.class);
	            startActivity(intent);
	            finish();
	}
	   public void onKupitClick(View v) {
		   Intent intent = new Intent(this, vitarasrab.class);
           startActivity(intent);
           finish();  
	}
	   /**
	    * The ad is shown only if loading has finished; the screen closes either way.
	    */
	   public void onClickExit(View v) {
		   	if (interstitial.isLoaded()) {
		     interstitial.show();
		   	}
		     ArrayNameDate.clear();
		     finish();
	}	   
	   public void onClickBut2(View v) {
			Intent intent = new Intent(this, vitamineral.class);
			startActivity(intent);
			finish();
		} 
		
		   public void onNastrClick(View v) {
	                Intent intent = new Intent(this, vitaves.class);
		            startActivity(intent);
		            finish();
		} 
		   /**
		    * Rating dialog with five labels. Any choice opens the store listing, finishes this
		    * screen and sets UID to 2 on the user-info row whose NAME is "user".
		    */
		   public void ozenka() {
			   final String ozenmas []={" \"5\"","\"4\"","\"3\"","\"2\"","\"1\""}; 
			  
						  String message = getString(R.string.button15); 
						     
						    AlertDialog.Builder ad=new AlertDialog.Builder(vitamain.this); 
						    ad.setTitle(message); 
						    ad.setItems(ozenmas, new DialogInterface.OnClickListener() { 
						      public void onClick(DialogInterface dialog, int item) { 
						        		Intent intent = new Intent(Intent.ACTION_VIEW);
										intent.setData(Uri.parse("market://details?id=info.syvoro.vita"));
										startActivity(intent);
										finish();
										    ProductHelper=new ProductDataBaseHelper(vitamain.this);
											myDataBase = ProductHelper.openDataBase();
											ContentValues cv=new ContentValues();
										cv.put(ProductHelper.UID, 2);
											myDataBase.update(ProductHelper.TABLE_NAME_USERINFO, cv, ProductHelper.NAME+"=?", new String [] {"user"});
											myDataBase.close();
											ProductHelper.close();
						       
						      } 
						    }); 
						    
						    ad.show();
		   }
		   
		   
		 /**
		  * Reads the unit flag, then appends one "name - weight" entry and its id per product row.
		  * It returns ArrayNameDate, the same list the adapter shows.
		  */
		 public ArrayList zapusk()
		   {
			   ProductHelper = new ProductDataBaseHelper(this);
			    myDataBase = ProductHelper.openDataBase(); 
			    // As in onCreate, when several user-info rows exist the last one read sets oz_ml.
			    Cursor cursor2=myDataBase.query(ProductHelper.TABLE_NAME_USERINFO,new String[] {ProductHelper.OZ_ML}, null, null, null, null, null);
			    while (cursor2.moveToNext()) {
			    	oz_ml=cursor2.getInt(cursor2.getColumnIndex(ProductHelper.OZ_ML));
			    } 
			    cursor2.close();
  		   // No ordering is given, so the list follows the order SQLite returns, and ArrayId
  		   // follows that same order.
  		   Cursor cursor=myDataBase.query(ProductHelper.TABLE_NAME_DATEPRODUCT,new String[] {ProductHelper.NAME_PROD, ProductHelper.UID, ProductHelper.VES_PROD}, null, null, null, null, null);	   
  		   

				  while (cursor.moveToNext()) {
					Double vesProd=cursor.getDouble(cursor.getColumnIndex(ProductHelper.VES_PROD));
					String nameProd=cursor.getString(cursor.getColumnIndex(ProductHelper.NAME_PROD));
					Integer idProd=cursor.getInt(cursor.getColumnIndex(ProductHelper.UID));
					// grams to ounces
					if(oz_ml==0) vesProd=vesProd/28.35;
					// Worked example: stored 100 with oz_ml 0 gives 100/28.35 = 3.527…, shown as
					// "3.53"; with any other oz_ml it shows "100.00". The decimal separator
					// follows the default locale.
					String vesProduct=String.format("%.2f", vesProd);
					String NameDate=nameProd+" - "+vesProduct;
					ArrayId.add(idProd);
					ArrayNameDate.add(NameDate);
				}
			  cursor.close();
			  myDataBase.close();
			    ProductHelper.close();
			    return ArrayNameDate;
		   }
		 
		 @Override
			public boolean onCreateOptionsMenu(Menu menu) {
				// Inflate the menu; this adds items to the action bar if it is present.
				getMenuInflater().inflate(R.menu.menu_vitamain, menu);
				return true;
			}

			@Override
			public boolean onOptionsItemSelected(MenuItem item) {
				// Handle item selection
				if (item.getItemId() == R.id.button2) {
	            Intent intent = new Intent(this, vitamineral.class);
	            startActivity(intent);
	            finish();
				}
				return super.onOptionsItemSelected(item);
			}
			/**
			 * Back does what onClickExit does.
			 */
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				// Only Back is consumed: it shows the ad if ready and closes the screen. Other keys
				// get the default handling.
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK: { // нажатие системной кнопки "Назад"
					if (interstitial.isLoaded()) {
					     interstitial.show();
					   	}
					     ArrayNameDate.clear();
					     finish(); 
				}
				}
				return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
		}
       /**
        * Looks up one product row by its _id. The first line is the name with its weight, as
        * stored, to one decimal. Then comes each of 32 nutrient values to one decimal, labelled
        * from the product_vitamineral string array at indices 0 to 31, so that array needs at
        * least 32 entries.
        */
       public   ArrayList <String> otvet (String pstr){
    	   ProductHelper=new ProductDataBaseHelper(this);
    	Log.w("massiv", pstr);	
		myDataBase = ProductHelper.openDataBase();
    	// Columns are read by name below, so their order in this projection does not matter.
    	// SILICAT comes before MAGNIUM here, but the labels follow the reading order.
    	Cursor cursor=myDataBase.query(ProductHelper.TABLE_NAME_DATEPRODUCT,new String[] {ProductHelper.NAME_PROD,ProductHelper.VES_PROD,ProductHelper.PROTEIN,ProductHelper.FAT,ProductHelper.UGLEVOD,ProductHelper.CALORIC,ProductHelper.VITAMIN_A,ProductHelper.VITAMIN_B1,ProductHelper.VITAMIN_B2,ProductHelper.VITAMIN_B3,ProductHelper.VITAMIN_B6,ProductHelper.VITAMIN_B9,ProductHelper.VITAMIN_B12,ProductHelper.VITAMIN_C,ProductHelper.VITAMIN_D,ProductHelper.VITAMIN_E,ProductHelper.VITAMIN_H,ProductHelper.VITAMIN_PP,ProductHelper.VITAMIN_B4,ProductHelper.FERRUM,ProductHelper.KALIJ,ProductHelper.CALCIUM,ProductHelper.SILICAT,ProductHelper.MAGNIUM,ProductHelper.SERA,ProductHelper.IOD,ProductHelper.MEDJ,ProductHelper.SELEN,ProductHelper.FTOR,ProductHelper.CHROM,ProductHelper.ZINK,ProductHelper.SAHAR,ProductHelper.VOLOKNA,ProductHelper.HOLESTERIN}, "_id = ?", new String[] {pstr}, null, null, null);
    	
    	ArrayList <String> ArrayOtvet= new ArrayList <String> ();
    	Resources res = getResources();
	    // The label order must match the order in which the values are read in the loop: index 20
	    // labels MAGNIUM and 21 labels SILICAT.
	    String sostavArray[] = res.getStringArray(R.array.product_vitamineral);  
    	while (cursor.moveToNext()) {
    	String name=cursor.getString(cursor.getColumnIndex(ProductHelper.NAME_PROD));
    	Double ves=cursor.getDouble(cursor.getColumnIndex(ProductHelper.VES_PROD));
    	// The weight is shown as stored, without the 28.35 division that zapusk applies when oz_ml
    	// is 0.
    	ArrayOtvet.add(name+" - "+String.format("%.1f",ves));
    	    	
    	Float flProtein=cursor.getFloat(cursor.getColumnIndex(ProductHelper.PROTEIN));
    	ArrayOtvet.add(sostavArray[0]+" - "+String.format("%.1f",flProtein));
    	Float flFat=cursor.getFloat(cursor.getColumnIndex(ProductHelper.FAT));
    	ArrayOtvet.add(sostavArray[1]+" - "+String.format("%.1f",flFat));
    	Float flUglevod=cursor.getFloat(cursor.getColumnIndex(ProductHelper.UGLEVOD));
    	ArrayOtvet.add(sostavArray[2]+" - "+String.format("%.1f",flUglevod));
    	Float flCaloric=cursor.getFloat(cursor.getColumnIndex(ProductHelper.CALORIC));
    	ArrayOtvet.add(sostavArray[3]+" - "+String.format("%.1f",flCaloric));
    	
    	
    	Float flVitaA=cursor.getFloat(cursor.getColumnIndex(ProductHelper.VITAMIN_A));
    	ArrayOtvet.add(sostavArray[4]+" - "+String.format("%.1f",flVitaA));
    	Float flVitaB1=cursor.getFloat(cursor.getColumnIndex(ProductHelper.VITAMIN_B1));
    	ArrayOtvet.add(sostavArray[5]+" - "+String.format("%.1f",flVitaB1));
    	Float flVitaB2=cursor.getFloat(cursor.getColumnIndex(ProductHelper.VITAMIN_B2));
    	ArrayOtvet.add(sostavArray[6]+" - "+String.format("%.1f",flVitaB2));
    	Float flVitaB3=cursor.getFloat(cursor.getColumnIndex(ProductHelper.VITAMIN_B3));
    	ArrayOtvet.add(sostavArray[7]+" - "+String.format("%.1f",flVitaB3));
    	Float flVitaB6=cursor.getFloat(cursor.getColumnIndex(ProductHelper.VITAMIN_B6));
    	ArrayOtvet.add(sostavArray[8]+" - "+String.format("%.1f",flVitaB6));
    	Float flVitaB9=cursor.getFloat(cursor.getColumnIndex(ProductHelper.VITAMIN_B9));
    	ArrayOtvet.add(sostavArray[9]+" - "+String.format("%.1f",flVitaB9));
    	Float flVitaB12=cursor.getFloat(cursor.getColumnIndex(ProductHelper.VITAMIN_B12));
    	ArrayOtvet.add(sostavArray[10]+" - "+String.format("%.1f",flVitaB12));
    	Float flVitaC=cursor.getFloat(cursor.getColumnIndex(ProductHelper.VITAMIN_C));
    	ArrayOtvet.add(sostavArray[11]+" - "+String.format("%.1f",flVitaC));
    	Float flVitaD=cursor.getFloat(cursor.getColumnIndex(ProductHelper.VITAMIN_D));
    	ArrayOtvet.add(sostavArray[12]+" - "+String.format("%.1f",flVitaD));
    	Float flVitaE=cursor.getFloat(cursor.getColumnIndex(ProductHelper.VITAMIN_E));
    	ArrayOtvet.add(sostavArray[13]+" - "+String.format("%.1f",flVitaE));
    	Float flVitaH=cursor.getFloat(cursor.getColumnIndex(ProductHelper.VITAMIN_H));
    	ArrayOtvet.add(sostavArray[14]+" - "+String.format("%.1f",flVitaH));
    	Float flVitaPP=cursor.getFloat(cursor.getColumnIndex(ProductHelper.VITAMIN_PP));
    	ArrayOtvet.add(sostavArray[15]+" - "+String.format("%.1f",flVitaPP));
    	Float flVitaB4=cursor.getFloat(cursor.getColumnIndex(ProductHelper.VITAMIN_B4));
    	ArrayOtvet.add(sostavArray[16]+" - "+String.format("%.1f",flVitaB4));
    	
    	Float flFerrum=cursor.getFloat(cursor.getColumnIndex(ProductHelper.FERRUM));
    	ArrayOtvet.add(sostavArray[17]+" - "+String.format("%.1f",flFerrum));
    	Float flKalij=cursor.getFloat(cursor.getColumnIndex(ProductHelper.KALIJ));
    	ArrayOtvet.add(sostavArray[18]+" - "+String.format("%.1f",flKalij));
    	Float flCalcium=cursor.getFloat(cursor.getColumnIndex(ProductHelper.CALCIUM));
    	ArrayOtvet.add(sostavArray[19]+" - "+String.format("%.1f",flCalcium));
    	Float flMagnium=cursor.getFloat(cursor.getColumnIndex(ProductHelper.MAGNIUM));
    	ArrayOtvet.add(sostavArray[20]+" - "+String.format("%.1f",flMagnium));
    	Float flSilicat=cursor.getFloat(cursor.getColumnIndex(ProductHelper.SILICAT));
    	ArrayOtvet.add(sostavArray[21]+" - "+String.format("%.1f",flSilicat));
    	Float flSera=cursor.getFloat(cursor.getColumnIndex(ProductHelper.SERA));
    	ArrayOtvet.add(sostavArray[22]+" - "+String.format("%.1f",flSera));
    	Float flIod=cursor.getFloat(cursor.getColumnIndex(ProductHelper.IOD));
    	ArrayOtvet.add(sostavArray[23]+" - "+String.format("%.1f",flIod));
    	Float flMedj=cursor.getFloat(cursor.getColumnIndex(ProductHelper.MEDJ));
    	ArrayOtvet.add(sostavArray[24]+" - "+String.format("%.1f",flMedj));
    	Float flSelen=cursor.getFloat(cursor.getColumnIndex(ProductHelper.SELEN));
    	ArrayOtvet.add(sostavArray[25]+" - "+String.format("%.1f",flSelen));
    	Float flFtor=cursor.getFloat(cursor.getColumnIndex(ProductHelper.FTOR));
    	ArrayOtvet.add(sostavArray[26]+" - "+String.format("%.1f",flFtor));
    	Float flChrom=cursor.getFloat(cursor.getColumnIndex(ProductHelper.CHROM));
    	ArrayOtvet.add(sostavArray[27]+" - "+String.format("%.1f",flChrom));
    	Float flZink=cursor.getFloat(cursor.getColumnIndex(ProductHelper.ZINK));
    	ArrayOtvet.add(sostavArray[28]+" - "+String.format("%.1f",flZink));
    	
    	
    	Float flSahar=cursor.getFloat(cursor.getColumnIndex(ProductHelper.SAHAR));
    	ArrayOtvet.add(sostavArray[29]+" - "+String.format("%.1f",flSahar));
    	Float flVolokna=cursor.getFloat(cursor.getColumnIndex(ProductHelper.VOLOKNA));
    	ArrayOtvet.add(sostavArray[30]+" - "+String.format("%.1f",flVolokna));
    	Float flHolesterin=cursor.getFloat(cursor.getColumnIndex(ProductHelper.HOLESTERIN));
    	ArrayOtvet.add(sostavArray[31]+" - "+String.format("%.1f",flHolesterin));
    	
    	
    	}
    	
    	
    	// Closed only after the loop, since the cursor reads through the open database.
    	cursor.close();
		myDataBase.close();
		ProductHelper.close();
		return ArrayOtvet;
		
		}
       
}
