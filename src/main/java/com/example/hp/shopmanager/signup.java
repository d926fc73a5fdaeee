/*
 * Registers a new user. The phone, username, password and confirmation fields are checked in order
 * and focus moves to the first empty one. When both passwords are equal, signoutall is called with
 * 0 and then signup stores the details with the chosen user type and the value 1. Success opens
 * Home and closes this screen; any exception from storing shows a message saying the user number
 * or name already exists.
 */
package com.example.hp.shopmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class signup extends AppCompatActivity {
    Context con = this;
    String date,time;
    Date cdate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.homes);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        cdate = new Date();
        date = new SimpleDateFormat("yyyy-MM-dd").format(cdate);
        time = new SimpleDateFormat("HH:mm").format(new Date());

        final TextView txtphone = (TextView) findViewById(R.id.txtphoneno);
        final TextView txtuname = (TextView) findViewById(R.id.txtuname);
        final TextView txtpword = (TextView) findViewById(R.id.txtpword);
        final TextView txtcpword = (TextView) findViewById(R.id.txtcpword);
        final Spinner usertype = (Spinner) findViewById(R.id.spinneruser);
        Button btnsignup = (Button) findViewById(R.id.btnsignup);

        btnsignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the phone check shows a message; the other empty fields just receive focus.
                if(txtphone.getText().toString().equals("")){
                    Toast.makeText(getBaseContext(), "INVALID PHONE  NUMBER!!\nEXAMPLE: +254700000000", Toast.LENGTH_LONG).show();
                    txtphone.requestFocus();
                }else if(txtuname.getText().toString().equals("")){
                    txtuname.requestFocus();
                }else if(txtpword.getText().toString().equals("")){
                    txtpword.requestFocus();
                }else if(txtcpword.getText().toString().equals("")){
                    txtcpword.requestFocus();
                }else{
                    // The password and its confirmation must match exactly; otherwise focus
                    // returns to the confirmation field.
                    if(txtpword.getText().toString().equals(txtcpword.getText().toString())){
                        try{
                            DbHelper dbb = new DbHelper(con);
                            // Errors here are ignored, so a failure in signoutall does not stop
                            // the sign-up below.
                            dbb.signoutall(dbb,0);
                        }catch (Exception x){

                        }
                        try{
                            DbHelper dbs = new DbHelper(con);
                            // Every exception from this block, whatever its cause, is reported as
                            // a duplicate user number or username.
                            dbs.signup(dbs,txtphone.getText().toString(),
                                    txtuname.getText().toString(),
                                    txtpword.getText().toString(),
                                    usertype.getSelectedItem().toString(),1);
                            Toast.makeText(getBaseContext(), "SIGN UP WAS SUCCESSFULLY DONE", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(signup.this, Home.class);
                            startActivity(intent);
                            // Finishing removes the sign-up screen from the back stack, so Back
                            // from Home does not return to it.
                            finish();
                        }catch (Exception ex){
                            Toast.makeText(getBaseContext(), "UNABLE TO ADD USER\nEITHER USERNO OR USERNAME EXISTS", Toast.LENGTH_LONG).show();
                        }
                    }else{
                        Toast.makeText(getBaseContext(), "PASSWORDS DO NOT MATCH", Toast.LENGTH_LONG).show();
                        txtcpword.requestFocus();
                    }
                }
            }
        });
    }
}
