/*
 * Loads an XML dump of tables and rows into budget.db on external storage. First it overwrites
 * that file with a byte copy of the app's private budget.db. Then it walks each table element and,
 * for each row element, inserts the row unless a row with the same non-empty attribute values
 * already exists. The XML layout it reads is the one DatabaseSender writes: one child element per
 * table with a name attribute, and one child element per row whose attributes are column values.
 */
package com.galbenex.budget;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DatabaseParser {
	  /**
	   * Inserts go into this external copy, not into the app's private database file.
	   */
	  private String DB_PATH = Environment.getExternalStorageDirectory()+"/budget.db";

	    /**
	     * Deletes any old external copy, then streams the private database into DB_PATH in
	     * 1024-byte chunks. Any failure is only printed, so parseDatabase then opens whatever file
	     * exists at DB_PATH.
	     */
	    private void setupTestDatabase(Context context)
	    {
	    	
	    	File f = new File(DB_PATH);
	    	if (f.exists())
	    	{
	    		f.delete();
	    	}

	        try
	        {	File f1 = new File(DB_PATH);
	           
	                if (f1.exists())
	                    f1.delete();

	                String inFileName = "/data/data/"+DBAdapt.packageName+"/databases/budget.db";
	                File dbFile = new File(inFileName);
	                FileInputStream is = new FileInputStream(dbFile);

	                try
	                {
	                    FileOutputStream fos = new FileOutputStream(DB_PATH);
	                    try
	                    {
	                        byte[] b = new byte[1024];
	                        int len;
	                        // read returns -1 at end of stream, and a result of 0 also ends the
	                        // loop, so only positive counts are written.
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
	        catch (Exception e)
	        {
	            e.printStackTrace();
	        }
	    }

    /**
     * The copy must finish before the database is opened, because the copy step deletes and
     * rewrites the same file. Both the database and the input stream are closed in finally, even
     * when parsing throws.
     */
    public void parseDatabase(Context context, InputStream is) throws Exception
    {
        setupTestDatabase(context);

        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DB_PATH, null);
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Entity references are left unexpanded in the DOM.
            factory.setExpandEntityReferences(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document= builder.parse(is);

            Element rootElement = document.getDocumentElement();
            NodeList tablesNodes = rootElement.getChildNodes();
            // Only element children of the root are treated as tables; text nodes such as
            // whitespace between tags are skipped.
            for (int index = 0; index < tablesNodes.getLength(); index++)
            {
                Node tableNode = tablesNodes.item(index);
                if (tableNode.getNodeType() == Node.ELEMENT_NODE)
                    parseTable(tableNode, db);
            }
        }
        finally
        {
            db.close();
            is.close();
        }
    }

    private void parseTable(Node tableNode, SQLiteDatabase db)
    {
        // Every table element must carry a name attribute; without it getNamedItem returns null
        // and this line throws.
        String tableName = tableNode.getAttributes().getNamedItem("name").getNodeValue();
        Log.i("tfront", "Table name: "+tableName);

        NodeList rows = tableNode.getChildNodes();
        for (int index = 0; index < rows.getLength(); index++)
        {
            Node row = rows.item(index);
            if (row.getNodeType() != Node.ELEMENT_NODE)
                continue;
            NamedNodeMap attrs = row.getAttributes();

            StringBuilder sb = new StringBuilder();
            ArrayList<String> selectArgs = new ArrayList<String>();
            sb.append("select * from "+quoteIdentifier(tableName)+" where ");
            boolean first = true;
            // The WHERE clause is built from the row's usable attributes, each bound as a
            // parameter. For example, rowid="5" name="Cash" amount="" gives select * from "T"
            // where "name"=? with the argument Cash.
            for (int i = 0; i < attrs.getLength(); i++)
            {
                String key = attrs.item(i).getNodeName();
                String value = attrs.item(i).getNodeValue();
                // Attributes whose names contain "rowid" are dropped so that SQLite assigns fresh
                // row ids.
                if (key.toLowerCase().contains("rowid"))
                    continue;
                // An attribute whose name contains "row" is also dropped, but only when it is the
                // first attribute in the map.
                if (i == 0 && key.toLowerCase().contains("row"))
                    continue;
                // Empty values stand for NULL columns in the export, so they are neither matched
                // nor inserted, which leaves those columns at their defaults.
                if (value.length() == 0)
                    continue;
                if (!first)
                    sb.append(" and ");
                else
                    first = false;
                sb.append(quoteIdentifier(key)+"=?");
                selectArgs.add(value);
            }
            // no values to match or insert
            if (first)
                continue;
            sb.toString();
            Cursor cursor = db.rawQuery(sb.toString(), selectArgs.toArray(new String[selectArgs.size()]));
            boolean exists = cursor.getCount() > 0;
            cursor.close();

            // row already present, nothing to insert
            if (exists)
                continue;

            StringBuilder sbNames = new StringBuilder();
            StringBuilder sbValues = new StringBuilder();
            ArrayList<String> insertArgs = new ArrayList<String>();
            first = true;
            // The insert uses the same three filters as the select, so the inserted columns are
            // exactly the ones just matched. In the example above this gives insert into "T"
            // ("name") values(?).
            for (int i = 0; i < attrs.getLength(); i++)
            {
                String key = attrs.item(i).getNodeName();
                String value = attrs.item(i).getNodeValue();
                if (key.toLowerCase().contains("rowid"))
                    continue;
                if (i == 0 && key.toLowerCase().contains("row"))
                    continue;
                if (value.length() == 0)
                    continue;
                if (!first)
                {
                    sbNames.append(",");
                    sbValues.append(",");
                }
                else
                    first = false;
                sbNames.append(quoteIdentifier(key));
                sbValues.append("?");
                insertArgs.add(value);
            }
            String sql = "insert into "+quoteIdentifier(tableName)+" ("+sbNames.toString() +") "+
                    " values("+ sbValues.toString()+")";

            Log.i("tfront", "SQL: "+sql);
            // Values are bound as strings, and SQLite column affinity decides how they are stored.
            db.execSQL(sql, insertArgs.toArray());
        }
    }

    /**
     * Wraps a name in double quotes and doubles any quote inside it, so a"b becomes "a""b" and is
     * read as one identifier.
     */
    private static String quoteIdentifier(String name)
    {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
}
