/*
 * Records one money transaction for an existing buyer. On start it fills the name spinner from the
 * buyers query. The submit button checks the amount and the chosen buyer, stamps today's date, and
 * passes date, name, description, amount and chosen action to DbHelper.setBuyertransaction. A
 * successful save, like the back key, moves to the buygoods screen.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class buyertransaction extends AppCompatActivity {
    /**
     * The activity, used by the click listener to open DbHelper.
     */
    Context con =this;
    Date cdate;
    /**
     * setdate holds the date string written with the transaction.
     */
    String setdate,time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyertransaction);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.homes);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        cdate = new Date();
        // The date is year-month-day with dashes, taken again when the transaction is saved.
        setdate =  new SimpleDateFormat("yyyy-MM-dd").format(cdate);
        final Spinner name=(Spinner)findViewById(R.id.txtname);
        final Spinner action=(Spinner)findViewById(R.id.spinner);
        final EditText amount=(EditText)findViewById(R.id.txtamount);
        final EditText description=(EditText)findViewById(R.id.txtdescription);
        // If the buyers query yields no rows, getString throws before setAdapter runs. The name
        // spinner then has no adapter and later returns null as its selection.
        try
        {
            DbHelper dbHelper=new DbHelper(con);
            Cursor cursor=dbHelper.getBuyers(dbHelper);
            List<String> spinnerArray =  new ArrayList<String>();
            spinnerArray.clear();
            cursor.moveToFirst();
            do
            {
                spinnerArray.add(cursor.getString(cursor.getColumnIndex("pname")));
            }while (cursor.moveToNext());
            cursor.close();
            dbHelper.close();
            // The spinner shows the buyer names in query order, so the first buyer is selected by
            // default.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    this, android.R.layout.simple_selectable_list_item, spinnerArray);

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            name.setAdapter(adapter);
        }catch (Exception ex)
        {

        }
        Button submit=(Button)findViewById(R.id.button);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: an empty amount only moves focus, with no message, and a
                // missing or empty buyer shows a toast.
                if(amount.getText().toString().equals(""))
                {
                    amount.requestFocus();
                }else if(name.getSelectedItem() == null || name.getSelectedItem().toString().equals(""))
                {
                    Toast.makeText(getBaseContext(), "No Buyer Found",Toast.LENGTH_SHORT).show();
                }else {
                    try {
                        setdate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                        DbHelper dbHelper = new DbHelper(con);
                        // The amount is handed over as the typed text, not parsed, and the
                        // description may be empty.
                        dbHelper.setBuyertransaction(dbHelper, setdate, name.getSelectedItem().toString(), description.getText().toString(), amount.getText().toString(), action.getSelectedItem().toString());
                        Toast.makeText(getBaseContext(), "Recorded Successfully", Toast.LENGTH_SHORT).show();
                        // After saving, the screen switches to buygoods and finishes, so back does
                        // not return to this form.
                        Intent in=new Intent(buyertransaction.this,buygoods.class);
                        startActivity(in);
                        finish();

                    } catch (Exception ex) {
                        // On any failure the screen stays open with the inputs kept, so the user
                        // can retry.
                        Toast.makeText(getBaseContext(), "Not Recorded", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }
    /**
     * Back goes to buygoods rather than to the previous screen; the event still reaches the
     * superclass.
     */
    public  boolean onKeyDown(int keycode,KeyEvent event)
    {
        if(keycode==KeyEvent.KEYCODE_BACK)
        {
            Intent in = new Intent(this,buygoods.class);
            startActivity( in);
            finish();
        }
        return super.onKeyDown(keycode,event);
    }
}
