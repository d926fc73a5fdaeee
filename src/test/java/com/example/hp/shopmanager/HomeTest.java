/*
 * Tests how Home routes at launch, its menu buttons, sign-out and the new-buyer dialog. Each case
 * starts Home from the launcher intent through ShopTest.launch, and later state comes from users
 * and buyers written through DbHelper.
 */
package com.example.hp.shopmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeTest extends ShopTest {

    @Test
    public void startOpensSignupThenSigninThenTheMenu() {
        // An empty users table sends Home to signup, and Home finishes.
        Home home = launch();
        assertEquals(signup.class.getName(), started(home));
        assertTrue(home.isFinishing());

        DbHelper db = db();
        // This user is stored with status 0, so the next launch goes to signin.
        db.signup(db, "0700000001", "ann", "pw1", "ADMIN", 0);
        home = launch();
        assertEquals(signin.class.getName(), started(home));

        // Setting status 1 for ann signs her in, so Home stays open and shows the menu.
        db.signout(db, 1, "ann");
        home = launch();
        assertFalse(home.isFinishing());
        assertEquals("SALES", text(home, R.id.btnsales));
    }

    @Test
    public void menuReachesEveryScreen() {
        signedIn();
        int[] buttons = {R.id.btnsales, R.id.btnbuygoods, R.id.btnproducts, R.id.btnnewproducts, R.id.btnreports,
                R.id.btnbuyers, R.id.btnclearbuyer, R.id.btnsignup};
        Class<?>[] screens = {sales.class, buygoods.class, products.class, newproducts.class, reports.class,
                buyers.class, clearbuyer.class, signup.class};
        // Each button gets a fresh Home, since every menu click finishes the one it came from.
        for (int i = 0; i < buttons.length; i++) {
            Home home = launch();
            click(home, buttons[i]);
            assertEquals(screens[i], next(home).getClass());
            assertTrue(home.isFinishing());
        }
    }

    @Test
    public void signOutSignsEveryoneOutAndOpensSignin() {
        signedIn();
        Home home = launch();
        click(home, R.id.btnsignout);
        assertEquals(signin.class.getName(), started(home));
        // After sign-out every status is 0, so a new launch also goes to signin.
        assertEquals(signin.class.getName(), started(launch()));
    }

    @Test
    public void newBuyerIsStoredAndListed() {
        signedIn();
        Home home = launch();
        addBuyer(home, "Jane");
        assertEquals("BUYER WAS SUCCESSFULLY ADDED", toast());
        Spinner names = (Spinner) Robolectric.setupActivity(buyertransaction.class).findViewById(R.id.txtname);
        assertEquals("Jane", names.getSelectedItem());

        addBuyer(home, "Jane");
        assertEquals("BUYER EXISTS IN DATABASE", toast());
        // An empty name is skipped and the duplicate was rejected, so one buyer row remains.
        addBuyer(home, "");
        assertEquals(1, db().getBuyers(db()).getCount());
    }

    static void addBuyer(Home home, String name) {
        // The new-buyer button has no case in open's switch, so it reaches the dialog through the
        // default branch.
        click(home, R.id.btnnewbuyer);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(android.R.id.custom).findFocus()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }
}
