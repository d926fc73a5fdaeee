/*
 * Tests adding products and buying and selling goods through the screens, checked against table
 * rows and the transactions table. addProduct types five fields in the order number, name, size,
 * buy price, sell price, then presses add. products seeds three products, with Soap in two sizes,
 * so that name and size lookups have a choice. rows and transactions turn a TableLayout or the
 * stored transactions into text for whole-content compares, and choose picks a product name from
 * the autocomplete field.
 */
package com.example.hp.shopmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GoodsTest extends ShopTest {

    static newproducts addProduct(String... fields) {
        newproducts screen = Robolectric.setupActivity(newproducts.class);
        // The ids follow the same order as fields, so fields needs at least five entries.
        int[] ids = {R.id.txtpno, R.id.txtpname, R.id.txtsize, R.id.txtbprice, R.id.txtsprice};
        for (int i = 0; i < ids.length; i++) {
            type(screen, ids[i], fields[i]);
        }
        click(screen, R.id.btnadd);
        return screen;
    }

    static void products() {
        addProduct("1", "Soap", "Small", "20", "30");
        addProduct("2", "Soap", "Large", "40", "55");
        addProduct("3", "Milk", "1L", "50", "60");
    }

    /** Each row of a table, its cells joined by spaces. */
    static String rows(TableLayout table) {
        String all = "";
        for (int r = 0; r < table.getChildCount(); r++) {
            TableRow row = (TableRow) table.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                // Cells are joined by single spaces and each row ends with a newline. Header rows
                // are included.
                all += (c == 0 ? "" : " ") + ((TextView) row.getChildAt(c)).getText();
            }
            all += "\n";
        }
        return all;
    }

    /** Each goods transaction as product number, items, total price and action. */
    static String transactions() {
        // As text, every yyyy-MM-dd date falls between these two bounds, so all rows are returned.
        // Columns 1 to 4 are product number, items, total price and action; the date is skipped.
        Cursor c = db().gettransaction(db(), "0000-00-00", "9999-99-99");
        String all = "";
        while (c.moveToNext()) {
            all += c.getString(1) + " " + c.getString(2) + " " + c.getString(3) + " " + c.getString(4) + "\n";
        }
        return all;
    }

    /** Types a name in a name field and picks it from the suggestions, as a user does. */
    static void choose(AutoCompleteTextView name, String product) {
        name.setText(product);
        // Calls the field's item-click listener directly at position 0, then idles the main looper
        // so any work the screen posts runs before the next step.
        name.getOnItemClickListener().onItemClick(null, null, 0, 0);
        idle();
    }

    @Test
    public void newProductIsStoredAndListed() {
        signedIn();
        newproducts screen = addProduct("1", "Soap", "Small", "20", "30");
        assertEquals("NEW PRODUCT WAS SUCCESSFULLY ADDED", toast());
        // After a successful add, the screen starts Home.
        assertEquals(Home.class.getName(), started(screen));
        addProduct("2", "Milk", "1L", "50", "60");

        products list = Robolectric.setupActivity(products.class);
        // The list shows number, name, size and sale price in insert order, under a header row.
        assertEquals("NO NAME SIZE S.PRICE\n1 Soap Small 30\n2 Milk 1L 60\n",
                rows((TableLayout) list.findViewById(R.id.table)));
    }

    @Test
    public void newProductRefusesEmptyFieldsAndATakenNumber() {
        // An empty size or sell price moves focus to that field and stores nothing.
        newproducts screen = addProduct("1", "Soap", "", "20", "30");
        assertTrue(focused(screen, R.id.txtsize));
        screen = addProduct("1", "Soap", "Small", "20", "");
        assertTrue(focused(screen, R.id.txtsprice));
        assertEquals(0, db().getProduce(db()).getCount());

        addProduct("1", "Soap", "Small", "20", "30");
        // Number 1 is already taken, so the PNO primary key rejects Milk and the count stays at 1.
        addProduct("1", "Milk", "1L", "50", "60");
        assertEquals("PRODUCT  EXISTS IN DATABASE", toast());
        assertEquals(1, db().getProduce(db()).getCount());
    }

    @Test
    public void buyingStoresABoughtTransaction() {
        products();
        buygoods screen = Robolectric.setupActivity(buygoods.class);
        AutoCompleteTextView name = (AutoCompleteTextView) screen.findViewById(R.id.spinnerpname);
        // Soap appears once despite two sizes, so the suggestions hold two names.
        assertEquals(2, name.getAdapter().getCount());
        choose(name, "Soap");
        pick(screen, R.id.txtsize, "Large");
        assertEquals(2, ((Spinner) screen.findViewById(R.id.txtsize)).getCount());
        type(screen, R.id.txtnumber, "4");
        type(screen, R.id.txttotalprice, "160");
        click(screen, R.id.btnadd);
        assertEquals("4 Large Soap was bought", text(screen, R.id.txtreport));
        // The stored row is product 2 (Large Soap), 4 items, total 160, action 1 for bought.
        assertEquals("2 4 160 1\n", transactions());

        // Bread is not a product, so nothing is stored and the transactions stay unchanged.
        name.setText("Bread");
        type(screen, R.id.txtnumber, "1");
        type(screen, R.id.txttotalprice, "45");
        click(screen, R.id.btnadd);
        assertEquals("DOES NOT EXISTS PLEASE ADD PRODUCT FIRST", text(screen, R.id.txtreport));
        assertEquals("2 4 160 1\n", transactions());
    }

    @Test
    public void depositOpensBuyerTransaction() {
        buygoods screen = Robolectric.setupActivity(buygoods.class);
        assertTrue(Shadows.shadowOf(screen).clickMenuItem(R.id.deposit));
        assertEquals(buyertransaction.class, next(screen).getClass());
    }

    @Test
    public void sellingStoresEachItemAndShowsTheChange() {
        products();
        sales screen = Robolectric.setupActivity(sales.class);
        // The later check for two rows dated today shows that a sale is stamped with the date at
        // the moment of selling, not with this field.
        screen.date = "2000-01-01"; // as if the screen had been open since then
        AutoCompleteTextView name = (AutoCompleteTextView) screen.findViewById(R.id.spinnerpname);
        choose(name, "Soap");
        pick(screen, R.id.spinnersize, "Large");
        type(screen, R.id.spinnernumber, "2");
        click(screen, R.id.btnnext);
        // 2 Large Soap at sale price 55 gives 2 × 55 = 110.
        assertEquals("110", text(screen, R.id.txttotal));
        assertEquals("NAME\tNUMBER\tPRICE\nSoap\t2\t110", text(screen, R.id.txtreport));

        choose(name, "Milk");
        type(screen, R.id.spinnernumber, "1");
        // Selling with no amount typed only shows a toast and stores nothing.
        click(screen, R.id.btnsell);
        assertEquals("ENTER AMOUNT", toast());
        type(screen, R.id.txtamount, "200");
        click(screen, R.id.btnsell);
        // Milk at 60 brings the cost to 110 + 60 = 170, so 200 paid gives 30 change, and the
        // running total resets to 0.
        assertEquals("AMOUNT\t200\nCOST\t170\nCHANGE\t30", text(screen, R.id.txtreport));
        assertEquals("0", text(screen, R.id.txttotal));
        // Each item sold is stored as its own row with action 2.
        assertEquals("2 2 110 2\n3 1 60 2\n", transactions());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(2, db().gettransaction(db(), today, today).getCount());
    }
}
