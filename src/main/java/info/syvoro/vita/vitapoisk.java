/*
 * Shows every product from the local database in a searchable list, with names taken from the
 * column that matches the stored user language, and opens the product screen for the tapped name.
 * onCreate loads product IDs and names into two parallel lists and closes the database. It then
 * binds the name list to an ArrayAdapter, which the EditText filters as the user types. A tap maps
 * the shown name back to its index in those lists to find the ID, hands the ID and name to
 * vitadobprod and finishes this screen. Back goes to vitaprod instead.
 */
package info.syvoro.vita;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class vitapoisk extends Activity {
    public SQLiteDatabase myDataBase ;
    /**
     * IdArray and StringArray are parallel: index i of each describes the same product row, so
     * they are filled together and cleared together.
     */
    public ArrayList<Integer> IdArray = new ArrayList<Integer>();
    public ArrayList<String> StringArray = new ArrayList<String>();
    public ArrayAdapter<String> adapter;
    public ProductDataBaseHelper ProductHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vitapoisk);

        ListView Lvvitapoisk = (ListView)findViewById(R.id.listView9);
        EditText Edtext9 = (EditText)findViewById(R.id.editText9);

        //открываем базу данных

        ProductHelper = new ProductDataBaseHelper(this);
        myDataBase = ProductHelper.openDataBase();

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
        // Codes with no case here, for example "ukr", match nothing and keep the English column
        // set above. A NULL value read from the table would make this switch throw
        // NullPointerException.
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
        // All products are read in ascending order of the chosen name column, so the list appears
        // alphabetical in the user's language.
        Cursor allProducts = myDataBase.query(ProductHelper.TABLE_NAME, new String[] {ProductHelper.UID, nameColumn, ProductHelper.CATEGORY}, null, null, null, null, nameColumn);

        while (allProducts.moveToNext()) {
            Integer tempId = allProducts.getInt(allProducts.getColumnIndex(ProductHelper.UID));
            String tempName = allProducts.getString(allProducts.getColumnIndex(nameColumn));
            IdArray.add(tempId);
            StringArray.add(tempName);
        }
        allProducts.close();
        // The database is closed right after loading. From here on the screen works only on the
        // two in-memory lists.
        myDataBase.close();
        ProductHelper.close();


        // simple_list_item_1 makes each row a single TextView, which is why the click handler can
        // cast the clicked view to TextView.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, StringArray) ;
        Lvvitapoisk.setAdapter(adapter);

        // Each change passes the whole current text to the adapter's filter. The filter runs off
        // the UI thread and then makes the adapter show a filtered copy of the items, so list
        // positions stop matching indexes in StringArray.
        Edtext9.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // When user changed the Text
                adapter.getFilter().filter(cs);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }

        });

        Lvvitapoisk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemClicked, int position, long id) {

                Intent intent = new Intent(vitapoisk.this, vitadobprod.class);
                // Запрос ID продукта по тексту в list view
                TextView textView = (TextView) itemClicked;
                String strText = textView.getText().toString(); // получаем текст нажатого элемента
                //Позиция в списке
                int posres = 0;
                // Because filtered positions differ from StringArray indexes, the index is found
                // by comparing the tapped text. The first equal name wins, so if two products
                // share a name, the one earlier in the sorted list is sent.
                for (int i = 0; i < StringArray.size(); i++) {
                    String res = StringArray.get(i);
                    if (strText.equals(res)) {
                        posres = i;
                        break;
                    }
                }
                int productId = IdArray.get(posres);
                String productName = StringArray.get(posres);
                intent.putExtra("product_id", productId);
                intent.putExtra("product_name", productName);
                // Clearing comes only after productId and productName have been read, since these
                // lists are their only source.
                IdArray.clear();
                StringArray.clear();
                // StringArray backs the adapter until the list is filtered.
                adapter.notifyDataSetChanged();
                startActivity(intent);
                finish();
            }


        });

    }

    //Обработчик нажатия кнопки назад

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back does not simply pop this screen: it starts vitaprod explicitly and finishes this
        // activity so it is not left in the stack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, vitaprod.class);
            startActivity(intent);
            finish();

        }

        // Only Back is consumed; other keys, such as volume, get the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

}
