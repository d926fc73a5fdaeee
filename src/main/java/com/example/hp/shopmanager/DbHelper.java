/*
 * Keeps one SQLite database file with five tables and gives the screens one method for each
 * insert, update, delete or query they need. Writes go through write, which runs a parameterised
 * statement on the writable database. Reads go through read, which returns a raw-query Cursor that
 * the caller moves through and closes. Each data method runs its SQL on the DbHelper passed in,
 * not on this. Tables are linked only by matching text: transactions.RECORDINDEX holds a produce
 * PNO and buyertransactions.NAME holds a buyers pname, and no foreign keys are declared.
 */
package com.example.hp.shopmanager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The shop's database: users, products, goods transactions, buyers and buyer transactions. Every
 * method takes the helper first, as the screens pass it. Inserts throw on a taken key.
 */
public class DbHelper extends SQLiteOpenHelper {

    public DbHelper(Context context) {
        // SQLiteOpenHelper calls onCreate only when this file does not exist yet, so the CREATE
        // TABLE statements run once per install.
        super(context, "shopmanager.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // status is 1 for the signed-in user and 0 for everyone else.
        db.execSQL("CREATE TABLE users (phone TEXT PRIMARY KEY, uname TEXT UNIQUE, pword TEXT, usertype TEXT, status INTEGER)");
        // Prices are stored as TEXT. Because PNO is the primary key, a second product with the
        // same number makes setProduce throw.
        db.execSQL("CREATE TABLE produce (PNO TEXT PRIMARY KEY, PNAME TEXT, PSIZE TEXT, BPRICE TEXT, SPRICE TEXT)");
        // RECORDINDEX is the product number. ACTION is 1 for bought and 2 for sold.
        db.execSQL("CREATE TABLE transactions (TDATE TEXT, TTIME TEXT, RECORDINDEX TEXT, NOOFITEMS INTEGER, TOTALPRICE INTEGER, ACTION INTEGER)");
        // AUTOINCREMENT numbers buyers 1, 2, … in insert order. Because pname is UNIQUE, adding a
        // name a second time makes setBuyer throw.
        db.execSQL("CREATE TABLE buyers (pno INTEGER PRIMARY KEY AUTOINCREMENT, pname TEXT UNIQUE)");
        // There is no key here, so the same buyer can have several rows on one date. AMOUNT is
        // text that callers parse and rewrite.
        db.execSQL("CREATE TABLE buyertransactions (TDATE TEXT, NAME TEXT, ACTION TEXT, AMOUNT TEXT, DESCRIPTION TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The arguments are bound in the order of the ? marks. A constraint failure comes back as an
     * SQLException thrown to the caller.
     */
    private void write(DbHelper dbh, String sql, Object... args) {
        dbh.getWritableDatabase().execSQL(sql, args);
    }

    /**
     * rawQuery binds only strings, which is why numeric filters are converted with
     * Integer.toString before they get here.
     */
    private Cursor read(DbHelper dbh, String sql, String... args) {
        return dbh.getReadableDatabase().rawQuery(sql, args);
    }

    //users
    public void signup(DbHelper dbh, String phone, String uname, String pword, String usertype, int status) {
        // The given status is stored as is, so signing up with 1 leaves the new user signed in.
        write(dbh, "INSERT INTO users VALUES (?, ?, ?, ?, ?)", phone, uname, pword, usertype, status);
    }

    public Cursor getSignup(DbHelper dbh) {
        return read(dbh, "SELECT phone, uname, pword, usertype, status FROM users");
    }

    /**
     * This sets whatever status is passed, so passing 1 signs the named user in.
     */
    public void signout(DbHelper dbh, int status, String uname) {
        write(dbh, "UPDATE users SET status = ? WHERE uname = ?", status, uname);
    }

    /**
     * There is no WHERE clause, so every user row gets the same status.
     */
    public void signoutall(DbHelper dbh, int status) {
        write(dbh, "UPDATE users SET status = ?", status);
    }

    //products
    public void setProduce(DbHelper dbh, String pno, String pname, String psize, String bprice, String sprice) {
        write(dbh, "INSERT INTO produce VALUES (?, ?, ?, ?, ?)", pno, pname, psize, bprice, sprice);
    }

    public Cursor getProduce(DbHelper dbh) {
        // BPRICE is left out, and the columns come back in this order: number, name, size, sale
        // price.
        return read(dbh, "SELECT PNO, PNAME, PSIZE, SPRICE FROM produce");
    }

    public Cursor getProduceName(DbHelper dbh) {
        // DISTINCT returns a name once even when it has several sizes. For example, Soap with
        // Small and Large gives one Soap row.
        return read(dbh, "SELECT DISTINCT PNAME FROM produce");
    }

    public Cursor getProduceSize(DbHelper dbh, String pname) {
        return read(dbh, "SELECT PSIZE FROM produce WHERE PNAME = ?", pname);
    }

    // the callers read the product number at index 1
    public Cursor getpno(DbHelper dbh, String pname, String psize) {
        // The sale price is at index 0. One row is expected, because a name and size pair picks
        // out one product.
        return read(dbh, "SELECT SPRICE, PNO FROM produce WHERE PNAME = ? AND PSIZE = ?", pname, psize);
    }

    public Cursor getppname(DbHelper dbh, String pno) {
        return read(dbh, "SELECT PNAME FROM produce WHERE PNO = ?", pno);
    }

    //goods transactions
    public void setTransaction(DbHelper dbh, String date, String time, String pno, int noofitems, int totalprice, int action) {
        write(dbh, "INSERT INTO transactions VALUES (?, ?, ?, ?, ?, ?)", date, time, pno, noofitems, totalprice, action);
    }

    public Cursor gettransaction(DbHelper dbh, String from, String to) {
        // BETWEEN compares the dates as text and includes both ends. This orders correctly only
        // for yyyy-MM-dd strings, so from = to = "2026-12-02" returns just that day.
        return read(dbh, "SELECT TDATE, RECORDINDEX, NOOFITEMS, TOTALPRICE, ACTION FROM transactions WHERE TDATE BETWEEN ? AND ?", from, to);
    }

    public Cursor getdepositsusages(DbHelper dbh, String pno, int action) {
        // SQLite applies the column's INTEGER affinity to the bound text, so "2" matches the
        // stored 2.
        return read(dbh, "SELECT NOOFITEMS FROM transactions WHERE RECORDINDEX = ? AND ACTION = ?", pno, Integer.toString(action));
    }

    //buyers
    public void setBuyer(DbHelper dbh, String name) {
        write(dbh, "INSERT INTO buyers (pname) VALUES (?)", name);
    }

    public Cursor getBuyers(DbHelper dbh) {
        return read(dbh, "SELECT pno, pname FROM buyers");
    }

    public void deleteBuyer(DbHelper dbh, String name) {
        write(dbh, "DELETE FROM buyers WHERE pname = ?", name);
    }

    //buyer transactions
    public void setBuyertransaction(DbHelper dbh, String date, String name, String description, String amount, String action) {
        // The parameters arrive as description, amount, action and are bound in the table's column
        // order: date, name, action, amount, description.
        write(dbh, "INSERT INTO buyertransactions VALUES (?, ?, ?, ?, ?)", date, name, action, amount, description);
    }

    public Cursor getBuyertransaction(DbHelper dbh) {
        return read(dbh, "SELECT TDATE, NAME, ACTION, AMOUNT, DESCRIPTION FROM buyertransactions");
    }

    public Cursor getBuyerDate(DbHelper dbh, String name, String action) {
        // DISTINCT gives one date even when the buyer has several rows of that action on that day.
        return read(dbh, "SELECT DISTINCT TDATE FROM buyertransactions WHERE NAME = ? AND ACTION = ?", name, action);
    }

    public Cursor getBuyerAmount(DbHelper dbh, String date, String name, String action) {
        // This can return several rows when the same date, name and action were recorded more than
        // once.
        return read(dbh, "SELECT AMOUNT FROM buyertransactions WHERE TDATE = ? AND NAME = ? AND ACTION = ?", date, name, action);
    }

    public void clearBuyer(DbHelper dbh, String date, String name, String action) {
        // Every row matching the date, name and action is removed, not only one.
        write(dbh, "DELETE FROM buyertransactions WHERE TDATE = ? AND NAME = ? AND ACTION = ?", date, name, action);
    }

    public void updateclearBuyer(DbHelper dbh, String date, String name, String amount, String action) {
        // The new amount is written to every row matching the date, name and action.
        write(dbh, "UPDATE buyertransactions SET AMOUNT = ? WHERE TDATE = ? AND NAME = ? AND ACTION = ?", amount, date, name, action);
    }

    // one row, 0 when the buyer owes nothing and is owed nothing
    public Cursor getBuyerAmountToDelete(DbHelper dbh, String name) {
        // SQLite's TOTAL converts the text amounts to numbers, returns 0.0 rather than NULL when
        // no rows match, and adds DEBIT and CREDIT rows alike. For example, one 500 DEBIT gives
        // 500.0.
        return read(dbh, "SELECT TOTAL(AMOUNT) AS AMOUNT FROM buyertransactions WHERE NAME = ?", name);
    }
}
