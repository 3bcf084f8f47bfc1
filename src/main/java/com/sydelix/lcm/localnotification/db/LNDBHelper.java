/*
 * Keeps local notification schedules in one SQLite table and converts its rows to and from
 * LocalNotificationEntity. The table is created in onOpen rather than onCreate, so it exists after
 * any open, including one that followed an upgrade. Each select and insert opens the database
 * through the helper and closes it when done, so the next call reopens it and runs onOpen again.
 * Rows are looked up and removed by REQUEST_CODE, while the autoincrement ID is what insert
 * returns.
 */
package com.sydelix.lcm.localnotification.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sydelix.lcm.localnotification.LNLog;
import com.sydelix.lcm.localnotification.entity.LocalNotificationEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The LNDBHelper is a sqlite database based on SQLiteOpenHelper.
 *
 */
public class LNDBHelper extends SQLiteOpenHelper {
    public static final String TAG = LNDBHelper.class.getSimpleName();

    private static final String DATABASE_NAME = "LCM_DB.db";
    /**
     * Raising this makes the helper call onUpgrade on existing installs, which drops the table and
     * every stored notification with it.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "TB_LOCAL_NOTIFICATION";

    private static final String ID = "ID";
    private static final String TITLE = "TITLE";
    private static final String TEXT = "TEXT";
    private static final String HOUR = "HOUR";
    private static final String MINUTE = "MINUTE";
    private static final String ICON_RESOURCE_ID = "ICON_RESOURCE_ID";
    private static final String REPEAT = "REPEAT";
    private static final String REQUEST_CODE = "REQUEST_CODE";
    private static final String REPEAT_TIME = "REPEAT_TIME";
    private static final String DELAY = "DELAY";
    private static final String YEAR = "YEAR";
    private static final String MONTH = "MONTH";
    private static final String DAY = "DAY";

    public LNDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        LNLog.d(TAG, "Create LNDBHelper instance: [Name:" + DATABASE_NAME + ", Version:" + DATABASE_VERSION + "]");
    }

    /**
     * Only logs; the CREATE statement lives in onOpen, which SQLiteOpenHelper also calls after
     * onCreate, so new databases still get the table.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        LNLog.d(TAG, "onCreate");
    }

    /**
     * Drops the table; onOpen, which runs after this during the same open, recreates it empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LNLog.w(TAG, "DATABASE needs upgrade. oldVersion:" + oldVersion + ", newVersion:" + newVersion);
        String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        LNLog.d(TAG, "DROP TABLE IF EXISTS: [TABLE_NAME:" + TABLE_NAME + "]");
        db.execSQL(sql);
        onCreate(db);
    }

    /**
     * CREATE TABLE IF NOT EXISTS is harmless to repeat, so running it on every open keeps the
     * table present without depending on onCreate.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        LNLog.d(TAG, "onOpen");
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + ID + " integer PRIMARY KEY AUTOINCREMENT,"
                + TITLE + " text,"
                + TEXT + " text,"
                + HOUR + " integer,"
                + MINUTE + " integer,"
                + ICON_RESOURCE_ID + " integer,"
                + REPEAT + " integer,"
                + REQUEST_CODE + " integer,"
                + REPEAT_TIME + " integer,"
                + DELAY + " integer,"
                + YEAR + " integer,"
                + MONTH + " integer,"
                + DAY + " integer);";
        LNLog.d(TAG, sql);
        db.execSQL(sql);
    }

    public LocalNotificationEntity selectByRequestCode(int requestCode){
        LocalNotificationEntity entity = null;
        // The cursor indices read below follow this array's order, so a column added here must be
        // added at the same position in the constructor call.
        String[] columns = {
                ID,
                TITLE,TEXT,HOUR,MINUTE,ICON_RESOURCE_ID,REPEAT,
                REQUEST_CODE,REPEAT_TIME,DELAY,YEAR,MONTH,DAY
        };
        String selection = REQUEST_CODE + "=?";
        String[] selectionArgs = {Integer.toString(requestCode)};
        String groupBy = null;
        String having = null;
        String orderBy = null;
        String limit = null;
        Cursor c = getReadableDatabase().query(TABLE_NAME, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        // If several rows share the request code, each replaces the previous one and the last row
        // read is returned; no match leaves entity null.
        while (c.moveToNext()) {
            entity = new LocalNotificationEntity(
                    c.getInt(0),  // ID
                    c.getString(1),  // TITLE
                    c.getString(2),  // TEXT
                    c.getInt(3),  // HOUR
                    c.getInt(4),  // MINUTE
                    c.getInt(5),  // ICON_RESOURCE_ID
                    c.getInt(6),  // REPEAT
                    c.getInt(7),  // REQUEST_CODE
                    c.getInt(8),  // REPEAT_TIME
                    c.getInt(9),  // DELAY
                    c.getInt(10),  // YEAR
                    c.getInt(11),  // MONTH
                    c.getInt(12)  // DAY
            );
        }
        c.close();
        // Closing here means the next helper call opens the database again.
        getReadableDatabase().close();
        LNLog.d(TAG, "selectByRequestCode, requestCode:" + requestCode + "\nresult:" + entity);
        return entity;
    }

    public List<LocalNotificationEntity> selectAll(){
        List<LocalNotificationEntity> entityList = new ArrayList<LocalNotificationEntity>();
        String[] columns = {
                ID,
                TITLE,TEXT,HOUR,MINUTE,ICON_RESOURCE_ID,REPEAT,
                REQUEST_CODE,REPEAT_TIME,DELAY,YEAR,MONTH,DAY
        };
        String selection = null;
        String[] selectionArgs = null;
        String groupBy = null;
        String having = null;
        String orderBy = null;
        String limit = null;
        // All selection arguments are null, so every row is returned in whatever order SQLite
        // yields; an empty table gives an empty list, never null.
        Cursor c = getReadableDatabase().query(TABLE_NAME, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        while (c.moveToNext()) {
            entityList.add(new LocalNotificationEntity(
                    c.getInt(0),  // ID
                    c.getString(1),  // TITLE
                    c.getString(2),  // TEXT
                    c.getInt(3),  // HOUR
                    c.getInt(4),  // MINUTE
                    c.getInt(5),  // ICON_RESOURCE_ID
                    c.getInt(6),  // REPEAT
                    c.getInt(7),  // REQUEST_CODE
                    c.getInt(8),  // REPEAT_TIME
                    c.getInt(9),  // DELAY
                    c.getInt(10),  // YEAR
                    c.getInt(11),  // MONTH
                    c.getInt(12)  // DAY
            ));
        }
        c.close();
        getReadableDatabase().close();

        LNLog.d(TAG,"============== selectAll START ==============");
        LNLog.d(TAG,"local notification list size:" + entityList.size());
        for(LocalNotificationEntity entity : entityList){
            LNLog.d(TAG,"LocalNotificationEntity:" + entity);
        }
        LNLog.d(TAG,"============== selectAll END ==============");

        return entityList;
    }

    public int insert(LocalNotificationEntity entity){
        // Rejects null before building values, so callers get an exception instead of an empty
        // row.
        if (entity == null) {
            throw new IllegalArgumentException("entity can not be null");
        }
        LNLog.d(TAG,"insert LocalNotificationEntity. " + entity);

        ContentValues initialValues = new ContentValues();
        initialValues.put(TITLE, entity.getTitle());
        initialValues.put(TEXT, entity.getText());
        initialValues.put(HOUR, entity.getHour());
        initialValues.put(MINUTE, entity.getMinute());
        initialValues.put(ICON_RESOURCE_ID, entity.getIconResourceId());
        // The boolean is stored as integer 1 or 0 because the REPEAT column is an integer.
        initialValues.put(REPEAT, entity.getRepeat()?1:0);
        initialValues.put(REQUEST_CODE, entity.getRequestCode());
        initialValues.put(REPEAT_TIME, entity.getRepeatTime());
        initialValues.put(DELAY, entity.getDelay());
        initialValues.put(YEAR, entity.getYear());
        initialValues.put(MONTH, entity.getMonth());
        initialValues.put(DAY, entity.getDay());

        getWritableDatabase().insert(TABLE_NAME, "", initialValues);
        // last_insert_rowid() belongs to the connection that made the insert, and the helper hands
        // back the same open connection here, so this reads the new row's ID; the FROM clause
        // yields one identical row per table row and only the first is read.
        Cursor cur = getWritableDatabase().rawQuery("SELECT last_insert_rowid() FROM " + TABLE_NAME, null);
        cur.moveToFirst();
        int id = cur.getInt(0);
        cur.close();
        getWritableDatabase().close();

        return id;
    }

    public int delete(int... requestCodes){
        // Gets the data repository in write mode
        SQLiteDatabase db = getWritableDatabase();

        // One placeholder is appended per code, then the trailing comma is cut; for codes 3 and 7
        // the clause becomes "REQUEST_CODE in ( ?,?)" with arguments "3" and "7".
        String selection = REQUEST_CODE + " in ( ";
        String[] selectionArgs = new String[requestCodes.length];
        for(int i = 0; i < requestCodes.length; i++ ){
            selection += "?,";
            selectionArgs[i] = Integer.toString(requestCodes[i]);
            LNLog.d(TAG, "delete records. REQUEST_CODE= " + requestCodes[i]);
        }
        selection = selection.substring(0, selection.length() - 1) + ")";

        // Issue SQL statement.
        int rows = db.delete(TABLE_NAME, selection, selectionArgs);
        // The returned count is the number of rows matched, which may exceed the number of codes
        // if a code appears in several rows.
        LNLog.d(TAG, rows + " rows deleted.");

        return rows;
    }

}
