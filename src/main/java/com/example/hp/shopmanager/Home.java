/*
 * Decides at start-up which screen to open by scanning every user row for status 1, then routes
 * taps on the menu buttons. When nobody is signed in, onCreate hands off to sign up or sign in and
 * finishes before inflating any layout. open maps the clicked view's id to a screen class, starts
 * it and finishes Home. The sign-out button first sets every user's status to 0. Any id outside
 * the switch opens the new-buyer dialog, which inserts through DbHelper.setBuyer and treats any
 * thrown exception as a taken name.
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
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * The launcher. With no user yet it opens sign up, with nobody signed in it opens sign in, and
 * otherwise it shows the menu of screens.
 */
public class Home extends AppCompatActivity {
    /**
     * The activity itself is the Context for database helpers and for the EditText built in the
     * dialog.
     */
    Context con = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DbHelper db = new DbHelper(con);
        Cursor cs = db.getSignup(db);
        Boolean signedin = false;
        // The loop reads every row instead of stopping at the first match, so any user with status
        // 1 counts as signed in.
        while (cs.moveToNext()) {
            if (cs.getInt(cs.getColumnIndex("status")) == 1) {
                signedin = true;
            }
        }
        // getCount is unaffected by having moved through the cursor, and zero means no user was
        // ever added.
        int users = cs.getCount();
        cs.close();
        db.close();
        if (!signedin) {
            // With an empty users table this opens signup; with users present but none at status 1
            // it opens signin.
            Intent intent = new Intent(Home.this, users == 0 ? signup.class : signin.class);
            startActivity(intent);
            finish();
            // Returning here keeps the menu layout from being inflated for a Home that is already
            // finishing.
            return;
        }
        setContentView(R.layout.activity_home);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.homes);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
    }

    /**
     * The menu buttons' click handler. Each opens its screen and finishes Home, since every screen's
     * Back opens a fresh Home.
     */
    public void open(View v) {
        // The switch leaves this unassigned only on the default branch, which returns before the
        // Intent is built.
        Class screen;
        switch (v.getId()) {
            case R.id.btnsales:
                screen = sales.class;
                break;
            case R.id.btnbuygoods:
                screen = buygoods.class;
                break;
            case R.id.btnproducts:
                screen = products.class;
                break;
            case R.id.btnnewproducts:
                screen = newproducts.class;
                break;
            case R.id.btnreports:
                screen = reports.class;
                break;
            case R.id.btnbuyers:
                screen = buyers.class;
                break;
            case R.id.btnclearbuyer:
                screen = clearbuyer.class;
                break;
            case R.id.btnsignup:
                screen = signup.class;
                break;
            case R.id.btnsignout:
                // signoutall writes status 0 to every user, so the next launch finds no one signed
                // in and goes to signin.
                DbHelper db = new DbHelper(con);
                db.signoutall(db, 0);
                screen = signin.class;
                break;
            default:
                // Any other clicked view, including the new-buyer button, shows the dialog and
                // keeps Home open.
                newbuyer();
                return;
        }
        Intent intent = new Intent(Home.this, screen);
        startActivity(intent);
        // Finishing here means each screen's Back starts a new Home, which rereads sign-in state.
        finish();
    }

    // dialog for adding a buyer
    protected void newbuyer() {
        // The field is final so that the OK listener can read what was typed when the button is
        // pressed.
        final EditText name = new EditText(con);
        name.setHint("Buyer Name");
        // Cancelable is false, so only OK or Cancel closes the dialog.
        new AlertDialog.Builder(Home.this)
                .setTitle("NEW BUYER")
                .setView(name)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogBox, int id) {
                        // An empty name adds nothing.
                        if (!name.getText().toString().equals("")) {
                            // Because of the UNIQUE constraint on buyers.pname, a repeated name
                            // makes the insert throw, and the catch turns that into the exists
                            // message.
                            try {
                                DbHelper dbhelper = new DbHelper(con);
                                dbhelper.setBuyer(dbhelper, name.getText().toString());
                                Toast.makeText(getBaseContext(), "BUYER WAS SUCCESSFULLY ADDED", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Toast.makeText(getBaseContext(), "BUYER EXISTS IN DATABASE", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                })
                .setNegativeButton("Cancel", null).show();
    }
}
