/*
 * Shows the products returned by DbHelper.getProduce in a table built in code, under a banner ad.
 * A header row labels four columns. The cursor is then walked row by row, and each row becomes a
 * TableRow of four TextViews filled from the first four cursor columns. The back key returns to
 * Home and finishes this screen.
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
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class products extends AppCompatActivity {
    Context con=this;

    TableLayout t1;
    TableRow tr_head;
    TextView header1,header2,header3,header4;
    String pno,pname,psize;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);
        Toolbar toolbar= (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.homes);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        // The ad request is built with defaults and loaded once, when the screen is created.
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // These locals have the same names as the fields, so the table and header row used below
        // are the local ones.
        TableLayout t1=(TableLayout)findViewById(R.id.table) ;
        t1.setBackgroundResource(R.drawable.values);
        TableRow tr_head=new TableRow(this);
        tr_head.setId(10);
        tr_head.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        header1=new TextView(this);
        header2=new TextView(this);
        header3=new TextView(this);
        header4=new TextView(this);

        header1.setBackgroundResource(R.drawable.values);
         header2.setBackgroundResource(R.drawable.values);
          header3.setBackgroundResource(R.drawable.values);
          header4.setBackgroundResource(R.drawable.values);
        // The four header cells share id 30, and nothing in this class looks them up by id.
        header1.setId(30);
        header2.setId(30);
        header3.setId(30);
        header4.setId(30);
        header1.setTextColor(Color.BLACK);
        header3.setTextColor(Color.BLACK);
        header2.setTextColor(Color.BLACK);
        header4.setTextColor(Color.BLACK);
        // Header labels follow the cursor columns read below: index 0 under NO, 1 under NAME, 2
        // under SIZE and 3 under S.PRICE.
        header1.setText("NO");
        header2.setText("NAME");
        header3.setText("SIZE");
        header4.setText("S.PRICE");

        header1.setPadding(5, 5, 5, 5);
        header2.setPadding(5, 5, 5, 5);
        header3.setPadding(5, 5, 5, 5);
        header4.setPadding(5, 5, 5, 5);
        tr_head.addView(header1);//add the columns to the row
        tr_head.addView(header2);
        tr_head.addView(header3);
        tr_head.addView(header4);
        t1.addView(tr_head, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));//add table row

        try{
            DbHelper dbhelp = new DbHelper(this);
            Cursor c = dbhelp.getProduce(dbhelp);
            // With no products, moveToFirst returns false and the first getString throws, so the
            // empty catch leaves only the header row on screen.
            c.moveToFirst();

            int id=0;
            do {

                // Columns are read by position, so the table depends on the order in which
                // getProduce returns them; a different order would put values under the wrong
                // headers.
                String pno=c.getString(0);
                String pname=c.getString(1);
                String psize=c.getString(2);
                String sprice=c.getString(3);

                TableRow tr=new TableRow(this);
                tr.setId(100);
                tr.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                TextView no=new TextView(this);
                TextView name=new TextView(this);
                TextView size=new TextView(this);
                TextView price=new TextView(this);

                no.setBackgroundResource(R.drawable.color_data);
                name.setBackgroundResource(R.drawable.color_data);
                size.setBackgroundResource(R.drawable.color_data);
                price.setBackgroundResource(R.drawable.color_data);

                no.setText(pno);
                name.setText(pname);
                size.setText(psize);
                price.setText(sprice);
                // id counts rows from 0, so the first row's cells all get 200, the second row's
                // 201, and so on. All cells in a row share that id, while every row itself gets
                // 100.
                no.setId(id + 200);
                name.setId(id + 200);
                size.setId(id + 200);
                price.setId(id + 200);


                no.setPadding(5, 5, 5, 5);
                name.setPadding(5, 5, 5, 5);
                size.setPadding(5, 5, 5, 5);
                price.setPadding(5, 5, 5, 5);

                tr.addView(no);//add the columns to the row
                tr.addView(name);
                tr.addView(size);
                tr.addView(price);
                // Each data row is added below the header in cursor order.
                t1.addView(tr, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));//add table row

                id++;
            } while (c.moveToNext());
            c.close();
            dbhelp.close();

        }catch(Exception e){
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent newIntent = new Intent(products.this ,Home.class);
            startActivity(newIntent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
