/*
 * Signs a user in. Usernames from getSignup are loaded into a spinner, and a checkbox switches the
 * password field between masked and plain text. On sign-in every stored row is scanned for an
 * exact username and password match. A match calls signout with 1 and the username, opens Home,
 * finishes this screen and sets check, which decides between the welcome and invalid-login toasts.
 */
package com.example.hp.shopmanager;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class signin extends AppCompatActivity {
    Context con = this;
    /**
     * Set to false once in onCreate and to true only on a successful match; the screen finishes
     * when a match is found.
     */
    Boolean check ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.homes);
        getSupportActionBar().setDisplayUseLogoEnabled(true);

        final Spinner uname = (Spinner) findViewById(R.id.editText);
        final TextView txtpword = (TextView) findViewById(R.id.txtpword);
        CheckBox show = (CheckBox) findViewById(R.id.checkBox);
        final Button btnsignin = (Button) findViewById(R.id.btnsignin);
        check = false;
        // checked shows the password as typed, unchecked hides it again
        show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // A null transformation shows the characters as typed.
                    txtpword.setTransformationMethod(null);
                }else{
                    txtpword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        // If no users are stored, the cursor read throws and the empty catch leaves the spinner
        // without items. getSelectedItem then returns null, which the sign-in check below handles.
        try{
            DbHelper db = new DbHelper(con);
            Cursor cs = db.getSignup(db);

            List<String> spinnerArray = new ArrayList<String>();
            spinnerArray.clear();
            cs.moveToFirst();
            do {
                // The spinner shows column index 1 of each row, while the match below reads the
                // "uname" column by name.
                spinnerArray.add(cs.getString(1));
            }while (cs.moveToNext());
            cs.close();
            db.close();

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    this, android.R.layout.simple_selectable_list_item, spinnerArray);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            uname.setAdapter(adapter);
            txtpword.requestFocus();
        }catch (Exception ex){}

        btnsignin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null test covers a spinner with no items; without it, toString would throw.
                if(uname.getSelectedItem() == null || uname.getSelectedItem().toString().equals("")){
                    uname.requestFocus();
                }else if(txtpword.getText().toString().equals("")){
                    txtpword.requestFocus();
                }else{
                    try{
                        DbHelper db = new DbHelper(con);
                        Cursor cs = db.getSignup(db);
                        cs.moveToFirst();
                        do {
                            String myusername = cs.getString(cs.getColumnIndex("uname"));
                            String mypassword = cs.getString(cs.getColumnIndex("pword"));
                            // Both comparisons use String.equals, so they are exact and
                            // case-sensitive.
                            if(myusername.equals(uname.getSelectedItem().toString()) && mypassword.equals(txtpword.getText().toString())){
                                DbHelper db1 = new DbHelper(con);
                                try{
                                    // Any failure in this call is ignored, so sign-in still goes
                                    // on to Home.
                                    db1.signout(db1,1,uname.getSelectedItem().toString());
                                }catch (Exception os){}
                                Intent intent = new Intent(signin.this, Home.class);
                                startActivity(intent);
                                finish();
                                check = true;
                                // finish does not stop this method; break ends the scan so the
                                // cursor is still closed and the welcome toast is shown.
                                break;
                            }else{
                                txtpword.requestFocus();
                            }
                        }while (cs.moveToNext());
                        cs.close();
                        db.close();
                        // check stays false when no row matched, so the password is cleared for
                        // another try.
                        if(check){
                            Toast.makeText(getBaseContext(), "WELCOME "+uname.getSelectedItem().toString(), Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(getBaseContext(), "INVALID LOGIN", Toast.LENGTH_LONG).show();
                            txtpword.setText("");
                        }
                    }catch (Exception ex){}
                }
            }
        });
    }
}
