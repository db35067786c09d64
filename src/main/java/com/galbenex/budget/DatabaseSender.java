/*
 * Exports the app's budget database as XML. Each export first copies the private database file to
 * budget.db on external storage and then reads only that copy. sendDatabase writes a SyncDB root
 * containing one Table element per table and one Row element per row, with each column as an
 * attribute. This is the layout DatabaseParser reads back. getSendTableNames lists the tables a
 * caller can pass in to limit the export.
 */
package com.galbenex.budget;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Base64;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class DatabaseSender {

	    private static final String DB_PATH = Environment.getExternalStorageDirectory()+"/budget.db";

	    /**
	     * Streams the private database over the external copy in 1024-byte chunks. Unlike the
	     * parser's copy step, it rethrows any failure as a RuntimeException, so callers never read
	     * a stale or missing copy without being told.
	     */
	    private static void setupTestDatabase(Context context)
	    {
	    	
	    	File f = new File(DB_PATH);

	        try
	        {
	            {   String inFileName = "/data/data/"+DBAdapt.packageName+"/databases/budget.db";
	                File dbFile = new File(inFileName);
	                FileInputStream is = new FileInputStream(dbFile);

	                try
	                {
	                    FileOutputStream fos = new FileOutputStream(f);
	                    try
	                    {
	                        byte[] b = new byte[1024];

	                        int len;
	                        while ((len = is.read(b))>0)
	                            fos.write(b, 0, len);
	                    }
	                    finally
	                    {
	                        fos.close();
	                    }
	                }
	                finally
	                {
	                    is.close();
	                }
	            }
	        }
	        catch (Exception e)
	        {
	            e.printStackTrace();
	            throw new RuntimeException(e);
	        }
	    }

	    /**
	     * Refreshes the copy, then returns every table name in sqlite_master, sorted by name. The
	     * result is an empty array when there are none.
	     */
	    public static String[] getSendTableNames(Context context)
	    {
	        setupTestDatabase(context);

	        ArrayList<String> alTables = new ArrayList<String>();

	        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DB_PATH, null);
	        String query = "select name from sqlite_master where type='table' order by name";
	        Cursor cursor = db.rawQuery(query, null);
	        if (cursor.getCount() > 0)
	        {
	            cursor.moveToFirst();
	            do
	            {
	                alTables.add(cursor.getString(0));
	            }
	            while (cursor.moveToNext());
	        }
	        cursor.close();
	        db.close();

	        String[] aTableNames = new String[alTables.size()];
	        for (int i = 0; i < alTables.size(); i++)
	            aTableNames[i] = alTables.get(i);

	        return aTableNames;
	    }

	    /**
	     * Table names from aTables are exported in the order given; a null array exports every
	     * table, sorted by name. The output stream is closed here, so the caller must not write to
	     * it afterwards.
	     */
	    public void sendDatabase(Context context, OutputStream os, String[] aTables) throws Exception
	    {
	        setupTestDatabase(context);

	        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DB_PATH, null);

	        XmlSerializer xml = Xml.newSerializer();
	        xml.setOutput(os, null);
	        // Declares UTF-8 and standalone; passing null to setOutput lets the serializer choose
	        // its default encoding for the stream.
	        xml.startDocument("UTF-8", true);
	        xml.startTag("", "SyncDB");

	        if (aTables != null)
	        {
	            for (String name: aTables)
	                serializeTable(db, name, xml);
	        }
	        else
	        {
	            String query = "select name from sqlite_master where type='table' order by name";
	            Cursor cursor = db.rawQuery(query, null);
	            if (cursor.getCount() > 0)
	            {
	                cursor.moveToFirst();
	                do {
	                    String name = cursor.getString(0);
	                    serializeTable(db, name, xml);
	                } while (cursor.moveToNext());
	            }
	            cursor.close();
	        }

	        xml.endTag("", "SyncDB");
	        xml.endDocument();
	        os.close();
	        db.close();
	    }

	    /**
	     * The Table element is always written, so a table with no rows still shows up as an empty
	     * element carrying its name.
	     */
	    private void serializeTable(SQLiteDatabase db, String tableName, XmlSerializer xml) throws IOException
	    {
	        Cursor c = db.rawQuery("select * from "+tableName, null);
	        // write header
	        xml.startTag("", "Table");
	        xml.attribute("", "name", tableName);
	        c.getCount();
	        // write DATA
	        if (c.getCount() > 0)
	        {
	            c.moveToFirst();
	            do
	            {
	                xml.startTag("", "Row");
	                for (int i = 0; i < c.getColumnCount(); i++)
	                {
	                    switch (c.getType(i))
	                    {
	                        case Cursor.FIELD_TYPE_NULL:
	                            // NULL is written as an empty string, which DatabaseParser skips,
	                            // so on import the column gets its default instead of a stored
	                            // value.
	                            xml.attribute("", c.getColumnName(i), "");
	                            break;
	                        case Cursor.FIELD_TYPE_INTEGER:
	                            // Integers are read with getInt and floats with getFloat before
	                            // being turned into text.
	                            xml.attribute("", c.getColumnName(i), Integer.toString(c.getInt(i)));
	                            break;
	                        case Cursor.FIELD_TYPE_FLOAT:
	                            xml.attribute("", c.getColumnName(i), Float.toString(c.getFloat(i)));
	                            break;
	                        case Cursor.FIELD_TYPE_STRING:
	                            xml.attribute("", c.getColumnName(i), c.getString(i));
	                            break;
	                        case Cursor.FIELD_TYPE_BLOB:
	                            // Blobs are written as Base64 text so that the binary bytes can be
	                            // stored as an XML attribute value.
	                            xml.attribute("", c.getColumnName(i), Base64.encodeToString(c.getBlob(i), Base64.DEFAULT));
	                            break;
	                    }
	                }
	                xml.endTag("", "Row");
	            } while (c.moveToNext());
	        }
	        c.close();
	        xml.endTag("", "Table");
	    }
	}
