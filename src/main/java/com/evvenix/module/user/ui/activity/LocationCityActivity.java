/*
 * Builds a plain list of city names from a string-array resource. A tap hands the caller the
 * tapped city and the entry at the same index of a parallel coordinates array, then closes the
 * screen. Both arrays are read once here and captured by the click listener, so they must keep the
 * same length and order.
 */
package com.evvenix.module.user.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evvenix.module.user.R;
import com.evvenix.ui.BaseActivity;

/**
 * Picks a city; returns result 100 with its "city" and "gps" (latitude,longitude).
 */
public class LocationCityActivity extends BaseActivity {

    public static final int RESULT_CITY_SELECTED = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.choose_city);
        setActionBar();
        final String[] cities = getResources().getStringArray(R.array.cities);
        final String[] gps = getResources().getStringArray(R.array.cities_gps);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cities));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The two arrays pair up by index: cities[3] goes out with gps[3].
                setResult(RESULT_CITY_SELECTED, new Intent().putExtra("city", cities[position]).putExtra("gps", gps[position]));
                finish();
            }
        });
        setContentView(list);
    }
}
