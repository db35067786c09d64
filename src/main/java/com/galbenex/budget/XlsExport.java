/*
 * Lists the account names stored in the database and lets the user pick a from date and a to date.
 * Tapping an account writes that account's entries in the range to an .xls workbook on external
 * storage. onCreate fills acctarray for the Demo adapter, and the two date pickers keep
 * csv_startmaindate and csv_endmaindate current. A tap runs onItemClick, then createCSV, then
 * setOutputFile and write. write calls createLabel, which builds the cell formats and the header
 * row, then createContent, which calls getAccounts to fill the parallel arrays and writes one row
 * per entry.
 */
package com.galbenex.budget;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import jxl.CellView;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.UnderlineStyle;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

/**
 * Implements OnItemClickListener itself, so a tapped row goes straight to onItemClick with its
 * position. Most fields are shared state that a single export fills and reads in sequence.
 */
public class XlsExport extends Activity implements AdapterView.OnItemClickListener {
    
    ListView csvexport_listview;
    DBAdapt db;
    
    /**
     * Holds the Insert objects from all four queries so that Compare can sort them together.
     */
    Object[] objarray;// Object array which holds the list items
    List<Object> objlist = new ArrayList<Object>();
    
    String[] descarray;
    /**
     * Account names in the order the account cursor returned them; the adapter and the click
     * handler both index into it by list position.
     */
    String[] acctarray;
    /**
     * Despite its name this holds each entry's type label, the expense or income string, not a
     * database id; it and the amount, date, name and category arrays are parallel, so index i of
     * each describes one entry.
     */
    String[] rowIdarray;// RowId array is used when user want to export to XLS
                        // file
    String[] amountarray;// Amount array is used when user want to export to XLS
                         // file
    String[] datearray;// Date array is used when user want to export to XLS
                       // file
    String[] namearray;// Name array is used when user want to export to XLS
                       // file
    String[] catarray;// Category array is used when user want to export to XLS
                      // file
    String listview_arrow;
    /**
     * These show the dates formatted by ReturnSettings, while the csv_ strings below keep the raw
     * form.
     */
    TextView csvexport_fromdateedit, csvexport_todateedit;
    
    /**
     * Zero-padded year-month-day strings that getAccounts passes to every date-range query.
     */
    String csv_startmaindate, csv_endmaindate;
    
    Context cxt;
    
    // Date picker variables
    private int fromYear, toYear;
    /**
     * Months are zero-based, as Calendar and DatePicker use them; the display methods add one
     * before formatting.
     */
    private int fromMonth, toMonth;
    private int fromDay, toDay;
    
    /**
     * Ids passed to showDialog and matched again in onCreateDialog.
     */
    private final int FROM_DATE_DIALOG = 1;
    private final int TO_DATE_DIALOG = 2;
    ReturnSettings rs = new ReturnSettings();
    
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window flags and the theme are applied before setContentView so the layout is inflated
        // with them.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setTheme(Menu.THEME);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.csvexport);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        overridePendingTransition(R.anim.infrombottom_animation,
                R.anim.outtotop_animation);
        
        cxt = this;
        // Converts the HTML character reference to plain text once; each list row uses it as a
        // prefix.
        listview_arrow = "" + Html.fromHtml("<font  >&#10146;</font>").toString();
        
        csvexport_listview = (ListView)findViewById(R.id.csvexport_listview);
        TextView csvexport_title = (TextView)findViewById(R.id.csvexport_title);
        csvexport_title.setText(getResources().getString(R.string.export) + " .xls");
        csvexport_fromdateedit = (TextView)findViewById(R.id.csvexport_fromdateedit);
        csvexport_todateedit = (TextView)findViewById(R.id.csvexport_todateedit);
        
        // A failure in createDataBase is only logged, and openDataBase is still attempted.
        db = new DBAdapt(this);
        try {
            db.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        db.openDataBase();
        // Column 1 of each account row is taken as the account name.
        Cursor c = db.getAccounts();
        List<String> actlist = new ArrayList<String>();
        if (c.getCount() > 0) {// Check list is empty or not
            if (c.moveToFirst()) {
                do {
                    actlist.add(c.getString(1).toString());// strings hold the
                    // details which are
                    // received from the
                    // DB
                } while (c.moveToNext());
            }
        }
        if (c != null) {
            c.close();
        }
        // acctarray must be filled before setAdapter because Demo.getCount reads its length.
        acctarray = actlist.toArray(new String[actlist.size()]);// convert list
                                                                // into string
                                                                // array
        csvexport_listview.setAdapter(new Demo(this));
        // This connection is only used to load the names; getAccounts opens its own for each
        // export.
        db.close();
        
        
        csvexport_fromdateedit.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                showDialog(FROM_DATE_DIALOG);
            }
        });
        
        csvexport_todateedit.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                showDialog(TO_DATE_DIALOG);
            }
        });
        
        
        // Initialise the date display
        Calendar cal = Calendar.getInstance();
        // The default range runs from day 1 of the current month to today, so on day 17 of month
        // index 2 it covers days 01 to 17 of month 03.
        fromYear = toYear = cal.get(Calendar.YEAR);
        fromMonth = toMonth = cal.get(Calendar.MONTH);
        toDay = cal.get(Calendar.DAY_OF_MONTH);
        fromDay = 1;
        
        // Running both display updates here sets the two csv_ date strings before any tap can
        // start an export.
        updateFromDateDisplay();
        updateToDateDisplay();
        
        csvexport_listview.setOnItemClickListener(this);
        
    }
    
    // Creates the from & to date picker dialogs
    @Override
    protected Dialog onCreateDialog(int id) {
        // The Activity calls this through showDialog, once per id, and reuses the dialog
        // afterwards; an unknown id returns null.
        DatePickerDialog dpd = null;
        
        switch (id) {
        case FROM_DATE_DIALOG:
            dpd = new DatePickerDialog(this, fromDateSetListener, fromYear, fromMonth,
                fromDay);
            break;
        case TO_DATE_DIALOG:
            dpd = new DatePickerDialog(this, toDateSetListener, toYear, toMonth, toDay);
            break;
        }
        return dpd;
        
    }
    
    // Listener for to date selected
    private DatePickerDialog.OnDateSetListener toDateSetListener = new DatePickerDialog.OnDateSetListener() {
        
        
        // Stores the chosen to date and rebuilds its string and label.
        public void onDateSet(DatePicker view, int pYear, int pMonth, int pDay) {
            toYear = pYear;
            toMonth = pMonth;
            toDay = pDay;
            updateToDateDisplay();
        }
    };
    
    // Listener for from date selected
    private DatePickerDialog.OnDateSetListener fromDateSetListener = new DatePickerDialog.OnDateSetListener() {
        
        
        // Stores the chosen from date and rebuilds its string and label.
        public void onDateSet(DatePicker view, int pYear, int pMonth, int pDay) {
            fromYear = pYear;
            fromMonth = pMonth;
            fromDay = pDay;
            updateFromDateDisplay();
        }
    };
    
    
    
    
    
    // Update to date display
    private void updateToDateDisplay() {
        // Pads day and month to two digits, so day 5 in month index 0 gives m "01" and d "05".
        int actualmonth = toMonth + 1;
        String y = "" + toYear;
        String d = "";
        String m = "";
        if (toDay < 10) {
            d = "0" + toDay;
        }
        else {
            d = "" + toDay;
        }
        
        if (actualmonth < 10) {
            m = "0" + actualmonth;
        }
        else {
            m = "" + actualmonth;
        }
        // Keeps the raw string for the queries; only the label shows the user's date format.
        csv_endmaindate = y + "-" + m + "-" + d;
        
        csvexport_todateedit.setText(rs.getDateInFormat(cxt, csv_endmaindate));
    }
    
    
    // Update from date display
    private void updateFromDateDisplay() {
        // Same padding as the to date, so month index 10 and day 3 give "11" and "03".
        int actualmonth = fromMonth + 1;
        String y = "" + fromYear;
        String d = "";
        String m = "";
        if (fromDay < 10) {
            d = "0" + fromDay;
        }
        else {
            d = "" + fromDay;
        }
        
        if (actualmonth < 10) {
            m = "0" + actualmonth;
        }
        else {
            m = "" + actualmonth;
        }
        csv_startmaindate = y + "-" + m + "-" + d;
        csvexport_fromdateedit.setText(rs.getDateInFormat(cxt, csv_startmaindate));
    }
    
    // Adapter class to load custome listview
    public class Demo extends BaseAdapter {
        /**
         * Adapter over acctarray; getItem returns null and getItemId returns 0, so callers must
         * work from the position.
         */
        private Context mContext;
        
        public Demo(Context c) {
            mContext = c;
        }
        
        
        @Override
        public int getCount() {
            return acctarray.length;
        }
        
        
        @Override
        public Object getItem(int position) {
            return null;
        }
        
        
        @Override
        public long getItemId(int position) {
            return 0;
        }
        
        
        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            // Builds a new row view on each call; convertView is not used.
            LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.category_listview_layout, null);
            TextView categoryname_listview = (TextView)v.findViewById(R.id.categoryname_listview);
            ImageView categoryimage_listview = (ImageView)v.findViewById(R.id.categoryimage_listview);
            // The shared row layout has an icon slot, which is hidden here so each row shows text
            // only.
            categoryimage_listview.setVisibility(View.GONE);
            categoryname_listview.setText(listview_arrow + " " + acctarray[pos]);
            return v;
        }
    }
    
    
    
    
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Shows the account name, then exports; jxl write errors and I/O errors are reported as a
        // toast, and other exceptions propagate.
        Toast.makeText(getBaseContext(), acctarray[position], Toast.LENGTH_SHORT)
                .show();
        
        try {
            // Indexes acctarray by position, because the adapter's getItem gives nothing usable.
            createCSV(acctarray[position]);
            
        } catch (WriteException e) {
            e.printStackTrace();
            Toast.makeText(getBaseContext(), "Export failed", Toast.LENGTH_LONG).show();
        }
        
        catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getBaseContext(), "Export failed", Toast.LENGTH_LONG).show();
        }
        
    }
    
    
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    public boolean deleteFile(String path) {
        File dir = new File(path);
        dir.delete();
        return true;
    }
    
    
    // To check wether file exist or not
    public boolean checkFile(String outputdir) {
        
        boolean returnboolean = false;
        // Reports whether anything exists at the given path.
        File f = new File(outputdir);
        
        if (f.exists()) {
            
            returnboolean = true;
        }
        else {
            returnboolean = false;
        }
        return returnboolean;
        
    }
    
    
    
    @Override
    protected void onPause() {
        // Sets the exit animation as the activity leaves the foreground.
        overridePendingTransition(R.anim.infromtop_animation,
                R.anim.outtobottom_animation);
        super.onPause();
    }
    
    
    // Creates the XLS file for the account and writes its entries
    protected void createCSV(String acctname) throws WriteException, IOException {
        String current = null;
        
        // Exports go to a folder named siri on external storage; an account named Cash becomes
        // that folder's Cash.xls, with the name used as is in the file name.
        String base = Environment.getExternalStorageDirectory() + "/siri/";
        
        String each_acc_name = base + acctname + ".xls";
        
        File Directory = new File(base);
        
        // The result of mkdirs is not checked; if the folder cannot be made, createWorkbook fails
        // with an IOException that reaches onItemClick.
        if (!Directory.exists()) {// Check the directory if not create it.
            Directory.mkdirs();
        }
        
        boolean check = checkFile(each_acc_name);
        // An existing file for this account is removed first, so each export replaces the previous
        // one.
        if (check) {// Delete the file if it is already exist
            deleteFile(each_acc_name);
        }
        Toast.makeText(getBaseContext(), "Coping to" + each_acc_name,
                Toast.LENGTH_LONG).show();
        
        current = each_acc_name;
        
        // setOutputFile must run before write, because write opens the path stored in inputFile.
        setOutputFile(current);
        write(acctname);
        
    }
    
    
    
    /**
     * Collects the account's entries between the two csv_ dates from four queries: expenses,
     * incomes, outgoing transfers and incoming transfers. Each entry becomes an Insert, they are
     * sorted together, and the result is split into the parallel arrays that createContent reads.
     */
    public void getAccounts(String acctName) {
        
        // A local connection that shadows the field, opened and closed within this call.
        DBAdapt db = new DBAdapt(this);
        try {
            db.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        db.openDataBase();
        Cursor c1;
        String fromdate = csv_startmaindate;
        String todate = csv_endmaindate;
        Insert ins;
        c1 = db.getExpenseByAccountBetweenDates(acctName, fromdate, todate);
        if (c1.getCount() > 0) {// Check list is empty or not
            if (c1.moveToFirst()) {
                do {
                    ins = new Insert();
                    ins.setRowid(getResources().getString(R.string.expense));
                    // Expense cursors give category, amount, date and payee in columns 1 to 4.
                    ins.setcatName(c1.getString(1).toString());
                    // Expenses are made negative by prefixing the text, so an amount of "25"
                    // becomes "-25".
                    ins.setAmount("-" + c1.getString(2).toString());
                    ins.setDate(c1.getString(3).toString());
                    ins.setName(c1.getString(4).toString());
                    objlist.add(ins);// strings hold the details which are
                    // received from the DB
                    
                } while (c1.moveToNext());
            }
        }
        if (c1 != null) {
            c1.close();
        }
        
        c1 = db.getIncomeByAccountBetweenDates(acctName, fromdate, todate);
        
        if (c1.getCount() > 0) {// Check list is empty or not
            if (c1.moveToFirst()) {
                do {
                    ins = new Insert();
                    ins.setRowid(getResources().getString(R.string.income));
                    ins.setcatName(c1.getString(1).toString());
                    ins.setAmount(c1.getString(2).toString());
                    ins.setDate(c1.getString(3).toString());
                    // Income rows read no payee column; the name is set to the literal NILL.
                    ins.setName("NILL");
                    objlist.add(ins);// strings hold the details which are
                    // received from the DB
                    
                } while (c1.moveToNext());
            }
        }
        if (c1 != null) {
            c1.close();
        }
        // Transfer cursors have no category, so columns 1 to 3 are amount, date and name, and the
        // category is the transfer string.
        c1 = db.getTransferFromAccountBetweenDates(acctName, fromdate, todate);
        
        if (c1.getCount() > 0) {// Check list is empty or not
            if (c1.moveToFirst()) {
                do {
                    ins = new Insert();
                    ins.setRowid(getResources().getString(R.string.expense));
                    ins.setcatName(getResources().getString(R.string.transfer));
                    // Money leaving the account is labelled as an expense and negated like other
                    // expenses.
                    ins.setAmount("-" + c1.getString(1).toString());
                    ins.setDate(c1.getString(2).toString());
                    ins.setName(c1.getString(3).toString());
                    objlist.add(ins);// strings hold the details which are
                    // received from the DB
                    
                } while (c1.moveToNext());
            }
        }
        if (c1 != null) {
            c1.close();
        }
        
        c1 = db.getTransferToAccountBetweenDates(acctName, fromdate, todate);
        if (c1.getCount() > 0) {// Check list is empty or not
            if (c1.moveToFirst()) {
                do {
                    ins = new Insert();
                    // Money arriving by transfer is labelled as income and keeps its positive
                    // amount.
                    ins.setRowid(getResources().getString(R.string.income));
                    ins.setcatName(getResources().getString(R.string.transfer));
                    ins.setAmount(c1.getString(1).toString());
                    ins.setDate(c1.getString(2).toString());
                    ins.setName(c1.getString(3).toString());
                    objlist.add(ins);// strings hold the details which are
                    // received from the DB
                    
                } while (c1.moveToNext());
                
            }
        }
        if (c1 != null) {
            c1.close();
        }
        
        // Sorts with Compare, whose static budgetdatecheck flag createContent sets to false just
        // before this call.
        objarray = objlist.toArray(new Object[objlist.size()]);// convert list
                                                               // into Object
                                                               // array
        Arrays.sort(objarray, new Compare());
        // assign the data to string array values.
        List<String> rowidlist = new ArrayList<String>();
        List<String> catlist = new ArrayList<String>();
        List<String> datelist = new ArrayList<String>();
        List<String> amountlist = new ArrayList<String>();
        List<String> namelist = new ArrayList<String>();
        
        for (int i = 0; i < objarray.length; i++) {
            Insert insert = (Insert)objarray[i];
            rowidlist.add(insert.getRowid());// strings hold the details which
            // are received from the DB
            catlist.add(insert.getcatName());
            datelist.add(insert.getDate());
            amountlist.add(insert.getAmount());
            namelist.add(insert.getName());
        }
        
        
        // Convert list into array
        rowIdarray = rowidlist.toArray(new String[rowidlist.size()]);
        catarray = catlist.toArray(new String[catlist.size()]);
        amountarray = amountlist.toArray(new String[amountlist.size()]);
        datearray = datelist.toArray(new String[datelist.size()]);
        namearray = namelist.toArray(new String[namelist.size()]);
        
        // objlist is a field shared across taps, so it is emptied here or the next export would
        // repeat these entries.
        objlist.clear();
        rowidlist.clear();
        catlist.clear();
        datelist.clear();
        amountlist.clear();
        namelist.clear();
        // Closes the export connection after every cursor has been closed.
        db.close();
        
    }
    
    
    /**
     * Despite its name this holds the output path of the workbook being written.
     */
    private String inputFile;
    
    public void setOutputFile(String inputFile) {
        this.inputFile = inputFile;
    }
    
    public void write(String acctname) throws IOException, WriteException {
        File file = new File(inputFile);
        WorkbookSettings wbSettings = new WorkbookSettings();
        
        // The workbook settings carry this locale into the written file.
        wbSettings.setLocale(new Locale("en", "EN"));
        
        WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
        // If anything before workbook.write() throws, the flag stays false, so the finally blocks
        // close the workbook and then delete the partial file. The inner finally runs the delete
        // even when close throws, and the original exception still reaches the caller.
        boolean written = false;
        try {
            // One sheet named Report at index 0, read back to get a writable handle.
            workbook.createSheet("Report", 0);
            WritableSheet excelSheet = workbook.getSheet(0);
            // createLabel must run first because it assigns times and timesBoldUnderline, which
            // addNumber and addLabel use.
            createLabel(excelSheet);
            createContent(excelSheet, acctname);
            
            workbook.write();
            written = true;
        } finally {
            try {
                workbook.close();
            } finally {
                if (!written) {
                    file.delete();
                }
            }
        }
    }
    
    /**
     * Assigned anew by createLabel on each export and used by the add methods.
     */
    private WritableCellFormat timesBoldUnderline;
    private WritableCellFormat times;
    
    private void createContent(WritableSheet sheet, String acctname)
            throws WriteException, RowsExceededException {
        // Write one row per entry
        
        new Compare();
        // The flag is static, so setting it here controls how getAccounts sorts during this
        // export.
        Compare.budgetdatecheck = false;
        getAccounts(acctname);
        // Row 0 holds the headers, so entry i goes to row i+1 with serial number i+1; the third
        // entry, index 2, lands in row 3 with S.No 3.
        for (int i = 0; i < rowIdarray.length; i++) {
            // First column
            addNumber(sheet, 0, i + 1, (i + 1));
            // Second column
            addLabel(sheet, 1, i + 1, rowIdarray[i]);
            // Third column
            addLabel(sheet, 2, i + 1, rs.getDateInFormat(cxt, datearray[i]));
            // Fourth column
            addLabel(sheet, 3, i + 1, catarray[i]);
            // Fifth column
            addLabel(sheet, 4, i + 1, rs.getAmountInFormat(cxt, amountarray[i]));
            // Sixth column
            addLabel(sheet, 5, i + 1, namearray[i]);
        }
        
    }
    
    
    private void createLabel(WritableSheet sheet) throws WriteException {
        
        // Plain 10pt Times cells that wrap, used for the data rows.
        WritableFont times10pt = new WritableFont(WritableFont.TIMES, 10);
        
        // Define the cell format
        times = new WritableCellFormat(times10pt);
        // Lets automatically wrap the cells
        times.setWrap(true);
        
        // Create a bold font with underlining
        WritableFont times10ptBoldUnderline = new WritableFont(WritableFont.TIMES,
                10, WritableFont.BOLD, false, UnderlineStyle.SINGLE);
        
        // Bold underlined Times cells that wrap, used only for the header captions.
        timesBoldUnderline = new WritableCellFormat(times10ptBoldUnderline);
        
        timesBoldUnderline.setWrap(true);
        
        
        CellView cv = new CellView();
        cv.setFormat(times);
        cv.setFormat(timesBoldUnderline);
        cv.setAutosize(true);
        
        // Write a few headers
        
        String type = cxt.getResources().getString(R.string.type);
        // Header texts come from string resources, so they follow the app's language; only S.No is
        // fixed.
        String date = cxt.getResources().getString(R.string.date);
        String category = cxt.getResources().getString(R.string.category);
        String amount = cxt.getResources().getString(R.string.amount);
        String payee = cxt.getResources().getString(R.string.payee);
        
        
        // Header columns 0 to 5 match the column order that createContent writes.
        addCaption(sheet, 0, 0, "S.No");
        addCaption(sheet, 1, 0, type);
        addCaption(sheet, 2, 0, date);
        addCaption(sheet, 3, 0, category);
        addCaption(sheet, 4, 0, amount);
        addCaption(sheet, 5, 0, payee);
        
    }
    
    
    private void addCaption(WritableSheet sheet, int column, int row, String s)
            throws RowsExceededException, WriteException {
        // Places a header cell in the bold underlined format.
        Label label = new Label(column, row, s, timesBoldUnderline);
        sheet.addCell(label);
    }
    
    
    private void addNumber(WritableSheet sheet, int column, int row,
            Integer integer) throws WriteException, RowsExceededException {
        // Writes a numeric cell, so the serial numbers stay numbers in the spreadsheet.
        jxl.write.Number number = new jxl.write.Number(column, row, integer.intValue(), times);
        sheet.addCell(number);
    }
    
    
    private void addLabel(WritableSheet sheet, int column, int row, String s)
            throws WriteException, RowsExceededException {
        // Writes a text cell; the formatted dates and amounts are written this way, as text, not
        // as numeric cells.
        Label label = new Label(column, row, s, times);
        sheet.addCell(label);
    }
    
}
