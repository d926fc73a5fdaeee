/*
 * Collects a new product's number, name, size, buying price and selling price, and saves them
 * through DbHelper.setProduce once none of them is empty. On success it shows a toast, opens Home
 * and finishes; the back key does the same without saving.
 */
package com.example.hp.shopmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class newproducts extends AppCompatActivity {
    Context con = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newproducts);
        Toolbar toolbar= (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.homes);
        getSupportActionBar().setDisplayUseLogoEnabled(true);

        final TextView pno=(TextView)findViewById(R.id.txtpno);
        final TextView pname=(TextView)findViewById(R.id.txtpname);
        final TextView psize=(TextView)findViewById(R.id.txtsize);
        final TextView pbprice=(TextView)findViewById(R.id.txtbprice);
        final TextView psprice=(TextView)findViewById(R.id.txtsprice);
        Button btn=(Button)findViewById(R.id.btnadd);


        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in screen order and focus goes to the first empty one, so
                // each tap flags at most one field and nothing is saved until all five have text.
                // Only emptiness is checked; the text is passed to setProduce as plain strings.
                if (pno.getText().toString().equals("")) {
                    pno.requestFocus();


                } else if (pname.getText().toString().equals("")) {
                    pname.requestFocus();


                } else if (psize.getText().toString().equals("")) {
                    psize.requestFocus();


                } else if (pbprice.getText().toString().equals("")) {
                    pbprice.requestFocus();


                } else if (psprice.getText().toString().equals("")) {
                    psprice.requestFocus();
                } else {
                    DbHelper dbhelp = new DbHelper(con);
                    try {
                        // Any exception from setProduce is reported as an existing product,
                        // whatever its cause, and the user stays on this screen to change the
                        // input.
                        dbhelp.setProduce(dbhelp, pno.getText().toString(),pname.getText().toString() , psize.getText().toString(),pbprice.getText().toString() , psprice.getText().toString());
                        Toast.makeText(getBaseContext(), "NEW PRODUCT WAS SUCCESSFULLY ADDED", Toast.LENGTH_SHORT).show();
                        Intent newIntent = new Intent(newproducts.this, Home.class);
                        startActivity(newIntent);
                        finish();
                    } catch (Exception e) {
                        Toast.makeText(getBaseContext(), "PRODUCT  EXISTS IN DATABASE", Toast.LENGTH_SHORT).show();

                    }
                }
            }});
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens Home and finishes this screen before the event reaches the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent newIntent = new Intent(newproducts.this ,Home.class);
            startActivity(newIntent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


}
