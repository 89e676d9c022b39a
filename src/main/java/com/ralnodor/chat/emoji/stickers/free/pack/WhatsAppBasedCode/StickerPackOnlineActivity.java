/*
 * Shows the packs as plain text lines in a bare ListView made in code, with no layout file. It
 * reads the static name lists and maps that Splash fills, so the names give the order and the maps
 * give the counts: a pack with three stickers shows as Cats (3 stickers).
 */
package com.ralnodor.chat.emoji.stickers.free.pack.WhatsAppBasedCode;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralnodor.chat.emoji.stickers.free.pack.Splash;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists the packs that Splash loaded, all categories first, then trending, each with its number of
 * stickers.
 */
public class StickerPackOnlineActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        List<String> packs = new ArrayList<>();
        addPacks(packs, Splash.AllCatKeyNames, Splash.AllCategoryList);
        addPacks(packs, Splash.TrendingCatKeyNames, Splash.TrendingCategoryList);

        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, packs));
        setContentView(list);
    }

    private void addPacks(List<String> packs, List<String> names, Map<String, ArrayList<AllStickersModel>> lists) {
        for (String name : names) {
            // Each name needs an entry in its map, because a missing entry makes get return null
            // and size throw.
            packs.add(name + " (" + lists.get(name).size() + " stickers)");
        }
    }
}
