/*
 * Lists the items of the category chosen by Setting.cat, below a header logo, with one row per
 * item. onCreate looks the category up in the shared DataManager and hands its items list straight
 * to ItemAdapter. A tap marks the item read, stores its language-specific URL in Setting.url and
 * opens WebActivity through CatListActivity, then redraws so the row dims. Back is handed to
 * MainActivity.
 */
package com.MitaNo.CIC;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.MitaNo.CIC.view.MyImageView;

import java.util.ArrayList;

public class ItemListActivity extends Activity {
    private ListView lv;
    private ItemAdapter itemAdapter;

    private DataManager.DataCat cat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.item_list);

        LinearLayout ll = (LinearLayout) findViewById(R.id.item_list_bg);
        // Setting.cat's ordinal indexes the parallel tables CatBG, CatID, CatLogo and CatPoint, so
        // they must stay in the same order.
        ll.setBackgroundResource(Setting.CatBG[Setting.cat.ordinal()]);


        // DataManager must already have parsed its data; getDataCatById returns null when the id
        // is absent.
        cat = DataManager.sharedManager().getDataCatById(Setting.CatID[Setting.cat.ordinal()]);
        itemAdapter = new ItemAdapter( ItemListActivity.this, android.R.layout.simple_list_item_1, cat.items);

        lv = (ListView) findViewById(R.id.item_listview);
        LayoutInflater inflater = getLayoutInflater();
        ViewGroup header = (ViewGroup)inflater.inflate(R.layout.item_logo, lv, false);
        // The header takes list position 0, which shifts every item row down by one.
        lv.addHeaderView(header);

        MyImageView iv = (MyImageView) header.findViewById(R.id.myImage);
        iv.setBitmap(BitmapFactory.decodeResource(getResources(), Setting.CatLogo[Setting.cat.ordinal()]));
        lv.setAdapter(itemAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Subtracting one maps a row back to cat.items: tapping the first item (position
                // 1) opens cat.items[0], and a tap on the header (position 0) is ignored.
                if(position-1 >= 0){
                    MainActivity.sharedActivity().setTabVisible(View.INVISIBLE);
                    DataManager.DataItem item = cat.items.get(position-1);
                    item.has_read = true;
                    // The URL for the current language is both stored in Setting.url and passed to
                    // CatListActivity.nextPage, which starts WebActivity with the clear-top flag.
                    Setting.url = item.itemContent[Setting.lang.ordinal()].url;
                    Intent intent = new Intent();
                    intent.setClass(CatListActivity.sharedActivity(), WebActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    CatListActivity.sharedActivity().nextPage("WebActivity", intent, item.itemContent[Setting.lang.ordinal()].url);
                    // Redraws the list so the tapped row shows the read style.
                    itemAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        MainActivity.sharedActivity().backPage();
    }


    /**
     * Renders item rows; records is the same list object as cat.items, so has_read changes show on
     * the next redraw.
     */
    public class ItemAdapter extends ArrayAdapter<DataManager.DataItem> {
        public ArrayList<DataManager.DataItem> records;

        public ItemAdapter(Context context, int textViewResourceId, ArrayList<DataManager.DataItem> records) {
            super(context, textViewResourceId, records);
            this.records = records;
        }

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            DataManager.DataItem record = records.get(position);

            // Rows are recycled: inflation happens only when no old view is given, so every icon,
            // text, typeface and color below is set on every call to clear the previous row's
            // state.
            if (v == null) {
                LayoutInflater vi=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.item_listitem, null);
            }
            ImageView imgView = (ImageView) v.findViewById(R.id.imgPoint);
            TextView txtId = (TextView) v.findViewById(R.id.txtId);
            TextView txtContent = (TextView) v.findViewById(R.id.txtContent);

            if (Setting.lang == Setting.LangType.LANG_EN) {
                txtId.setTypeface(Setting.engContentface);
                txtContent.setTypeface(Setting.engContentface);

            } else {
                txtId.setTypeface(Setting.chiContentface);
                txtContent.setTypeface(Setting.chiContentface);
            }

            // Category 0 rows take their icon from Cat0Point by row position and show no room
            // number; other categories share one icon and prefix the room number, e.g. "101 - ".
            if (Setting.cat.ordinal()!=0)
            {
                imgView.setImageResource(Setting.CatPoint[Setting.cat.ordinal()]);
                txtId.setText(record.room_no + " - ");
                txtContent.setText(record.itemContent[Setting.lang.ordinal()].title);
            }
            else
            {
                imgView.setImageResource(Setting.Cat0Point[position]);
                txtId.setText("");
                txtContent.setText(record.itemContent[Setting.lang.ordinal()].title);
            }

            // Read items are dimmed: icon alpha 153 of 255 (60%) and text alpha 0x88 (136 of 255);
            // unread rows are fully opaque white.
            if(record.has_read) {
                imgView.setAlpha(153);
                txtId.setTextColor(0x88ffffff);
                txtContent.setTextColor(0x88ffffff);
            } else {
                imgView.setAlpha(255);
                txtId.setTextColor(0xffffffff);
                txtContent.setTextColor(0xffffffff);
            }

            return v;
        }

    }
}
