/*
 * Tests the reports screen's preview and export over a date range picked with date dialogs, and
 * checks that goods bought and sold on their screens reach the report. history seeds three
 * products and three transactions on fixed dates. date drives the picker the way a user does, and
 * totals joins the three total fields for one compare. Export is checked by the file it writes
 * under external storage and by the manifest requesting the write permission.
 */
package com.example.hp.shopmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.AutoCompleteTextView;
import android.widget.TableLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;

public class ReportsTest extends ShopTest {

    /** Soap bought on the 1st and sold on the 2nd, Milk bought on the 5th. */
    static void history() {
        GoodsTest.products();
        DbHelper db = db();
        // The arguments are date, time, product number, items, total price and action, where 1 is
        // bought and 2 is sold.
        db.setTransaction(db, "2026-12-01", "09:00", "1", 4, 80, 1);
        db.setTransaction(db, "2026-12-02", "10:00", "1", 2, 60, 2);
        db.setTransaction(db, "2026-12-05", "11:00", "3", 1, 50, 1);
    }

    /** Picks a date in the picker that the field opens, as a user does. */
    static void date(reports screen, int id, int year, int month, int day) {
        click(screen, id);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so the callers' 1–12 month is shifted down by one.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    static String totals(reports screen) {
        return text(screen, R.id.txtbought) + ", " + text(screen, R.id.txtsell) + ", " + text(screen, R.id.txtamount);
    }

    @Test
    public void previewShowsEachRangesTotalsAndRows() {
        history();
        reports screen = Robolectric.setupActivity(reports.class);
        // With no from date set, preview moves focus to the from field.
        click(screen, R.id.btnpreview);
        assertTrue(focused(screen, R.id.txtfrom));

        date(screen, R.id.txtfrom, 2026, 12, 1);
        date(screen, R.id.txtto, 2026, 12, 2);
        assertEquals("2026-12-01", text(screen, R.id.txtfrom));
        click(screen, R.id.btnpreview);
        // The range 1st to 2nd includes both ends and leaves out the Milk row on the 5th: bought
        // 80, sold 60, balance 60 − 80 = −20.0.
        assertEquals("Bought = 80.0, Sold = 60.0, Balance = -20.0", totals(screen));
        TableLayout table = (TableLayout) screen.findViewById(R.id.table);
        assertEquals("DATE ITEM NO PRICE ACTION\n2026-12-01 Soap 4 80 Bought\n2026-12-02 Soap 2 60 Sold\n",
                GoodsTest.rows(table));

        date(screen, R.id.txtfrom, 2026, 11, 1);
        date(screen, R.id.txtto, 2026, 11, 30);
        click(screen, R.id.btnpreview);
        // November holds no rows, so every total is 0.0 and the table has only its header.
        assertEquals("Bought = 0.0, Sold = 0.0, Balance = 0.0", totals(screen));
        assertEquals("DATE ITEM NO PRICE ACTION\n", GoodsTest.rows(table));
    }

    @Test
    public void goodsBoughtAndSoldOnTheScreensReachTheReport() {
        GoodsTest.products();
        buygoods buy = Robolectric.setupActivity(buygoods.class);
        GoodsTest.choose((AutoCompleteTextView) buy.findViewById(R.id.spinnerpname), "Milk");
        type(buy, R.id.txtnumber, "10");
        type(buy, R.id.txttotalprice, "500");
        click(buy, R.id.btnadd);
        sales sell = Robolectric.setupActivity(sales.class);
        GoodsTest.choose((AutoCompleteTextView) sell.findViewById(R.id.spinnerpname), "Milk");
        type(sell, R.id.spinnernumber, "3");
        type(sell, R.id.txtamount, "200");
        click(sell, R.id.btnsell);

        reports screen = Robolectric.setupActivity(reports.class);
        Calendar today = Calendar.getInstance();
        date(screen, R.id.txtfrom, today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        date(screen, R.id.txtto, today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        click(screen, R.id.btnpreview);
        // 10 Milk bought for 500, then 3 sold at 60 for 180, gives a balance of 180 − 500 =
        // −320.0. The 200 paid only covers the sale.
        assertEquals("Bought = 500.0, Sold = 180.0, Balance = -320.0", totals(screen));
    }

    @Test
    public void exportWritesTheRangeToAFileUnderExternalStorage() throws Exception {
        String[] asked = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.example.hp.shopmanager", PackageManager.GET_PERMISSIONS).requestedPermissions;
        // Export writes to external storage, so the manifest must request WRITE_EXTERNAL_STORAGE.
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        history();
        File folder = new File(Environment.getExternalStorageDirectory(), "Shop Manager");
        reports screen = Robolectric.setupActivity(reports.class);
        click(screen, R.id.btnexport);
        assertTrue(focused(screen, R.id.txtfrom));
        // list returns null for a missing folder, so this also requires the folder to exist, still
        // empty after the refused export.
        assertEquals(0, folder.list().length);

        date(screen, R.id.txtfrom, 2026, 12, 1);
        date(screen, R.id.txtto, 2026, 12, 2);
        click(screen, R.id.btnexport);
        assertEquals("File Exported to " + folder, toast());
        assertEquals(Home.class.getName(), started(screen));
        File[] files = folder.listFiles();
        assertEquals(1, files.length);
        // The file name is twelve digits followed by .xls.
        assertTrue(files[0].getName().matches("\\d{12}\\.xls"));
        // The file is tab-separated text: three total lines, a header, then one line per
        // transaction in the range.
        assertEquals("BOUGHT\t80.0\nSOLD\t60.0\nBALANCE\t-20.0\n"
                + "DATE\tITEM\tNUMBER OF ITEMS\tTOTAL PRICE\tACTION\n"
                + "2026-12-01\tSoap\t4\t80\tBought\n2026-12-02\tSoap\t2\t60\tSold\n",
                new String(Files.readAllBytes(files[0].toPath()), "UTF-8"));
    }
}
