// Stand-in for CityPicker (com.zaaach.citypicker): a searchable list of the cities in cities.json
// (kept next to this class on the class path); the tapped city name goes back under KEY_PICKED_CITY.
package com.zaaach.citypicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CityPickerActivity extends Activity {
    public static final String KEY_PICKED_CITY = "picked_city";

    private final List<String[]> cities = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择城市");
        loadCities();
        EditText search = new EditText(this);
        search.setHint("输入城市名或拼音");
        search.setSingleLine(true);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra(KEY_PICKED_CITY, adapter.getItem(position)));
            finish();
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) { filter(s.toString().trim().toLowerCase()); }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(search, new LinearLayout.LayoutParams(-1, -2));
        root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
        filter("");
    }

    private void filter(String key) {
        adapter.clear();
        for (String[] city : cities) {
            if (city[0].contains(key) || city[1].startsWith(key)) adapter.add(city[0]);
        }
    }

    private void loadCities() {
        try (InputStream in = CityPickerActivity.class.getResourceAsStream("cities.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject city = array.getJSONObject(i);
                cities.add(new String[]{city.getString("name"), city.getString("pinyin")});
            }
        } catch (Exception e) {
            throw new IllegalStateException("cities.json unreadable", e);
        }
    }
}
