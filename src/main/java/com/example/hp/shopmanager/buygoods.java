/*
 * Records purchases of stock and links to the buyer transaction screen. The product name field
 * suggests names from DbHelper.getProduceName, and picking a suggestion calls setsize, which loads
 * that product's sizes into the size spinner. The buy button turns the name and size into a
 * product number through getpno. It then stores date, time, that number, quantity and total price
 * through setTransaction and reports the outcome in txtreport. The options menu's deposit item
 * opens buyertransaction, and the back key goes to Home.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class buygoods extends AppCompatActivity {
    Context con =this;
    /**
     * date and time are first set in onCreate and replaced before each saved purchase.
     */
    String date,time,action;
    Date cdate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buygoods);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.homes);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        // Loads a banner ad into the layout's adView using a default request.
        AdView mAdView=(AdView)findViewById(R.id.adView);
        AdRequest adRequest=new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        cdate = new Date();
        date =  new SimpleDateFormat("yyyy-MM-dd").format(cdate);
        // Date and time are taken again at each purchase, so each one gets its own timestamp.
        time= new SimpleDateFormat("HH:mm").format(new Date());
        final AutoCompleteTextView pname=(AutoCompleteTextView)findViewById(R.id.spinnerpname);
        final Spinner psize=(Spinner) findViewById(R.id.txtsize);
        final TextView txtnumber=(TextView)findViewById(R.id.txtnumber);
        final TextView txttotalprice=(TextView)findViewById(R.id.txttotalprice);
        final Button btnbuy=(Button)findViewById(R.id.btnadd);
        final TextView txtreport=(TextView)findViewById(R.id.txtreport);
        btnbuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inputs are checked in order name, quantity, price; the first empty one gets
                // focus and nothing is saved.
                if(pname.getText().toString().equals(""))
                {
                    pname.requestFocus();
                }else if(txtnumber.getText().toString().equals(""))
                {
                    txtnumber.requestFocus();
                }else if(txttotalprice.getText().toString().equals("")){
                    txttotalprice.requestFocus();
                }else {
                    try {
                        DbHelper db = new DbHelper(con);
                        // pno stays null until the lookup reads a row.
                        String pno = null;
                        Cursor cursor = db.getpno(db, pname.getText().toString(), psize.getSelectedItem().toString());
                        cursor.moveToFirst();
                        // Keeps column 1 of every matching row, so when several rows share a name
                        // and size the last one wins. With no match, getString throws and the
                        // catch reports the product as missing.
                        do
                        pno = cursor.getString(1);
                        while (cursor.moveToNext());
                        cursor.close();
                        db.close();
                        date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                        time = new SimpleDateFormat("HH:mm").format(new Date());
                        DbHelper dbHelper = new DbHelper(con);
                        // Quantity and total price are parsed as integers, so non-numeric text
                        // throws NumberFormatException and ends in the same missing-product
                        // message.
                        dbHelper.setTransaction(dbHelper, date, time, pno, Integer.parseInt(txtnumber.getText().toString()), Integer.parseInt(txttotalprice.getText().toString()), 1);
                        // For example, quantity 3, size L and name Rice give "3 L Rice was
                        // bought".
                        txtreport.setText(txtnumber.getText() + " " + psize.getSelectedItem().toString() + " " + pname.getText() + " was bought");
                        txtreport.setTextColor(Color.BLACK);
                        // Clears name, quantity and price for the next entry; the size spinner
                        // keeps its list until another name is picked.
                        pname.setText("");
                        txtnumber.setText("");
                        txttotalprice.setText("");
                    } catch (Exception ex) {
                        txtreport.setText("DOES NOT EXISTS PLEASE ADD PRODUCT FIRST");
                        txtreport.setTextColor(Color.RED);
                    }
                }
            }
        });


        // Builds the suggestion list for the name field; with no products, getString throws and
        // the field gets no suggestions.
        List<String> spinnerArray =  new ArrayList<String>();
        spinnerArray.clear();
        try
        {
            DbHelper dbHelper=new DbHelper(con);
            Cursor cursor=dbHelper.getProduceName(dbHelper);
            cursor.moveToFirst();
            do
            {
                spinnerArray.add(cursor.getString(cursor.getColumnIndex("PNAME")));
            }while (cursor.moveToNext());
            cursor.close();
            dbHelper.close();
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    this, android.R.layout.simple_selectable_list_item, spinnerArray);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            pname.setAdapter(adapter);
        }catch (Exception ex)
        {

        }
        // Sizes refresh only when a suggestion is picked. A name typed without picking one leaves
        // the size list from the earlier pick, or an empty one.
        pname.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setsize();
            }
        });

    }

    /**
     * Returning true makes the inflated menu, including the deposit item, appear in the action
     * bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    /**
     * The views are looked up again because the ones in onCreate are local. The size query uses
     * the name text exactly as it stands in the field. With no matching sizes, the exception
     * message appears in a toast and the spinner keeps its previous adapter.
     */
    public void setsize()
    {
        final AutoCompleteTextView pname=(AutoCompleteTextView)findViewById(R.id.spinnerpname);
        final Spinner psize=(Spinner) findViewById(R.id.txtsize);
        List<String> spinnerArray =  new ArrayList<String>();
        spinnerArray.clear();
        try
        {
            DbHelper dbHelper=new DbHelper(con);
            Cursor cursor=dbHelper.getProduceSize(dbHelper,pname.getText().toString());
            cursor.moveToFirst();
            do
            {
                spinnerArray.add(cursor.getString(cursor.getColumnIndex("PSIZE")));
            }while (cursor.moveToNext());
            cursor.close();
            dbHelper.close();
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    this, android.R.layout.simple_selectable_list_item, spinnerArray);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            psize.setAdapter(adapter);
        }catch (Exception ex)
        {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * The deposit item opens buyertransaction and finishes this screen; any other item is left to
     * the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.deposit:
                Intent in = new Intent(buygoods.this, buyertransaction.class);
                startActivity(in);
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
    /**
     * Back opens Home and finishes this screen; the event is still passed to the superclass.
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
