/*
 * Lets the user settle part or all of a buyer's recorded amount, and delete buyers whose balance
 * is zero, all through DbHelper. The buyer spinner is filled on create. Choosing a buyer or an
 * action reloads the date spinner through setDate, and choosing a date loads the stored amount
 * into the amount field. The clear button re-reads the stored amount into the shared totalamount
 * field, then either clears the record when the typed amount equals it or stores the remainder.
 * The options menu opens a dialog that deletes a buyer only after that same field reads zero.
 */
package com.example.hp.shopmanager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class clearbuyer extends AppCompatActivity {
    /**
     * The activity itself, kept as a field so the anonymous listeners can pass it to DbHelper.
     */
    Context con = this;
    /**
     * Shared by the clear button and the delete dialog: each overwrites it with the last AMOUNT
     * row it reads, and a failed query leaves the earlier value in place.
     */
    float totalamount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clearbuyer);
        Toolbar toolbar= (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.homes);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        final Spinner name=(Spinner)findViewById(R.id.name);
        final Spinner date=(Spinner)findViewById(R.id.date);
        final Spinner action=(Spinner)findViewById(R.id.action);
        final EditText amount=(EditText) findViewById(R.id.amount);
        final Button clear=(Button) findViewById(R.id.btnclear);

        try{
            //spinner adapter
            DbHelper dbhelper = new DbHelper(con);
            // Each pname row becomes one entry of the buyer spinner, in cursor order. With no
            // buyers, reading the first row throws, and the empty catch leaves the spinner without
            // an adapter.
            final Cursor cursor = dbhelper.getBuyers(dbhelper);

            List<String> spinnerArray =  new ArrayList<String>();
            spinnerArray.clear();
            cursor.moveToFirst();
            do {
                spinnerArray.add(cursor.getString(cursor.getColumnIndex("pname")));

            } while (cursor.moveToNext());
            cursor.close();
            // The helper is closed once the names are copied into the list, so the adapter holds
            // plain strings and not the cursor.
            dbhelper.close();
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_selectable_list_item, spinnerArray);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            name.setAdapter(adapter);
        }catch (Exception e) {
        }
        // The date list depends on both buyer and action, so picking either reloads the dates.
        action.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setDate();

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {


            }
        });
        // The buyer spinner reuses the action spinner's listener, so changing either one calls
        // setDate.
        name.setOnItemSelectedListener(action.getOnItemSelectedListener());

        date.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                try {
                    DbHelper dbhelper = new DbHelper(con);
                    // Looks up the amount for the chosen date, buyer and action. If several rows
                    // match, the loop leaves the last row's AMOUNT in the field. Any failure, such
                    // as an empty result or a spinner with no selection, is swallowed and keeps
                    // the field's old text.
                    Cursor cursor = dbhelper.getBuyerAmount(dbhelper, date.getSelectedItem().toString(),name.getSelectedItem().toString(),action.getSelectedItem().toString());
                    cursor.moveToFirst();
                    do {
                        amount.setText(cursor.getString(cursor.getColumnIndex("AMOUNT")));

                    } while (cursor.moveToNext());
                    cursor.close();
                    dbhelper.close();


                } catch (Exception e) {
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        clear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                //get the total amount
                try {
                    DbHelper dbhelper = new DbHelper(con);
                    // The stored amount is read again here rather than taken from the field,
                    // because the field's text is the amount being paid and is compared against
                    // this value.
                    Cursor cursor = dbhelper.getBuyerAmount(dbhelper, date.getSelectedItem().toString(),name.getSelectedItem().toString(),action.getSelectedItem().toString());
                    cursor.moveToFirst();
                    do {
                        totalamount = Float.parseFloat(cursor.getString(cursor.getColumnIndex("AMOUNT")));
                    } while (cursor.moveToNext());
                    cursor.close();
                    dbhelper.close();

                }catch(Exception e){}

                //if complete settle the debt
                if(amount.getText().toString().equals("")){
                    amount.requestFocus();
                }else if(Float.parseFloat(amount.getText().toString())==totalamount){
                    try {
                        DbHelper dbhelper = new DbHelper(con);
                        dbhelper.clearBuyer(dbhelper, date.getSelectedItem().toString(),name.getSelectedItem().toString(),action.getSelectedItem().toString());

                        Toast.makeText(getBaseContext(), "Buyer Was Cleared Successfully", Toast.LENGTH_SHORT).show();

                        Intent newIntent = new Intent(clearbuyer.this, Home.class);
                        startActivity(newIntent);
                        // Finishing after starting Home keeps this screen off the back stack.
                        finish();

                    } catch (Exception e) {
                    }
                }else{
                    //if not complete update the amount
                    try {
                        DbHelper dbhelper = new DbHelper(con);
                        // The remainder is passed as Float.toString text, so 150 - 40 is stored as
                        // "110.0". The same expression is computed again for the toast, which
                        // shows the selected action followed by =110.0.
                        dbhelper.updateclearBuyer(dbhelper, date.getSelectedItem().toString(), name.getSelectedItem().toString(), Float.toString(totalamount - (Float.parseFloat(amount.getText().toString()))), action.getSelectedItem().toString());

                        Toast.makeText(getBaseContext(), "New " + action.getSelectedItem().toString() + "=" + Float.toString(totalamount - (Float.parseFloat(amount.getText().toString()))), Toast.LENGTH_SHORT).show();
                        Intent newIntent = new Intent(clearbuyer.this, Home.class);
                        startActivity(newIntent);
                        finish();

                    } catch (Exception e) {
                    }
                }

            }
        });


    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens Home and finishes this screen; the event is still passed to the superclass
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent newIntent = new Intent(clearbuyer.this ,Home.class);
            startActivity(newIntent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    // fills the date spinner for the selected buyer and action
    public void setDate(){
        try {
            // The spinners are looked up again by id because this method is called from listeners
            // and cannot reach the locals of onCreate.
            final Spinner name = (Spinner) findViewById(R.id.name);
            final Spinner date = (Spinner) findViewById(R.id.date);
            final Spinner action = (Spinner) findViewById(R.id.action);

            DbHelper dbhelper = new DbHelper(con);
            // Dates are filtered by both the selected buyer and the selected action. If either
            // spinner has no selection, the call throws and the catch leaves the date spinner
            // unchanged.
            final Cursor cursor = dbhelper.getBuyerDate(dbhelper, name.getSelectedItem().toString(),action.getSelectedItem().toString());

            List<String> spinnerArray = new ArrayList<String>();
            spinnerArray.clear();
            // An empty date result leaves the date spinner empty, not with the previous buyer's
            // dates.
            if (cursor.moveToFirst()) do {
                spinnerArray.add(cursor.getString(cursor.getColumnIndex("TDATE")));

            } while (cursor.moveToNext());
            cursor.close();
            dbhelper.close();
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_selectable_list_item, spinnerArray);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            date.setAdapter(adapter);
        } catch (Exception e) {

        }
    }


    //Menu bar Creation
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates R.menu.delete, whose delete item is handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.delete, menu);
        return true;
    }

    //Menu sub option Selection
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // Only the delete item is handled here; every other item goes to the superclass.
            case R.id.delete:
                delete();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
    // dialog for deleting a buyer
    protected void delete() {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(clearbuyer.this);
        // Inflating with a null parent leaves the prompt layout unattached, so the builder can
        // host it as the dialog's view.
        View promptView = layoutInflaterAndroid.inflate(R.layout.delete, null);
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(clearbuyer.this);
        alertDialogBuilderUserInput.setView(promptView);

        //buyer selection
        final Spinner spinner = (Spinner) promptView.findViewById(R.id.spinner);

        try {
            DbHelper dbhelper = new DbHelper(con);
            // Same buyer list as the main name spinner, filled the same way, so with no buyers the
            // dialog spinner stays empty.
            final Cursor cursor = dbhelper.getBuyers(dbhelper);


            List<String> spinnerArray =  new ArrayList<String>();
            spinnerArray.clear();
            cursor.moveToFirst();
            do {
                spinnerArray.add(cursor.getString(cursor.getColumnIndex("pname")));

            } while (cursor.moveToNext());
            cursor.close();
            dbhelper.close();
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_selectable_list_item, spinnerArray);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
        }catch (Exception e) {}


        alertDialogBuilderUserInput
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogBox, int id) {
                        // An empty spinner has no selected item, so OK then does nothing.
                        if (spinner.getSelectedItem()!=null) {
                            //delete only if the buyer's balance is settled
                            //get the total amount
                            try {
                                DbHelper dbhelper = new DbHelper(con);
                                // Reads the buyer's amount rows; the last AMOUNT read is what the
                                // zero check below sees.
                                Cursor cursor = dbhelper.getBuyerAmountToDelete(dbhelper, spinner.getSelectedItem().toString());
                                cursor.moveToFirst();
                                do {
                                    totalamount = Float.parseFloat(cursor.getString(cursor.getColumnIndex("AMOUNT")));
                                } while (cursor.moveToNext());
                                cursor.close();
                                dbhelper.close();

                            }catch(Exception e){}
                            // Only an exact zero allows deletion. A remaining 110.0, for example,
                            // shows the settle-first toast instead.
                            if(totalamount==0) {

                                // The helper is created before the confirmation and captured by
                                // its Yes handler, which deletes the buyer still selected in the
                                // dialog spinner.
                                final DbHelper dbhelper = new DbHelper(con);
                                new AlertDialog.Builder(clearbuyer.this)
                                        .setTitle("Warning!!!")
                                        .setMessage("Do you really want to Delete?")
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                dbhelper.deleteBuyer(dbhelper, spinner.getSelectedItem().toString());
                                                Toast.makeText(getBaseContext(), "Buyer Deleted", Toast.LENGTH_SHORT).show();
                                                Intent newIntent = new Intent(clearbuyer.this, Home.class);
                                                startActivity(newIntent);
                                                finish();
                                            }})
                                        .setNegativeButton(android.R.string.no, null).show();

                            }else{
                                Toast.makeText(getBaseContext(), "Unable to Delete\nSettle Debit/Credit before Deleting Buyer", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                })

                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogBox, int id) {
                                dialogBox.cancel();
                            }
                        });




        AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
        alertDialogAndroid.show();

    }

}
