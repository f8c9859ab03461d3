package info.syvoro.vita;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the product categories. Tapping one opens vitaprodcat with its number; the button opens
 * the search in all products.
 */
public class vitaprod extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vitaprod);

        ListView Lvvitaprod = (ListView)findViewById(R.id.listView3);
        // Position p of the array names the products whose category is p.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.prodcat));
        Lvvitaprod.setAdapter(adapter);

        Lvvitaprod.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemClicked, int position, long id) {
                Intent intent = new Intent(vitaprod.this, vitaprodcat.class);
                intent.putExtra("prodcat", position);
                startActivity(intent);
                finish();
            }
        });
    }

    public void onPoiskClick(View v) {
        Intent intent = new Intent(this, vitapoisk.class);
        startActivity(intent);
        finish();
    }

    //Обработчик нажатия кнопки назад

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // vitamain finished itself when it opened this screen, so Back starts it again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, vitamain.class);
            startActivity(intent);
            finish();
        }

        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
