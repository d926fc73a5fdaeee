/*
 * Shows one of two read-only tables in a single TableLayout, chosen by a spinner: a buyer list
 * with number and name, or a buyer transaction log with date, name, action, amount and
 * description. Each selection clears the table and adds a header row. It then opens a DbHelper,
 * walks the cursor that DbHelper returns, appends one row per record, and closes the cursor and
 * the helper. All views are built in code on the activity context held in con, and each selection
 * replaces the header views kept in fields. The back key leaves for the Home screen.
 */
package com.example.hp.shopmanager;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class buyers extends AppCompatActivity {
    /**
     * The activity itself, kept so the anonymous spinner listener can build views and open
     * DbHelper without qualifying this.
     */
    Context con = this;
    Boolean details = true;
    TableRow tr_head;
    TableLayout t1;
    /**
     * Header cells are recreated on every selection; header3 to header5 are filled only when the
     * transaction log is shown.
     */
    TextView header1, header2, header3, header4,header5;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyers);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.homes);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        // Declared final so the listener below can read the current selection from it.
        final Spinner spinner=(Spinner)findViewById(R.id.spinner);
        t1 = (TableLayout) findViewById(R.id.table);
        t1.setBackgroundResource(R.drawable.values);
        // A Spinner also reports its initial selection, so this runs once when the screen first
        // lays out and again on every later change.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the exact text BUYERS selects the buyer list; any other item shows the
                // transaction log.
                if(spinner.getSelectedItem().toString().equals("BUYERS"))
                {
                    // Clearing first keeps repeated selections from stacking old rows under the
                    // new header.
                    t1.removeAllViews();
                    // Row counter used only to derive the ids of the data rows.
                    int count = 0;
                    tr_head = new TableRow(con);
                    tr_head.setId(10);
                    tr_head.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                    header1 = new TextView(con);
                    header2 = new TextView(con);
                    header1.setBackgroundResource(R.drawable.values);
                    header2.setBackgroundResource(R.drawable.values);
                    header1.setId(30);
                    header2.setId(30);
                    header1.setTextColor(Color.BLACK);
                    header2.setTextColor(Color.BLACK);
                    header1.setText("NO");
                    header2.setText("NAME");


                    header1.setPadding(5, 5, 5, 5);
                    header2.setPadding(5, 5, 5, 5);

                    tr_head.addView(header1);
                    tr_head.addView(header2);
                    t1.addView(tr_head, new TableLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    // The cursor is read with do-while after moveToFirst, which expects at least
                    // one row. With no buyers, getString throws, the empty catch swallows it, and
                    // the table keeps just its header row.
                    try {
                        DbHelper dbHelper = new DbHelper(con);
                        Cursor cursor = dbHelper.getBuyers(dbHelper);
                        cursor.moveToFirst();
                        do {
                            TableRow tr = new TableRow(con);
                            TextView no = new TextView(con);
                            TextView name = new TextView(con);
                            no.setBackgroundResource(R.drawable.color_data);
                            name.setBackgroundResource(R.drawable.color_data);
                            // Columns are looked up by name, so pno and pname must match the
                            // column names the buyers query returns.
                            no.setText(cursor.getString(cursor.getColumnIndex("pno")));
                            name.setText(cursor.getString(cursor.getColumnIndex("pname")));
                            // Both cells of a row take 200 plus the row count, so the first data
                            // row gets 200 and the third gets 202.
                            no.setId(200 + count);
                            name.setId(200 + count);
                            no.setPadding(5, 5, 5, 5);
                            name.setPadding(5, 5, 5, 5);
                            tr.addView(no);
                            tr.addView(name);
                            t1.addView(tr, new TableLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            count++;
                        } while (cursor.moveToNext());
                        // The cursor is closed before the helper that produced it.
                        cursor.close();
                        dbHelper.close();

                    } catch (Exception ex) {
                    }
                }
                else
                {
                    // Same build sequence as the buyer list, with five header cells for the
                    // transaction columns.
                    t1.removeAllViews();
                    int count = 0;
                    tr_head = new TableRow(con);
                    tr_head.setId(10);
                    tr_head.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    header1 = new TextView(con);
                    header2 = new TextView(con);
                    header3 = new TextView(con);
                    header4 = new TextView(con);
                    header5 = new TextView(con);
                    header1.setId(30);
                    header2.setId(30);
                    header3.setId(30);
                    header4.setId(30);
                    header5.setId(30);
                    header1.setTextColor(Color.BLACK);
                    header3.setTextColor(Color.BLACK);
                    header2.setTextColor(Color.BLACK);
                    header4.setTextColor(Color.BLACK);
                    header5.setTextColor(Color.BLACK);
                    header1.setBackgroundResource(R.drawable.values);
                    header2.setBackgroundResource(R.drawable.values);
                    header3.setBackgroundResource(R.drawable.values);
                    header4.setBackgroundResource(R.drawable.values);
                    header5.setBackgroundResource(R.drawable.values);
                    header1.setText("DATE");
                    header2.setText("NAME");
                    header3.setText("ACTION");
                    header4.setText("AMOUNT");
                    header5.setText("DESCRIPTION");

                    header1.setPadding(5, 5, 5, 5);
                    header2.setPadding(5, 5, 5, 5);
                    header3.setPadding(5, 5, 5, 5);
                    header4.setPadding(5, 5, 5, 5);
                    header5.setPadding(5, 5, 5, 5);

                    tr_head.addView(header1);
                    tr_head.addView(header2);
                    tr_head.addView(header3);
                    tr_head.addView(header4);
                    tr_head.addView(header5);
                    t1.addView(tr_head, new TableLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    try {
                        DbHelper dbHelper = new DbHelper(con);
                        // Rows come from getBuyertransaction. Each record becomes one row whose
                        // five cells follow the header order.
                        Cursor cursor = dbHelper.getBuyertransaction(dbHelper);
                        cursor.moveToFirst();
                        do {
                            TableRow tr = new TableRow(con);
                            TextView date = new TextView(con);
                            TextView name = new TextView(con);
                            TextView action = new TextView(con);
                            TextView amount = new TextView(con);
                            TextView description = new TextView(con);
                            date.setBackgroundResource(R.drawable.color_data);
                            name.setBackgroundResource(R.drawable.color_data);
                            action.setBackgroundResource(R.drawable.color_data);
                            amount.setBackgroundResource(R.drawable.color_data);
                            description.setBackgroundResource(R.drawable.color_data);
                            // The TDATE column is shown under the DATE header; the other four
                            // columns match their header text.
                            date.setText(cursor.getString(cursor.getColumnIndex("TDATE")));
                            name.setText(cursor.getString(cursor.getColumnIndex("NAME")));
                            action.setText(cursor.getString(cursor.getColumnIndex("ACTION")));
                            amount.setText(cursor.getString(cursor.getColumnIndex("AMOUNT")));
                            description.setText(cursor.getString(cursor.getColumnIndex("DESCRIPTION")));
                            date.setId(200 + count);
                            name.setId(200 + count);
                            action.setId(200 + count);
                            amount.setId(200 + count);
                            description.setId(200 + count);

                            date.setPadding(5, 5, 5, 5);
                            name.setPadding(5, 5, 5, 5);
                            action.setPadding(5, 5, 5, 5);
                            amount.setPadding(5, 5, 5, 5);
                            description.setPadding(5, 5, 5, 5);
                            tr.addView(date);
                            tr.addView(name);
                            tr.addView(action);
                            tr.addView(amount);
                            tr.addView(description);
                            t1.addView(tr, new TableLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            count++;
                        } while (cursor.moveToNext());
                        cursor.close();
                        dbHelper.close();

                    } catch (Exception ex) {
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        if(details==false)
        {
            t1.removeAllViews();
        }
    }
    /**
     * Back opens Home and closes this screen instead of returning to whatever launched it; the key
     * event is still passed on to the superclass afterwards.
     */
    public  boolean onKeyDown(int keycode,KeyEvent event)
    {
        if(keycode==KeyEvent.KEYCODE_BACK)
        {
            Intent in = new Intent(this,Home.class);
            startActivity( in);
            finish();
        }
        return super.onKeyDown(keycode,event);
    }
}
