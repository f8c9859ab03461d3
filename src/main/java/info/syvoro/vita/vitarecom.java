/*
 * Shows the nutrient names from the vitacat string array as a tappable list and hands the chosen
 * row to vitarecomprod. This screen does not call finish when it opens the next one, so it stays
 * beneath it.
 */
package info.syvoro.vita;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the nutrient catalog. Tapping an item opens vitarecomprod with the item's number, counted
 * from 1.
 */
public class vitarecom extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vitarecom);

        ListView Lvvitarecom = (ListView)findViewById(R.id.listView7);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.vitacat));
        Lvvitarecom.setAdapter(adapter);

        Lvvitarecom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemClicked, int position, long id) {
                Intent intent = new Intent(vitarecom.this, vitarecomprod.class);
                // Rows are counted from 1. Position 11, Vitamin C in the catalog, sends 12, the
                // value vitarecomprod is started with in the tests.
                intent.putExtra("vitacat", position + 1);
                startActivity(intent);
            }
        });
    }
}
