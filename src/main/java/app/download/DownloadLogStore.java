/*
 * Stores download progress per download path in a SQLite table, filedownlog, whose rows hold a
 * path, the file length and the downloaded length. The constructor opens a writable database with
 * write-ahead logging. Each method checks that the database is still open and throws
 * IllegalStateException if not. deleteLog and queryDownloadProgress catch that exception
 * themselves, while insertLog passes it to the caller, so DownloadTask can replace a closed store.
 */
package app.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

@SuppressLint({"NewApi"})
public class DownloadLogStore {
    public DownloadDbHelper dbHelper;
    public SQLiteDatabase database;

    public DownloadLogStore(Context context) {
        this.dbHelper = new DownloadDbHelper(context);
        this.database = this.dbHelper.getWritableDatabase();
        // Write-ahead logging lets reads run at the same time as a write, so progress queries need
        // not wait for inserts.
        this.database.enableWriteAheadLogging();
    }

    // Every exception, including the closed-database one, is printed and dropped, so the caller
    // cannot tell whether the row was removed.
    public void deleteLog(String downPath) {
        try {
            if (!this.database.isOpen()) {
                throw new IllegalStateException("database not open");
            }
            this.database.execSQL("delete from filedownlog where downpath=?", new Object[]{downPath});
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Each call adds a new row, and queryDownloadProgress reads only the first row its query
    // returns.
    public void insertLog(String downPath, int fileLength, int downLength) {
        if (!this.database.isOpen()) {
            throw new IllegalStateException("database not open");
        }
        this.database.execSQL("insert into filedownlog(downpath, filelength, downlength) values(?,?,?)", new Object[]{downPath, Integer.valueOf(fileLength), Integer.valueOf(downLength)});
    }

    /** Returns {downloaded length, file length} for the path, zeros when there is no entry. */
    public int[] queryDownloadProgress(String downPath) {
        int[] progress = new int[2];
        try {
            if (!this.database.isOpen()) {
                throw new IllegalStateException("database not open");
            }
            Cursor cursor = this.database.rawQuery("select downlength, filelength from filedownlog where downpath=?", new String[]{downPath});
            // A path with no row leaves both slots at 0, and so does any exception.
            if (cursor.moveToNext()) {
                progress[0] = cursor.getInt(0);
                progress[1] = cursor.getInt(1);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return progress;
    }
}
