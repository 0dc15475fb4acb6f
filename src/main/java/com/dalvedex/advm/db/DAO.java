/*
 * Base data-access class that keeps an in-memory cache of objects keyed by Integer ID and writes
 * them to whichever database ConnectionManager.getManager() currently returns. INSERT, UPDATE and
 * DELETE statements are built as SQL text by reflection. Each getter named in getMethodList is
 * paired, index by index, with the column at the same index in getColumnList, for the table named
 * by getTableName. Each write opens its own connection, runs one serializable transaction, closes
 * the connection, then tells every registered ServiceListener what changed. Row-by-row reads use
 * the shared fields conn, ps, rs and rsmd: call selectOpen, then selectGetRow until it returns
 * null, or end early with selectClose. Most SQL failures go to exitProgram, which reports the
 * error and calls Planner.exit.
 */
package com.dalvedex.advm.db;

import com.dalvedex.advm.planner.Planner;
import com.dalvedex.advm.utilities.OptionFrame;
import com.dalvedex.advm.utils.BaseObjectIdComparator;
import com.dalvedex.advm.utils.ServiceEvent;
import com.dalvedex.advm.utils.ServiceListener;
import com.dalvedex.advm.utils.Utils;
import com.dalvedex.advm.value.BaseObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public class DAO {
    public static final int EXECUTE_SUCCESS = 1;
    /**
     * The open cursor of the current selectOpen call, read row by row by selectGetRow.
     */
    public ResultSet rs = null;
    /**
     * Metadata of rs, which selectGetRow uses for the column count, types and names of every row.
     */
    private ResultSetMetaData rsmd = null;
    protected Connection selectConnection;

    /**
     * Statement behind the current cursor. Both selectGetRow, once the rows run out, and
     * selectClose close it.
     */
    protected PreparedStatement ps = null;

    /**
     * Connection shared by the select methods and executeDMLStatement. Each call to selectOpen or
     * executeDMLStatement replaces it.
     */
    protected Connection conn = null;
    /**
     * Cache of objects keyed by Integer ID. The insert methods add to it, deletePermanently
     * removes from it, clear empties it, and setSelection only accepts objects found in it.
     */
    public Hashtable elements = new Hashtable();
    protected boolean loaded = false;
    public boolean isLoaded() {
        return loaded;
    }
    public int load() {
        return 0;
    }
    /**
     * Makes a string fit inside a single-quoted SQL literal by doubling every single quote, so
     * "it's" becomes "it''s". Null becomes the empty string.
     */
    public String escape(String s) {

        if (s == null) {
            return "";
        }
        String retvalue = s;
        if (s.indexOf("'") != -1) {
            StringBuffer hold = new StringBuffer();
            for (int i = 0; i < s.length(); i++) {
                char c;
                if ((c = s.charAt(i)) == '\'') {
                    hold.append("''");
                } else {
                    hold.append(c);
                }

            }
            retvalue = hold.toString();
        }
        // Escaped text longer than 32670 characters is cut to its first 32669 characters.
        if (retvalue.length() > 32670) {
            retvalue = retvalue.substring(0, 32669);
            // Every quote in the escaped text sits in an adjacent pair, so a run of quotes at the
            // end has odd length only if the cut split a pair.
            int quotes = 0;
            while (quotes < retvalue.length() && retvalue.charAt(retvalue.length() - 1 - quotes) == '\'') {
                quotes++;
            }
            // For example, text cut to end in x''' has an odd run of 3. Dropping the last quote
            // leaves x'', which is one escaped quote.
            if (quotes % 2 != 0) {
                retvalue = retvalue.substring(0, retvalue.length() - 1);
            }
        }
        return retvalue;
    }
    /**
     * Returns a new Vector of the cached objects, sorted by BaseObjectIdComparator when asked.
     * Adding to or removing from it leaves the cache unchanged.
     */
    public Vector getServiceElements(boolean sorted) {
        Vector result = new Vector(elements.values());
        if (sorted) Collections.sort(result, new BaseObjectIdComparator());
        return result;
    }

    /**
     * Returns EXECUTE_SUCCESS (1) on success and the driver's vendor error code on failure, so
     * callers must compare with EXECUTE_SUCCESS and not with 0.
     */
    protected int executeDMLStatement(String sql) {
        try {
            conn = getConnection();

            Statement statement = conn.createStatement();



            statement.executeUpdate(sql);
            System.out.println("Succesfully executed " + sql);
            return EXECUTE_SUCCESS;
        } catch (SQLException sqlex) {
            return sqlex.getErrorCode();
        } finally {
            // Closing the connection closes its statement too, whether the update ran or failed.
            try {
                if (conn != null) conn.close();
            } catch (SQLException ex) {}
        }
    }
    //--- Generic SELECT record
    public int selectOpen(String select) {
        // Returns 0 after opening the cursor, or -1 on a non-SQL error. An SQLException goes to
        // exitProgram instead.
        int resultCounter = 0;

        try {
            conn = getConnection(); 
            conn.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE); 
            ps = conn.prepareStatement(select); 
            ps.executeQuery(); 
            // The rows are taken through getResultSet rather than from executeQuery's return
            // value, and rsmd is read once here for all later rows.
            rs = ps.getResultSet(); 
            rsmd = rs.getMetaData(); 


        } catch (SQLException sqlE) {
            exitProgram(sqlE);

        } catch (Exception e) {
            e.printStackTrace();
            resultCounter = -1;
        }

        return resultCounter;
    }

    /**
     * Needs a prior selectOpen, since it reads rs and rsmd. Returns the next row as a map from
     * column name to value. When no row is left it closes ps and conn and returns null, so a loop
     * that runs until null leaves nothing open. It also returns null after a non-SQL error.
     */
    public HashMap selectGetRow() {
        HashMap hash = null;

        try {
            if (rs.next()) {
                hash = new HashMap(rsmd.getColumnCount());
                // JDBC numbers columns from 1, so j runs from 1 through the column count.
                for (int j = 1, columnCount = rsmd.getColumnCount(); j < columnCount + 1; j++) {
                    Object cell = rs.getObject(j);
                    // Binary columns are read in full, to the end of the stream. A null stream gives
                    // an empty array, so such cells are never null.
                    if (rsmd.getColumnType(j) == Types.LONGVARBINARY) {
                        InputStream is = rs.getBinaryStream(j);
                        cell = new byte[0];
                        if (is != null) {
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            byte[] buf = new byte[4096];
                            // read returns -1 at the end of the stream, which ends the loop.
                            for (int n; (n = is.read(buf)) > 0;)
                                bytes.write(buf, 0, n);
                            cell = bytes.toByteArray();
                            is.close();
                        }
                    }
                    // Keys come from getColumnName, so if two columns share a name, the later one
                    // overwrites the earlier in the map.
                    hash.put(rsmd.getColumnName(j), cell);
                }
            } else {
                if (ps != null) {
                    ps.close();
                }
                if (conn != null) {
                    conn.close();
                }

            }
        } catch (SQLException e) {
            exitProgram(e);
        } catch (Exception ex) {
            ex.printStackTrace();
            hash = null;
        }
        return hash;
    }

    /**
     * Closes the cursor early. The isClosed check lets it follow a selectGetRow loop that has
     * already closed the connection.
     */
    public void selectClose() {
        try {
            if (ps != null) {
                ps.close();
            }
            if (conn != null && !conn.isClosed()) {
                conn.close();
            }
        } catch (SQLException e) {
            exitProgram(e);
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * For a table named T and an object with ID 7 this gives DELETE FROM T WHERE ID=7.
     */
    public String createActualDelete(BaseObject bo) {
        return "DELETE FROM " + getTableName() + " WHERE ID=" + bo.getId();
    }

    /**
     * Builds INSERT INTO table (c0, c1, ...) VALUES (v0, v1, ...), with each value taken from the
     * getter at the same index. int and float values go in unquoted, boolean as 'Y' or 'N', String
     * quoted after escape, and Date as a quoted Utils.getDateToFirebird result or null. A
     * Timestamp adds the hour, minute and second. A getter returning any other type adds no value.
     */
    public String createInsert(BaseObject bo) {
        // Build SQL
        String sql = "INSERT INTO " + getTableName();
        String sqlTmp = "";
        Class cl = bo.getClass();
        String[] methodNames = getMethodList();
        String[] columnNames = getColumnList();
        String column = "";
        String dataType = "";
        Method m = null;
        int i = 0;
        for (i = 0; i < columnNames.length; i++) {
            column = columnNames[i];
            sqlTmp = sqlTmp + ", " + columnNames[i];
        }
        // substring(2) drops the leading ", ". With no columns at all, sqlTmp is empty and
        // substring(2, 0) throws.
        sql = sql + " (" + sqlTmp.substring(2, sqlTmp.length()) + ") VALUES ";
        sqlTmp = "";
        for (i = 0; i < methodNames.length; i++) {
            try {
                // A null parameter-type array looks up a public getter that takes no arguments.
                m = cl.getMethod(methodNames[i], null);
                Class retType = m.getReturnType();
                dataType = retType.toString();
                // Class.toString gives "int" for a primitive and "class java.lang.String" for a
                // class. That is why primitives are matched with equals and classes with endsWith.
                if (dataType.equals("int") || dataType.equals("float")) {
                    sqlTmp = sqlTmp + ", " + m.invoke(bo, null);
                } else if (dataType.equals("boolean")) {
                    // invoke returns the primitive boolean boxed as a Boolean, which is compared
                    // with true.
                    sqlTmp = sqlTmp + ", " + (m.invoke(bo, null).equals(new Boolean(true)) ? "'Y'" : "'N'");
                } else if (dataType.endsWith("String")) {
                    escape((String) m.invoke(bo, null));
                    sqlTmp = sqlTmp + ", '" + escape((String) m.invoke(bo, null)) + "'";
                } else if (dataType.endsWith("Date")) {

                    String ddate = Utils.getDateToFirebird((Date) m.invoke(bo, null));
                    sqlTmp = sqlTmp + ", " + (ddate == null ? "null" : "'" + ddate + "'");

                } else if (dataType.endsWith("Timestamp")) {
                    Timestamp timeStamp = (Timestamp) m.invoke(bo, null);
                    String date = "";

                    if (timeStamp == null) {
                        sqlTmp = sqlTmp + ", null";
                    } else {
                        date = Utils.getDateToFirebird(timeStamp);
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(timeStamp);
                        // The time parts are not zero-padded, so 09:05:03 is written as the date
                        // followed by " 9:5:3".
                        date = date + " " + cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE) + ":"
                                + cal.get(Calendar.SECOND);
                        sqlTmp = sqlTmp + ", '" + date + "'";
                    }
                }
            } catch (SecurityException se) {
                se.printStackTrace();
            } catch (NoSuchMethodException me) {
                me.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } // for
        sql = sql + "(" + sqlTmp.substring(2, sqlTmp.length()) + ")";
        return sql;
    }

    /**
     * Builds UPDATE table SET c1 = v1, ... WHERE table.ID = id, formatting values the same way as
     * createInsert. Index 0 of both lists is left out of SET. For example, columns {ID, NAME,
     * ACTIVE} give UPDATE T SET NAME = 'x', ACTIVE = 'Y' WHERE T.ID = 5. At least two columns are
     * needed, or the substring below throws.
     */
    public String createUpdate(BaseObject bo) {
        // Build SQL
        String sql = "UPDATE " + getTableName() + " SET ";
        String sqlTmp = "";
        Class cl = bo.getClass();
        String[] methodNames = getMethodList();
        String[] columnNames = getColumnList();
        String column = "";
        String dataType = "";
        Method m = null;
        for (int i = 1; i < columnNames.length; i++) {
            column = columnNames[i];
            sqlTmp = sqlTmp + ", " + columnNames[i] + " = ";
            try {
                m = cl.getMethod(methodNames[i], null);
                Class retType = m.getReturnType();
                dataType = retType.toString();
                if (dataType.equals("int") || dataType.equals("float")) {
                    sqlTmp = sqlTmp + m.invoke(bo, null);
                } else if (dataType.equals("boolean")) {
                    sqlTmp = sqlTmp + (m.invoke(bo, null).equals(new Boolean(true)) ? "'Y'" : "'N'");
                } else if (dataType.endsWith("String")) {
                    sqlTmp = sqlTmp + "'" + escape((String) m.invoke(bo, null)) + "'";
                } else if (dataType.endsWith("Date")) {
                    String ddate = Utils.getDateToFirebird((Date) m.invoke(bo, null));
                    sqlTmp = sqlTmp + (ddate == null ? "null" : "'" + ddate + "'");
                } else if (dataType.endsWith("Timestamp")) {
                    Timestamp timeStamp = (Timestamp) m.invoke(bo, null);
                    String date = "";
                    if (timeStamp == null) {
                        sqlTmp = sqlTmp + " null ";
                    } else {
                        date = Utils.getDateToFirebird(timeStamp);
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(timeStamp);
                        date = date + " " + cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE) + ":"
                                + cal.get(Calendar.SECOND);
                        sqlTmp = sqlTmp + " '" + date + "'";
                    }
                }
            } catch (SecurityException se) {
                se.printStackTrace();
            } catch (NoSuchMethodException me) {
                me.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } // for
        sql = sql + sqlTmp.substring(2, sqlTmp.length()) + " WHERE " + getTableName() + ".ID = " + bo.getId();

        return sql;
    }

    /**
     * The manager is looked up on every call, so a call made after setIEConncetionManager already
     * uses the new backend.
     */
    public Connection getConnection() {
        return ConnectionManager.getManager().getConnection();
    }

    // Изтриване на данни от таблиците
    protected void deletePermanently(BaseObject bo) {
        // Runs the DELETE from createActualDelete in one committed serializable transaction, on
        // its own connection rather than the shared field.
        Statement ps = null;
        Connection conn = null;
        String sqlSt = "";

        try {
            conn = getConnection();
            conn.setAutoCommit(false);
            conn.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);

            sqlSt = createActualDelete(bo);
            ps = conn.createStatement();
            System.out.println(sqlSt);
            ps.execute(sqlSt);

            conn.commit();
            // The object leaves the cache only after the commit succeeds. Integer keys compare by
            // value, so a new Integer matches the stored key.
            elements.remove(new Integer(bo.getId()));
        } catch (SQLException ex) {
            exitProgram(ex);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                }

                if (conn != null) {
                    conn.close();
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
        // This runs after the finally block, so BASE_OBJECT_DELETED also fires when a non-SQL
        // exception was caught.
        fireServiceEvent(this, ServiceEvent.BASE_OBJECT_DELETED, bo);
    }

    /*
     * при успешно изпълнене връща ID на реда
     */
    protected int insert(BaseObject bo) {
        return insert(bo, true);
    }
    // при addToElements = false елементът се вкарва само в базата

    protected int insert(BaseObject bo, boolean addToElements) {
        // Picks the new ID by database type before inserting. On FIREBIRD with a non-empty
        // generator name, the generator is advanced by 1 and its value is used. On DERBY the ID is
        // MAX(ID) + 1, so a maximum of 41 gives 42. On an empty table MAX is SQL NULL, getInt
        // reads it as 0, and the ID becomes 1. Any other type keeps the ID already on bo.
        Statement ps = null;
        Connection conn = null;
        String sqlSt = "";
        int new_id = 0;

        try {
            conn = getConnection();
            conn.setAutoCommit(false);
            conn.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);

            ps = conn.createStatement();


            if (ConnectionManager.getManager().getDBType() == ConnectionManager.FIREBIRD) {

                // Take the next ID from the generator
                if (getGeneratorName().length() > 0) {

                    // Filtering RDB$GENERATORS by the generator's own name returns at most one
                    // row. If the generator is missing, there is no row and bo keeps its ID.
                    sqlSt = "SELECT gen_id(" + getGeneratorName()
                            + ", 1) as new_id FROM RDB$GENERATORS WHERE RDB$GENERATOR_NAME='" + getGeneratorName() + "'";

                    ResultSet min_rs = ps.executeQuery(sqlSt);
                    if (min_rs.next()) {
                        bo.setId(min_rs.getInt("NEW_ID"));

                        new_id = bo.getId();
                        bo.setId(new_id);
                    }
                }
            }

            if (ConnectionManager.getManager().getDBType() == ConnectionManager.DERBY) {

                // Select the MAX ID from the Table
                ResultSet min_rs = ps.executeQuery("SELECT MAX(ID) FROM " + getTableName());

                if (min_rs.next()) {
                    // Set the object ID to this value
                    new_id = min_rs.getInt(1) + 1;

                    bo.setId(new_id);
                } else {
                    bo.setId(1);
                }
            }
            // Returns the ID actually written, also where no path above assigned one.
            new_id = bo.getId();

            sqlSt = createInsert(bo);
            ps.execute(sqlSt);

            conn.commit();
            if (addToElements) {
                elements.put(new Integer(bo.getId()), bo);
            }
        } catch (SQLException ex) {
            // The failing statement is printed to stderr before exitProgram.
            System.err.println(sqlSt);
            exitProgram(ex);
        } catch (Exception e) {
            e.printStackTrace();
            // A non-SQL failure returns -1 instead of the ID.
            new_id = -1;
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                }

                if (conn != null) {
                    conn.close();
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
        // The object is bound to this DAO and BASE_OBJECT_ADDED fires even when the insert failed.
        bo.setService(this);
        fireServiceEvent(this, ServiceEvent.BASE_OBJECT_ADDED, bo);

        return new_id;
    }

    /**
     * Works like insert(bo, true), except the ID is raised to at least minID. A generator value of
     * 10 with minID 50 gives 50, and a Derby maximum of 60 with minID 50 gives 61. The generator
     * still advances by 1 when minID wins.
     */
    protected int insert(BaseObject bo, int minID) {
        Statement ps = null;
        Connection conn = null;
        String sqlSt = "";
        int new_id = 0;

        try {
            conn = getConnection();
            conn.setAutoCommit(false);
            conn.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);

            ps = conn.createStatement();

            if (ConnectionManager.getManager().getDBType() == ConnectionManager.FIREBIRD) {

                // Take the next ID from the generator
                if (getGeneratorName().length() > 0) {

                    sqlSt = "SELECT gen_id(" + getGeneratorName()
                            + ", 1) as new_id FROM RDB$GENERATORS WHERE RDB$GENERATOR_NAME='" + getGeneratorName() + "'";

                    ResultSet min_rs = ps.executeQuery(sqlSt);
                    if (min_rs.next()) {
                        bo.setId(Math.max(min_rs.getInt("NEW_ID"), minID));

                        new_id = bo.getId();
                        bo.setId(new_id);
                    }
                }
            }

            if (ConnectionManager.getManager().getDBType() == ConnectionManager.DERBY) {

                // Select the MAX ID from the Table
                ResultSet min_rs = ps.executeQuery("SELECT MAX(ID) FROM " + getTableName());

                if (min_rs.next()) {
                    // Set the object ID to this value
                    new_id = min_rs.getInt(1) + 1;

                    bo.setId(Math.max(new_id, minID));
                } else {
                    // This branch is reached only when the MAX query returns no row; then minID is
                    // used as the ID.
                    bo.setId(minID);
                }
            }


            new_id = bo.getId();

            sqlSt = createInsert(bo);
            ps.execute(sqlSt);

            conn.commit();
            elements.put(new Integer(bo.getId()), bo);

        } catch (SQLException ex) {
            System.err.println(sqlSt);
            exitProgram(ex);
        } catch (Exception e) {
            e.printStackTrace();
            new_id = -1;
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                }

                if (conn != null) {
                    conn.close();
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
        bo.setService(this);
        fireServiceEvent(this, ServiceEvent.BASE_OBJECT_ADDED, bo);

        return new_id;
    }

    /**
     * Returns 0 on success and -1 on a non-SQL error. BASE_OBJECT_UPDATED fires whatever the
     * outcome.
     */
    protected int update(BaseObject bo) {
        Statement ps = null;
        Connection conn = null;
        String sqlSt = "";
        String logSt = "";
        int i = 0;
        try {
            conn = getConnection();
            conn.setAutoCommit(false);
            conn.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
            // The SQL text is built before the statement is created. The local i stays 0 unless a
            // non-SQL exception is caught.
            sqlSt = createUpdate(bo);
            ps = conn.createStatement();
            ps.execute(sqlSt);

            conn.commit();

        } catch (SQLException e) {
            exitProgram(e);
        } catch (Exception ex) {
            ex.printStackTrace();
            i = -1;
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                }

                if (conn != null) {
                    conn.close();
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
        fireServiceEvent(this, ServiceEvent.BASE_OBJECT_UPDATED, bo);
        return i;
    }

    /**
     * createInsert and createUpdate read this array and getColumnList by the same index, so
     * overrides must return arrays of equal length in matching order.
     */
    public String[] getMethodList() {
        return null;
    }

    public String[] getColumnList() {
        return null;
    }

    public String getTableName() {
        return null;
    }

    /**
     * Puts straight into the cache with no database write and no ServiceEvent, unlike the insert
     * methods.
     */
    public void addElement(Integer key, BaseObject value) {
        elements.put(key, value);
    }

    /**
     * Used only on the FIREBIRD path; an empty name skips the generator and keeps the ID on the
     * object.
     */
    public String getGeneratorName() {
        return "DAO";
    }

    /**
     * Prints every SQLException in the getNextException chain, shows a failure dialog, then calls
     * Planner.exit.
     */
    public void exitProgram(Exception e) {
        if (e instanceof SQLException) {
            for (SQLException ex = (SQLException) e; ex != null; ex = ex.getNextException()) {
                ex.printStackTrace();
            }

        }
        new OptionFrame("DataBase failure! Program will terminate!", "Advertising Manager");
        Planner.exit();
    }

    /**
     * Returns a new Vector of the cached objects in Hashtable iteration order, which is not
     * sorted.
     */
    public Vector getAllElements() {
        return new Vector(elements.values());
    }

    public Vector getAllElements(boolean sorted) {

        Vector v = new Vector(elements.values());
        if (sorted) {
            Collections.sort(v, new BaseObjectIdComparator());
        }
        return v;
    }

    /**
     * Fires SERVICE_CLEARED only when something was actually removed.
     */
    public void clear() {
        if (elements.size() > 0) {
            elements.clear();
            fireServiceEvent(this, ServiceEvent.SERVICE_CLEARED, null);
        }
    }

    /**
     * Starts with capacity 0 and grows by one slot at a time.
     */
    private Vector serviceListeners = new Vector(0, 1);

    public void addServiceListener(ServiceListener l) {
        // contains uses equals, so registering the same listener twice has no effect.
        if (!serviceListeners.contains(l)) {
            serviceListeners.addElement(l);
        }
    }

    public void removeServiceListener(ServiceListener l) {
        serviceListeners.remove(l);
    }

    public void fireServiceEvent(DAO service, int eventType, BaseObject bo) {
        // Each listener gets its own new ServiceEvent. Null entries are removed from the list
        // instead of being notified.
        for (int i = 0; i < serviceListeners.size(); i++) {
            if (serviceListeners.elementAt(i) == null) {
                serviceListeners.remove(i);

            } else {
                ((ServiceListener) serviceListeners.elementAt(i)).serviceChanged(new ServiceEvent(service, eventType, bo));
            }
        }
    }

    /**
     * The single selected object. setSelection keeps its isSelected flag true while it holds this
     * field and sets the flag false when it is replaced or cleared.
     */
    private BaseObject selection;

    public BaseObject getSelection() {
        return selection;
    }

    /**
     * Accepts only objects held in the cache, or null to clear the selection. Anything else is
     * ignored and fires no event. The previous selection is unflagged before the new one is
     * flagged, and BASE_OBJECT_SELECTED reports the change.
     */
    public void setSelection(BaseObject bo) {
        // contains compares by equals against a fresh copy of the cache.
        if (getAllElements().contains(bo)) {
            if (selection != null && selection.isSelected()) {
                selection.setSelected(false);
            }
            selection = bo;
            if (selection != null && !selection.isSelected()) {
                selection.setSelected(true);
            }
            fireServiceEvent(this, ServiceEvent.BASE_OBJECT_SELECTED, bo);
        } else {
            if (bo == null) {
                if (selection != null && selection.isSelected()) {
                    selection.setSelected(false);
                }
                selection = bo;
                fireServiceEvent(this, ServiceEvent.BASE_OBJECT_SELECTED, bo);
            }
        }
    }
}
