/*
 * Shows and exports a shop's buy/sell transactions for a date range picked by the user. Two
 * read-only text fields take their dates only from a shared DatePickerDialog, and the field being
 * edited is tracked in currenteditor. Preview reads the DbHelper transactions twice: once to total
 * bought and sold amounts into labels, and once to rebuild a table with one row per transaction
 * and a product name looked up per row. Export follows the same two passes but writes the totals
 * and rows as tab-separated text to a file under external storage, then returns to Home.
 */
package com.example.hp.shopmanager;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.NumberKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class reports extends AppCompatActivity {

    /**
     * Context passed to every DbHelper and to every view built at run time.
     */
    Context con=this;
    /**
     * Time when the activity was created; it is formatted once into showdate for the export file
     * name.
     */
    Date cdate;
    TableRow tr_head;
    /**
     * showdate and time are set once in onCreate, so every export from one activity instance uses
     * the same file name. item and action are scratch values that each table or file row
     * overwrites.
     */
    String item, action, showdate, time;
    TableLayout t1;
    /**
     * Shared by both date fields, so each picker opens on the last date chosen in either one.
     */
    Calendar myCalendar = Calendar.getInstance();
    TextView  header1, header2, header3, header4, header5;
    /**
     * One listener serves both pickers: it stores the chosen day in myCalendar, and updateLabel
     * uses currenteditor to decide which field gets it.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }
    };
	 /**
	  * 1 while the from-date picker is open and 2 for the to-date picker; the click handlers set
	  * it before showing the dialog.
	  */
	 int currenteditor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);


        //adding toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Shows the home logo in the action bar set up from the toolbar just above.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.homes);
        getSupportActionBar().setDisplayUseLogoEnabled(true);

        //displaying advertisement
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()

                .build();

        mAdView.loadAd(adRequest);
        //getting system date
        cdate = new Date();
        // The two formats are joined with no separator to build the export file name, so it is
        // eight date digits, four time digits and ".xls".
        showdate = new SimpleDateFormat("yyyyMMdd").format(cdate);
        time = new SimpleDateFormat("HHmm").format(new Date());
        final TextView txtdatefrom=(TextView)findViewById(R.id.txtfrom);
        final TextView txtdateto=(TextView)findViewById(R.id.txtto);
        Button preview=(Button)findViewById(R.id.btnpreview);
        final Button export=(Button)findViewById(R.id.btnexport);

        // A key listener with TYPE_NULL input and no accepted characters stops typing, so the
        // field's text can only come from the date picker.
        txtdatefrom.setKeyListener(new NumberKeyListener() {
            @Override
            public int getInputType() {
                return android.text.InputType.TYPE_NULL;
            }

            @Override
            protected char[] getAcceptedChars() {
                return new char[0];
            }
        });
        txtdateto.setKeyListener(new NumberKeyListener() {
            @Override
            public int getInputType() {
                return android.text.InputType.TYPE_NULL;
            }

            @Override
            protected char[] getAcceptedChars() {
                return new char[0];
            }
        });


        txtdatefrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				// Must be set before the dialog opens, because onDateSet runs later and uses this
				// value to choose the field.
				currenteditor=1;
                new DatePickerDialog(reports.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });
        txtdateto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Removes the typing block set above from the from-date field once the to-date
                // field is clicked.
                txtdatefrom.setKeyListener(null);

				currenteditor=2;
                new DatePickerDialog(reports.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				// An empty from-date only moves focus there; nothing is read or drawn until both
				// fields hold a date.
				if(txtdatefrom.getText().toString().equals(""))
				{
					txtdatefrom.requestFocus();
				}
				else if(txtdateto.getText().toString().equals(""))
				{
					txtdateto.requestFocus();
				}
				else
				{
					Cursor c;
                    try {
                        // balance is only assigned after the loop, so it is never read
                        // uninitialized.
                        float ttlbgt = 0, ttlsld = 0, balance;

                        DbHelper entry = new DbHelper(con);
                        // The range is passed as the yyyy-MM-dd text that updateLabel wrote into
                        // the fields.
                        c = entry.gettransaction(entry, txtdatefrom.getText().toString(), txtdateto.getText().toString());
                        // A range with no rows skips the loop and shows its totals of 0.
                        if (c.moveToFirst()) do {
                            // ACTION "1" adds to bought and "2" adds to sold; any other value
                            // counts in neither total. With bought rows of 100 and 50 and one sold
                            // row of 80, ttlbgt is 150, ttlsld is 80 and balance is 80 - 150 =
                            // -70.
                            if (c.getString(c.getColumnIndex("ACTION")).equals("1")) {
                                ttlbgt += Float.parseFloat(c.getString(c.getColumnIndex("TOTALPRICE")));
                            } else if (c.getString(c.getColumnIndex("ACTION")).equals("2")) {
                                ttlsld += Float.parseFloat(c.getString(c.getColumnIndex("TOTALPRICE")));
                            }
                        } while (c.moveToNext());
                        // If a TOTALPRICE does not parse as a float, the exception skips straight
                        // to the catch, so the three labels keep whatever text they showed before.
                        c.close();
                        entry.close();
                        // Balance is sold minus bought, so it is negative when more was spent than
                        // earned.
                        balance = ttlsld - ttlbgt;
                        TextView bgt, sld, blc;
                        bgt = (TextView) findViewById(R.id.txtbought);
                        sld = (TextView) findViewById(R.id.txtsell);
                        blc = (TextView) findViewById(R.id.txtamount);
                        blc.setText("Balance = " + Float.toString(balance));
                        bgt.setText("Bought = " + Float.toString(ttlbgt));
                        sld.setText("Sold = " + Float.toString(ttlsld));


                    }catch (Exception e){}

                      // Clearing the table first means each preview replaces the previous one
                      // instead of adding rows below it.
                      TableLayout t1 = (TableLayout) findViewById(R.id.table);
                    t1.removeAllViewsInLayout();
                    t1.setBackgroundResource(R.drawable.values);
                        //creating the header row
                        TableRow tr_head = new TableRow(con);
                    tr_head.setId(10);
                    tr_head.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    header1 = new TextView(con);
                    header2 = new TextView(con);
                    header3 = new TextView(con);
                    header4 = new TextView(con);

                    header5 = new TextView(con);
                    header1.setBackgroundResource(R.drawable.values);
                    header2.setBackgroundResource(R.drawable.values);
                    header3.setBackgroundResource(R.drawable.values);
                    header4.setBackgroundResource(R.drawable.values);
                    header5.setBackgroundResource(R.drawable.values);
                    header1.setId(30);
                    header2.setId(30);
                    header3.setId(30);
                    header4.setId(30);
                    header5.setId(30);
                    header1.setTextColor(Color.BLACK);
                    header3.setTextColor(Color.BLACK);
                    header2.setTextColor(Color.BLACK);
                    header4.setTextColor(Color.BLACK);
                    header5.setTextColor(Color.BLACK);
                    header1.setText("DATE");
                    header2.setText("ITEM");
                    header3.setText("NO");
                    header4.setText("PRICE");
                    header5.setText("ACTION");

                    header1.setPadding(5, 5, 5, 5);
                    header2.setPadding(5, 5, 5, 5);
                    header3.setPadding(5, 5, 5, 5);
                    header4.setPadding(5, 5, 5, 5);
                    header5.setPadding(5, 5, 5, 5);
                    tr_head.addView(header1);
                    tr_head.addView(header2);
                    tr_head.addView(header3);
                    tr_head.addView(header4);
                    tr_head.addView(header5);
                    t1.addView(tr_head, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    try {
                        // Second read of the same range; the totals pass above closed its cursor,
                        // so the rows need a fresh query.
                        DbHelper entry = new DbHelper(con);
                        //calling the search method
                        //from sql helper and passing the parameters
                        c = entry.gettransaction(entry, txtdatefrom.getText().toString(), txtdateto.getText().toString());
                        // The return value is not checked; on an empty range the first getString
                        // below throws, the outer catch takes it, and the table keeps only its
                        // header row.
                        c.moveToFirst();
                        //adding values to table
                            int counter = 0;
                                do {
                                    //getting the values from database
                                    String date=c.getString(c.getColumnIndex("TDATE"));
                                    item = "";

                                    try {

                                        DbHelper base = new DbHelper(con);
                                        // The cursor c is still positioned on the current
                                        // transaction here, so RECORDINDEX is read from that row.
                                        // If this lookup finds no row, item stays empty. If it
                                        // returns several rows, the last PNAME wins.
                                        Cursor c1 = base.getppname(entry, c.getString(c.getColumnIndex("RECORDINDEX")));
                                        c1.moveToFirst();

                                        do {
                                            item = c1.getString(c1.getColumnIndex("PNAME"));


                                        } while (c1.moveToNext());
                                        c1.close();
                                    } catch (Exception e) {

                                    }
                                    String items=c.getString(c.getColumnIndex("NOOFITEMS"));
                                    String price=c.getString(c.getColumnIndex("TOTALPRICE"));
                                    // Unlike the totals, every ACTION other than "1" is shown as
                                    // Sold here, so a row with an unknown code is labelled Sold
                                    // but left out of both totals.
                                    if(c.getString(c.getColumnIndex("ACTION")).equals("1")){
                                        action="Bought";
                                    }
                                    else
                                    {
                                        action="Sold";
                                    }
                                    //creating new row for table
                                    TableRow tr = new TableRow(con);
                                    tr.setId(100);
                                    tr.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    //create new textviews for each field
                                    TextView datecell = new TextView(con);
                                    TextView itemcell = new TextView(con);
                                    TextView itemscell = new TextView(con);
                                    TextView pricecell = new TextView(con);
                                    TextView actioncell = new TextView(con);
                                    //adding background
                                    datecell.setBackgroundResource(R.drawable.color_data);
                                    itemcell.setBackgroundResource(R.drawable.color_data);
                                    itemscell.setBackgroundResource(R.drawable.color_data);
                                    pricecell.setBackgroundResource(R.drawable.color_data);
                                    actioncell.setBackgroundResource(R.drawable.color_data);
                                    //setting values to the created new textviews
                                    datecell.setText(date);
                                    itemcell.setText(item);
                                    itemscell.setText(items);
                                    pricecell.setText(price);
                                    actioncell.setText(action);
                                    //assigning the id to textviews
                                    datecell.setId(counter + 200);
                                    itemcell.setId(counter + 200);
                                    itemscell.setId(counter + 200);
                                    pricecell.setId(counter + 200);
                                    actioncell.setId(counter + 200);

                                    //assigning padding to textviews
                                    datecell.setPadding(5, 5, 5, 5);
                                    itemcell.setPadding(5, 5, 5, 5);
                                    itemscell.setPadding(5, 5, 5, 5);
                                    pricecell.setPadding(5, 5, 5, 5);
                                    actioncell.setPadding(5, 5, 5, 5);
                                    //adding text views to row
                                    tr.addView(datecell);
                                    tr.addView(itemcell);
                                    tr.addView(itemscell);
                                    tr.addView(pricecell);
                                    tr.addView(actioncell);
                                    //adding row to table
                                    t1.addView(tr, new TableLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.MATCH_PARENT));
                                    counter++;

                                } while (c.moveToNext());
                                c.close();
                                entry.close();




                    } catch (Exception e) {

                    }
				}
			
			}
        });
        export.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The folder is made before the date fields are checked, so clicking export with
                // an empty field still creates it.
                File path = new File(Environment.getExternalStorageDirectory(), "Shop Manager");

                if (!path.exists())
                {
                    path.mkdir();
                }
				// Same check as preview: an empty field takes focus and nothing is written.
				if(txtdatefrom.getText().toString().equals(""))
				{
					txtdatefrom.requestFocus();
				}
				else if(txtdateto.getText().toString().equals(""))
				{
					txtdateto.requestFocus();
				}
				else
				{
					Cursor c;
					// The totals start at 0 so the summary lines still have values if the totals
					// pass fails.
					float blc=0;
                    float ttlbgt=0, ttlsld=0;
					String FileHeader = "DATE\t" + "ITEM\t" + "NUMBER OF ITEMS\t" + "TOTAL PRICE\t" +"ACTION";
					
                                        
                                       
                                        
                                        
					try
                                        {
                                            DbHelper entry = new DbHelper(con);
                                            c = entry.gettransaction(entry, txtdatefrom.getText().toString(), txtdateto.getText().toString());
                                            // On an empty range moveToFirst returns false and the
                                            // getString below throws; the catch leaves all three
                                            // totals at 0.
                                            c.moveToFirst();
                                            do{ if(c.getString(c.getColumnIndex("ACTION")).equals("1")){
						ttlbgt+=Float.parseFloat(c.getString(c.getColumnIndex("TOTALPRICE")));
                                                }
                                                else if(c.getString(c.getColumnIndex("ACTION")).equals("2")){
                                                    ttlsld+=Float.parseFloat(c.getString(c.getColumnIndex("TOTALPRICE")));
                                                }
                                          }while(c.moveToNext());
                                          c.close();
                                          entry.close();
                                            // Same rule as preview: balance is sold minus bought.
                                            blc=ttlsld-ttlbgt; 
						
					}
					catch(Exception e)
					{
                                           
					}
					try{
					 // FileWriter is opened without append, so a second export from the same
					 // screen writes over the file of the first, because showdate and time do not
					 // change.
					 BufferedWriter outputStream = new BufferedWriter(new FileWriter( path+"/"+showdate+time+".xls" ));
					DbHelper entry = new DbHelper(con);
					c = entry.gettransaction(entry, txtdatefrom.getText().toString(), txtdateto.getText().toString());
						
							// The file starts with three label-tab-value summary lines, then the
							// column header, then one tab-separated line per transaction. For
							// example, bought 150 and sold 80 gives "BOUGHT\t150.0", "SOLD\t80.0"
							// and "BALANCE\t-70.0".
							outputStream.write("BOUGHT\t"+ttlbgt+"\nSOLD\t"+ttlsld+"\nBALANCE\t"+blc);
							outputStream.newLine();
                                                        outputStream.write(FileHeader);
							outputStream.newLine();
							
							
							
								// As in preview, an empty range makes the first getString throw;
								// the outer catch then shows "No data" instead of the success
								// message, and the activity stays open.
								c.moveToFirst();
								do{ String date=c.getString(c.getColumnIndex("TDATE"));
									item = "";
									
                                                                    try {
                                                                        
                                                                        DbHelper base=new DbHelper(con);
                                                                        Cursor c1=base.getppname(entry, c.getString(c.getColumnIndex("RECORDINDEX")));
                                                                        // This works the same as the preview lookup: a
                                                                        // failed lookup leaves item empty.
                                                                        c1.moveToFirst();
                                                                        do{
                                                                            item=c1.getString(c1.getColumnIndex("PNAME"));


                                                                        }while(c1.moveToNext());
                                                                        c1.close();
                                                                    } catch (Exception e) {

                                                                    }
                                                                    
								String items=c.getString(c.getColumnIndex("NOOFITEMS"));
								String price=c.getString(c.getColumnIndex("TOTALPRICE"));
                                                                    // Labels follow preview: "1" is Bought and any other
                                                                    // code is Sold.
                                                                    if(c.getString(c.getColumnIndex("ACTION")).equals("1")){
                                                                        action="Bought";
                                                                    }
                                                                    else
                                                                    {
                                                                        action="Sold";
                                                                    }
								// Fields are joined with tabs and not quoted, so a product name
								// holding a tab or newline would shift the columns of that line.
								outputStream.append(date+"\t"+item+"\t"+items+"\t"+price+"\t"+action);
								outputStream.append("\n");

								// Flushing after each row pushes every line written so far to the
								// file before the next row is read.
								outputStream.flush();
								
								}while(c.moveToNext());
								c.close();
								entry.close();
						
								
							
							// Reached only when every row was written; only then does the user see
							// the path and get sent to Home.
							outputStream.close();
							Toast.makeText(getBaseContext(),
									"File Exported to "+path, Toast.LENGTH_LONG).show();
							// Home is started and this activity finished, so going back from Home
							// does not return to this report screen.
							Intent homeIntent = new Intent(reports.this, Home.class);
            startActivity(homeIntent);finish();
					}
					catch(Exception e)
					{
						Toast.makeText(getBaseContext(),
							"No data", Toast.LENGTH_SHORT).show();
					}
					
                
			
					
			
			
		}
            }
	});
    }

    /**
     * Called by the shared date listener once myCalendar holds the picked day. It formats that day
     * as yyyy-MM-dd in the US locale, so the digits do not depend on the device language. The
     * field is chosen by currenteditor: 1 writes the from-date and any other value writes the
     * to-date.
     */
    private void updateLabel() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        TextView txtdatefrom=(TextView)findViewById(R.id.txtfrom);
        TextView txtdateto=(TextView)findViewById(R.id.txtto);
        if(currenteditor==1)
            txtdatefrom.setText(sdf.format(myCalendar.getTime()));
        else
            txtdateto.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Back opens Home and finishes this activity, and the event is still passed to the superclass
     * afterwards; every other key goes straight to the superclass.
     */
    @Override
   public boolean onKeyDown(int keyCode, KeyEvent event)  {
    if (keyCode == KeyEvent.KEYCODE_BACK  )    {
        Intent homeIntent = new Intent(reports.this, Home.class);
         startActivity(homeIntent);finish();
   }
       return super.onKeyDown(keyCode, event);
    
   }
}
