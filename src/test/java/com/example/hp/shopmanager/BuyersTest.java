/*
 * Robolectric tests for recording, listing, clearing and deleting buyer transactions, driven
 * through the screens with ShopTest's tap, type and pick helpers. Results are checked against rows
 * read back through DbHelper. buyers seeds two buyers. record fills in and submits the transaction
 * screen. records flattens the buyertransactions table into one line per row, so a whole table can
 * be compared in a single assert.
 */
package com.example.hp.shopmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.database.Cursor;
import android.widget.Spinner;
import android.widget.TableLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BuyersTest extends ShopTest {

    /**
     * Jane is inserted first, so AUTOINCREMENT numbers her 1 and Tom 2, as the buyers list
     * expects.
     */
    static void buyers() {
        DbHelper db = db();
        db.setBuyer(db, "Jane");
        db.setBuyer(db, "Tom");
    }

    /**
     * The screen is returned so callers can check the toast, the field holding focus or the next
     * screen started.
     */
    static buyertransaction record(String name, String action, String amount, String description) {
        buyertransaction screen = Robolectric.setupActivity(buyertransaction.class);
        pick(screen, R.id.txtname, name);
        pick(screen, R.id.spinner, action);
        type(screen, R.id.txtamount, amount);
        type(screen, R.id.txtdescription, description);
        click(screen, R.id.button);
        return screen;
    }

    /** Each buyer transaction as date, name, action, amount and description. */
    static String records() {
        Cursor c = db().getBuyertransaction(db());
        String all = "";
        while (c.moveToNext()) {
            // The five columns come back in getBuyertransaction's order; a space follows each of
            // the first four and a newline follows the fifth.
            for (int i = 0; i < 5; i++) {
                all += c.getString(i) + (i < 4 ? " " : "\n");
            }
        }
        return all;
    }

    @Test
    public void buyerTransactionIsStoredAndBuyGoodsOpens() {
        buyers();
        buyertransaction screen = record("Tom", "CREDIT", "250", "paid ahead");
        assertEquals("Recorded Successfully", toast());
        assertEquals(buygoods.class, next(screen).getClass());
        // The expected date is built the same way, as today in yyyy-MM-dd form.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today + " Tom CREDIT 250 paid ahead\n", records());
    }

    @Test
    public void buyerTransactionNeedsAnAmountAndABuyer() {
        // No buyers are seeded yet, so the name spinner is empty and saving is refused even with
        // an amount typed.
        buyertransaction screen = Robolectric.setupActivity(buyertransaction.class);
        type(screen, R.id.txtamount, "100");
        click(screen, R.id.button);
        assertEquals("No Buyer Found", toast());

        buyers();
        // With an empty amount, the save leaves focus on the amount field and stores no row.
        screen = record("Jane", "DEBIT", "", "sugar");
        assertTrue(focused(screen, R.id.txtamount));
        assertEquals("", records());
    }

    @Test
    public void buyersListsBuyersAndTransactions() {
        buyers();
        record("Jane", "DEBIT", "500", "sugar");
        buyers screen = Robolectric.setupActivity(buyers.class);
        TableLayout table = (TableLayout) screen.findViewById(R.id.table);
        // A header row comes first, then each buyer's number and name.
        assertEquals("NO NAME\n1 Jane\n2 Tom\n", GoodsTest.rows(table));
        // Switching the spinner to TRANSACTIONS refills the same table with the five transaction
        // columns.
        pick(screen, R.id.spinner, "TRANSACTIONS");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals("DATE NAME ACTION AMOUNT DESCRIPTION\n" + today + " Jane DEBIT 500 sugar\n",
                GoodsTest.rows(table));
    }

    @Test
    public void clearingTheWholeAmountRemovesTheRecordAndLessLeavesTheRest() {
        buyers();
        DbHelper db = db();
        // The arguments are date, name, description, amount, action.
        db.setBuyertransaction(db, "2026-12-01", "Jane", "sugar", "500", "DEBIT");
        db.setBuyertransaction(db, "2026-12-02", "Tom", "rice", "200", "DEBIT");
        db.setBuyertransaction(db, "2026-12-03", "Tom", "paid ahead", "80", "CREDIT");

        clearbuyer screen = Robolectric.setupActivity(clearbuyer.class);
        // With DEBIT as the default action, Tom has one debit date, 2026-12-02, and its amount 200
        // is filled in.
        pick(screen, R.id.name, "Tom");
        assertEquals("2026-12-02", ((Spinner) screen.findViewById(R.id.date)).getSelectedItem());
        assertEquals("200", text(screen, R.id.amount));
        // Switching to CREDIT reloads the dates to Tom's single credit of 80 on 2026-12-03.
        pick(screen, R.id.action, "CREDIT");
        assertEquals("2026-12-03", ((Spinner) screen.findViewById(R.id.date)).getSelectedItem());
        assertEquals("80", text(screen, R.id.amount));
        // Clearing the whole shown amount deletes the row and returns to Home.
        click(screen, R.id.btnclear);
        assertEquals("Buyer Was Cleared Successfully", toast());
        assertEquals(Home.class.getName(), started(screen));

        screen = Robolectric.setupActivity(clearbuyer.class);
        pick(screen, R.id.action, "CREDIT");
        // The new screen opens on Jane, who has no credits, so the date list is empty.
        assertEquals(0, ((Spinner) screen.findViewById(R.id.date)).getCount());
        pick(screen, R.id.action, "DEBIT");
        assertEquals("500", text(screen, R.id.amount));
        type(screen, R.id.amount, "");
        click(screen, R.id.btnclear);
        assertTrue(focused(screen, R.id.amount));
        // Clearing 200 of Jane's 500 rewrites her amount to 500 − 200 = 300.0, stored as text, and
        // leaves Tom's debit as it was.
        type(screen, R.id.amount, "200");
        click(screen, R.id.btnclear);
        assertEquals("New DEBIT=300.0", toast());
        assertEquals("2026-12-01 Jane DEBIT 300.0 sugar\n2026-12-02 Tom DEBIT 200 rice\n", records());
    }

    @Test
    public void onlyASettledBuyerIsDeleted() {
        buyers();
        DbHelper db = db();
        db.setBuyertransaction(db, "2026-12-01", "Jane", "sugar", "500", "DEBIT");
        clearbuyer screen = Robolectric.setupActivity(clearbuyer.class);

        // Jane still has 500 recorded, so getBuyerAmountToDelete is not zero and the delete is
        // refused.
        delete(screen, "Jane");
        assertTrue(toast().startsWith("Unable to Delete"));
        // Tom has no transactions, so his total is 0.0 and a confirmation dialog follows.
        delete(screen, "Tom");
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Buyer Deleted", toast());
        assertEquals(Home.class.getName(), started(screen));
        // Only Jane is left in the buyer list after Tom is deleted.
        assertEquals(1, ((Spinner) Robolectric.setupActivity(buyertransaction.class).findViewById(R.id.txtname)).getCount());
    }

    static void delete(clearbuyer screen, String name) {
        // The delete action opens a dialog with its own buyer spinner. The name is picked there,
        // then confirmed with the positive button.
        assertTrue(Shadows.shadowOf(screen).clickMenuItem(R.id.delete));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        pick((Spinner) dialog.findViewById(R.id.spinner), name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }
}
