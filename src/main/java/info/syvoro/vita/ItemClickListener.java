package info.syvoro.vita;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item click listener for {@link vitadobprod}; clicks are ignored.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

    final vitadobprod activity;



    ItemClickListener(vitadobprod activity){
        this.activity = activity;
    }

    /**
     * Every click is ignored, so position and id have no effect.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View itemClicked, int position, long id) {


    }
}
