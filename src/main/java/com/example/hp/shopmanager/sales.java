/*
 * Runs the point-of-sale screen: the user types or picks a product name, then picks a size from a
 * spinner that setsize fills, then enters a quantity. Each sale is written to the database through
 * DbHelper. The text in txttotal is the running bill. Next records one product, adds its price to
 * that total and appends a line to txtreport. Sell records any product still in the form, then
 * replaces the report with amount, cost and change and resets the total to "0". Picking a size
 * also fills the productno, buyitems and sellitems fields from stock records.
 */
package com.example.hp.shopmanager;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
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

/**
 * The fields are shared between onCreate's listeners; productno and the two counts are rewritten
 * each time a size is picked.
 */
public class sales extends AppCompatActivity {
    Context con = this;
    String productno,nosold,notosell,date,time;
    int buyitems,sellitems;
    Date cdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.homes);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        final AutoCompleteTextView pname = (AutoCompleteTextView) findViewById(R.id.spinnerpname);
        final Spinner psize = (Spinner) findViewById(R.id.spinnersize);
        final TextView pnumber = (TextView) findViewById(R.id.spinnernumber);
        Button btnsell = (Button) findViewById(R.id.btnsell);
        Button btnnext = (Button) findViewById(R.id.btnnext);
        final TextView txtamount = (TextView) findViewById(R.id.txtamount);
        final TextView txtreport = (TextView) findViewById(R.id.txtreport);
        final TextView txttotal = (TextView) findViewById(R.id.txttotal);

        //get the date and time
        cdate = new Date();
        // The date is formatted as "yyyy-MM-dd" and the time as 24-hour "HH:mm"; both are
        // formatted again at the moment of each sale.
        date = new SimpleDateFormat("yyyy-MM-dd").format(cdate);
        time = new SimpleDateFormat("HH:mm").format(new Date());

        //filter through the products in the store to display produce name in a combo box
        List<String> spinnerArray = new ArrayList<String>();
        spinnerArray.clear();
        // If the product query returns no rows, moveToFirst fails, getString throws and the empty
        // catch leaves the name box with no suggestions.
        try{
            DbHelper db = new DbHelper(con);
            Cursor cs = db.getProduceName(db);
            cs.moveToFirst();
            // A do-while is used because moveToFirst has already placed the cursor on the first
            // row; each PNAME value becomes one suggestion.
            do {
                spinnerArray.add(cs.getString(cs.getColumnIndex("PNAME")));
            }while (cs.moveToNext());
            cs.close();
            db.close();

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    this, android.R.layout.simple_selectable_list_item, spinnerArray);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            pname.setAdapter(adapter);
        }catch (Exception ex){}

        //when combo box is clicked you select a product name it will take you to product size method through the below method
        pname.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                setsize();
            }
        });

        //when a product size is selected, count the items bought and sold for that product
        psize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
               try{
                   //get product no using name and size
                   DbHelper db = new DbHelper(con);
                   // The product number is looked up by the typed name together with the chosen
                   // size; if several rows match, the last row's PNO is kept.
                   Cursor cs = db.getpno(db,pname.getText().toString(),psize.getSelectedItem().toString());
                   cs.moveToFirst();
                   do{
                       productno = cs.getString(cs.getColumnIndex("PNO"));
                   }while (cs.moveToNext());
                   cs.close();
                   db.close();

                   //get number of items from deposits table
                   DbHelper db1 = new DbHelper(con);
                   // Type code 1 selects the bought quantities. The loop adds up NOOFITEMS over
                   // all returned rows, so rows of 5 and 3 give buyitems 8. If there are no rows,
                   // this read throws and control goes to the catch below.
                   Cursor cs1 = db1.getdepositsusages(db1,productno,1);
                   buyitems = 0;
                   cs1.moveToFirst();
                   do {
                       buyitems = buyitems + Integer.parseInt(cs1.getString(cs1.getColumnIndex("NOOFITEMS")));
                   }while (cs1.moveToNext());
                   cs1.close();
                   db1.close();

                   //get item usages from depositsusages table
                   DbHelper db2 = new DbHelper(con);
                   Cursor cs2 = db2.getdepositsusages(db2,productno,2);
                   sellitems = 0;
                   // Unlike the bought query, this one is guarded by moveToFirst, so an empty
                   // result for type 2 leaves sellitems at 0 without an exception.
                   if(cs2.moveToFirst()){
                       cs2.moveToFirst();
                       do {
                           if(cs2.getString(cs2.getColumnIndex("NOOFITEMS")).length()>=0){
                               sellitems = sellitems + Integer.parseInt(cs2.getString(cs2.getColumnIndex("NOOFITEMS")));
                           }else{
                               sellitems = sellitems+0;
                           }
                       }while (cs2.moveToNext());
                   }
                   cs2.close();
                   db2.close();

               }catch (Exception ex){
                   //reset the counts when the stock could not be read
                   if(buyitems>=0){
                       sellitems = 0;
                   }else{
                       buyitems=0;
                       sellitems = 0;
                   }
               }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //placeholder listener, replaced further below
        btnsell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //when the next button is pressed
        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: an empty name only moves focus there, and an empty
                // quantity shows the not-in-store message; neither records anything.
                if(pname.getText().toString().equals("")){
                    //if product name is null
                    pname.requestFocus();
                }else if(pnumber.getText().toString().equals("")){
                    //when number of  available produces are null
                    Toast.makeText(getBaseContext(), "PRODUCT DOES NOT EXISTS IN THE STORE", Toast.LENGTH_SHORT).show();
                }else{
                    //when it is now the time to get all the list
                    try{
                        //get product number
                        DbHelper db = new DbHelper(con);
                        // The same name-and-size lookup is repeated here rather than reusing
                        // productno, so the product id comes from column index 1 of this cursor
                        // and the unit price from SPRICE.
                        Cursor cs = db.getpno(db,pname.getText().toString(),psize.getSelectedItem().toString());
                        String proid= "";
                        String sprice = "";
                        cs.moveToFirst();
                        do{
                            proid = cs.getString(1);
                            sprice = cs.getString(cs.getColumnIndex("SPRICE"));
                        }while (cs.moveToNext());
                        cs.close();
                        db.close();

                        //calculate the price of the items sold
                        int totalprice = (Integer.parseInt(sprice))*(Integer.parseInt(pnumber.getText().toString()));

                        //record the sale transaction, stamped with the time of the sale
                        date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                        time = new SimpleDateFormat("HH:mm").format(new Date());
                        DbHelper dbs = new DbHelper(con);
                        // Stores the sale with the fresh date and time, the product id, quantity
                        // and line total, using type code 2. This is the same code the size
                        // listener passes when it reads sold quantities.
                        dbs.setTransaction(dbs,date,time,proid,Integer.parseInt(pnumber.getText().toString()),totalprice,2);


                        // A total of "0" marks the start of a new bill, so the report is replaced
                        // with a header and the first line. Otherwise the total grows and the line
                        // is appended: a total of "150" plus a line of 40 becomes "190".
                        if(txttotal.getText().toString().equals("0")){
                            txttotal.setText(Integer.toString(totalprice));
                            txtreport.setText("NAME\tNUMBER\tPRICE\n"+pname.getText().toString()
                                    +"\t"+Integer.parseInt(pnumber.getText().toString())+"\t"+totalprice);
                        }else{
                            txttotal.setText(Integer.toString(Integer.parseInt(txttotal.getText().toString())+totalprice));
                            String newEntry = txtreport.getText()+"\n"+pname.getText().toString()
                                    +"\t"+Integer.parseInt(pnumber.getText().toString())+"\t"+totalprice;
                            txtreport.setText(newEntry);
                        }
                        Toast.makeText(sales.this,"SOLD, ENTER NEXT PRODUCT", Toast.LENGTH_SHORT).show();
                        // Clearing the name readies the form for the next product. It also means a
                        // later press of Sell takes the settle-only branch.
                        pname.setText("");
                    }catch (Exception ex){
                        Toast.makeText(sales.this,ex.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        //when the sell button is pressed
        btnsell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name means the bill is only being settled. A total of "0" means nothing
                // is on the bill, so focus goes back to the name; otherwise an amount is required
                // first.
                if(pname.getText().toString().equals("")){
                    //when there is no name
                    if(txttotal.getText().toString().equals("0")){
                        pname.requestFocus();
                    }else if(txtamount.getText().toString().equals("")){
                        txtamount.requestFocus();
                    }else{
                        // Change is the amount paid minus the running total. For example, an
                        // amount of 500 against a total of 190 shows a change of 310. The total is
                        // then reset to "0" to start a new bill.
                        txtreport.setText("AMOUNT\t"+txtamount.getText()+"\nCOST\t"
                                +Integer.toString(Integer.parseInt(txttotal.getText().toString()))+"\nCHANGE\t"
                                +Integer.toString(Integer.parseInt(txtamount.getText().toString())
                                -Integer.parseInt(txttotal.getText().toString())));
                        Toast.makeText(sales.this,"SOLD", Toast.LENGTH_SHORT).show();
                        pname.setText("");
                        txttotal.setText("0");
                    }
                }else if(pnumber.getText().toString().equals("")){
                    //when number of  available produces are null
                    Toast.makeText(getBaseContext(), "PRODUCT DOES NOT EXISTS IN THE STORE", Toast.LENGTH_SHORT).show();
                }else if(txtamount.getText().toString().equals("")){
                    Toast.makeText(getBaseContext(), "ENTER AMOUNT", Toast.LENGTH_SHORT).show();
                    txtamount.requestFocus();
                }else{
                    try{
                        //get product number
                        DbHelper db = new DbHelper(con);
                        Cursor cs = db.getpno(db,pname.getText().toString(),psize.getSelectedItem().toString());
                        String proid= "";
                        String sprice = "";
                        cs.moveToFirst();
                        do{
                            proid = cs.getString(1);
                            sprice = cs.getString(cs.getColumnIndex("SPRICE"));
                        }while (cs.moveToNext());
                        cs.close();
                        db.close();

                        //calculate the price of the items sold
                        int totalprice = (Integer.parseInt(sprice))*(Integer.parseInt(pnumber.getText().toString()));

                        //record the sale transaction, stamped with the time of the sale
                        date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                        time = new SimpleDateFormat("HH:mm").format(new Date());
                        DbHelper dbs = new DbHelper(con);
                        dbs.setTransaction(dbs,date,time,proid,Integer.parseInt(pnumber.getText().toString()),totalprice,2);

                        //show report
                        txtreport.setText("AMOUNT\t"+txtamount.getText()+"\nCOST\t"
                                +Integer.toString(Integer.parseInt(txttotal.getText().toString())+totalprice)+"\nCHANGE\t"
                                +Integer.toString(Integer.parseInt(txtamount.getText().toString())-totalprice
                                -Integer.parseInt(txttotal.getText().toString())));
                        Toast.makeText(sales.this,"SOLD", Toast.LENGTH_SHORT).show();
                        pname.setText("");
                        // Resetting to "0" makes the next Next press start a fresh report with a
                        // header.
                        txttotal.setText("0");
                    }catch (Exception ex){
                        Toast.makeText(sales.this,ex.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    //this is the method used to get the product size
    public void setsize(){
        // The views are found again because this method runs outside onCreate and cannot see its
        // local variables.
        final AutoCompleteTextView  pname = (AutoCompleteTextView ) findViewById(R.id.spinnerpname);
        final Spinner  psize = (Spinner ) findViewById(R.id.spinnersize);
        List<String> spinnerArray = new ArrayList<String>();
        spinnerArray.clear();
        try{
            DbHelper db = new DbHelper(con);
            // Sizes are queried for whatever text is in the name box when the method runs. With no
            // matching rows, getString throws and the exception message is shown as a toast.
            Cursor cs = db.getProduceSize(db,pname.getText().toString());
            cs.moveToFirst();
            do {
                spinnerArray.add(cs.getString(cs.getColumnIndex("PSIZE")));
            }while (cs.moveToNext());
            cs.close();
            db.close();

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    this, android.R.layout.simple_selectable_list_item, spinnerArray);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Setting a new adapter replaces the old size list, so sizes from a previous product
            // do not carry over.
            psize.setAdapter(adapter);

        }catch (Exception ex){
            Toast.makeText(sales.this,ex.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens Home and finishes this screen. The event is still passed on to the superclass
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(sales.this, Home.class);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
