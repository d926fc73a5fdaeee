/*
 * Drives the sign-up and sign-in screens under Robolectric and checks their toasts, focused
 * fields, stored user rows and the screens they start. The fill helper runs one whole sign-up on a
 * fresh screen, and users flattens the stored rows to a short string so that a test can compare
 * the whole store in one assertion. The tests expect the store to start empty.
 */
package com.example.hp.shopmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UsersTest extends ShopTest {

    /**
     * Sets up a new signup activity on each call, so no text from an earlier attempt stays in the
     * fields, and returns it so that callers can check which field has focus.
     */
    static signup fill(String phone, String uname, String pword, String cpword) {
        signup screen = Robolectric.setupActivity(signup.class);
        type(screen, R.id.txtphoneno, phone);
        type(screen, R.id.txtuname, uname);
        type(screen, R.id.txtpword, pword);
        type(screen, R.id.txtcpword, cpword);
        click(screen, R.id.btnsignup);
        return screen;
    }

    /** Each user's uname and status, in the order they signed up. */
    static String users() {
        Cursor cs = db().getSignup(db());
        String all = "";
        while (cs.moveToNext()) {
            // Two users give "ann=0 bob=1 ", and the trim below drops the trailing space; with no
            // rows the result is "".
            all += cs.getString(cs.getColumnIndex("uname")) + "=" + cs.getString(cs.getColumnIndex("status")) + " ";
        }
        return all.trim();
    }

    @Test
    public void signupStoresAndSignsInTheNewUserAlone() {
        Home home = launch();
        signup screen = next(home);
        type(screen, R.id.txtphoneno, "0700000001");
        type(screen, R.id.txtuname, "ann");
        type(screen, R.id.txtpword, "pw1");
        type(screen, R.id.txtcpword, "pw1");
        click(screen, R.id.btnsignup);
        assertEquals("SIGN UP WAS SUCCESSFULLY DONE", toast());
        // A successful sign-up is expected to open Home next and to leave it running.
        assertFalse(((Home) next(screen)).isFinishing());

        fill("0700000002", "bob", "pw2", "pw2");
        // After bob signs up, only bob has status 1 and ann drops to 0, so the newest user is the
        // only one signed in.
        assertEquals("ann=0 bob=1", users());
        Cursor cs = db().getSignup(db());
        cs.moveToLast();
        // The last row is bob's, and it is expected to be stored as ADMIN.
        assertEquals("ADMIN", cs.getString(cs.getColumnIndex("usertype")));
    }

    @Test
    public void signupRefusesEmptyFieldsDifferentPasswordsAndTakenUsers() {
        signup screen = fill("", "ann", "pw1", "pw1");
        assertTrue(toast().startsWith("INVALID PHONE"));
        assertTrue(focused(screen, R.id.txtphoneno));
        screen = fill("0700000001", "ann", "", "pw1");
        assertTrue(focused(screen, R.id.txtpword));
        screen = fill("0700000001", "ann", "pw1", "pw2");
        assertEquals("PASSWORDS DO NOT MATCH", toast());
        assertTrue(focused(screen, R.id.txtcpword));
        // None of the three refused attempts above stored a row.
        assertEquals("", users());

        fill("0700000001", "ann", "pw1", "pw1");
        // This reuses ann's phone number, and the attempt at 73 reuses her user name; both are
        // refused.
        fill("0700000001", "bob", "pw2", "pw2");
        assertTrue(toast().startsWith("UNABLE TO ADD USER"));
        fill("0700000002", "ann", "pw2", "pw2");
        assertTrue(toast().startsWith("UNABLE TO ADD USER"));
        assertEquals("ann=0", users());
    }

    @Test
    public void signinWithTheRightPasswordOpensHomeAndAWrongOneIsRefused() {
        // With no users stored, signing in leaves the screen open.
        signin empty = Robolectric.setupActivity(signin.class);
        type(empty, R.id.txtpword, "pw1");
        click(empty, R.id.btnsignin);
        assertFalse(empty.isFinishing());

        fill("0700000001", "ann", "pw1", "pw1");
        fill("0700000002", "bob", "pw2", "pw2");
        Home home = launch();
        click(home, R.id.btnsignout);
        signin screen = next(home);
        pick(screen, R.id.editText, "bob");
        type(screen, R.id.txtpword, "pw1");
        click(screen, R.id.btnsignin);
        assertEquals("INVALID LOGIN", toast());
        // A wrong password also clears the password field.
        assertEquals("", text(screen, R.id.txtpword));
        assertFalse(screen.isFinishing());

        type(screen, R.id.txtpword, "pw2");
        click(screen, R.id.btnsignin);
        assertEquals("WELCOME bob", toast());
        assertEquals(Home.class.getName(), started(screen));
        assertEquals("ann=0 bob=1", users());
        assertFalse(launch().isFinishing());
    }

    @Test
    public void showBoxShowsAndHidesThePassword() {
        fill("0700000001", "ann", "pw1", "pw1");
        signin screen = Robolectric.setupActivity(signin.class);
        TextView pword = (TextView) screen.findViewById(R.id.txtpword);
        CheckBox show = (CheckBox) screen.findViewById(R.id.checkBox);
        assertTrue(pword.getTransformationMethod() instanceof PasswordTransformationMethod);
        show.performClick();
        // A null transformation method shows the password as plain text.
        assertNull(pword.getTransformationMethod());
        show.performClick();
        assertTrue(pword.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
