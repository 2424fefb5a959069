package app.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Per-path download lengths kept in table filedownlog, keyed by downpath.
 */
@SuppressLint({"NewApi"})
public class DownloadLogStore {
    public DownloadDbHelper dbHelper;
    public SQLiteDatabase database;

    public DownloadLogStore(Context context) {
        this.dbHelper = new DownloadDbHelper(context);
        this.database = this.dbHelper.getWritableDatabase();
        // Write-ahead logging lets queries run while another thread writes.
        this.database.enableWriteAheadLogging();
    }

    // Every error, including a closed database, is printed and swallowed.
    public void deleteLog(String str) {
        try {
            if (!this.database.isOpen()) {
                throw new IllegalStateException("database not open");
            }
            this.database.execSQL("delete from filedownlog where downpath=?", new Object[]{str});
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    // Unlike the other methods this throws on a closed database; DownloadTask catches that and
    // opens a new store.
    public void insertLog(String str, int i, int i2) {
        if (!this.database.isOpen()) {
            throw new IllegalStateException("database not open");
        }
        this.database.execSQL("insert into filedownlog(downpath, filelength, downlength) values(?,?,?)", new Object[]{str, Integer.valueOf(i), Integer.valueOf(i2)});
    }

    /** Returns {downloaded length, file length} for the path, zeros when there is no entry. */
    public int[] queryDownloadProgress(String str) {
        // Stays {0, 0} when no row matches or the query fails, which callers read as nothing
        // downloaded.
        int[] iArr = new int[2];
        try {
            if (!this.database.isOpen()) {
                throw new IllegalStateException("database not open");
            }
            Cursor rawQuery = this.database.rawQuery("select downlength, filelength from filedownlog where downpath=?", new String[]{str});
            if (rawQuery.moveToNext()) {
                // Column order is downlength then filelength, the reverse of insertLog's
                // arguments.
                iArr[0] = rawQuery.getInt(0);
                iArr[1] = rawQuery.getInt(1);
            }
            rawQuery.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iArr;
    }
}
