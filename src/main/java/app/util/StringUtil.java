/*
 * Small string helpers; Java concatenation turns null arguments into the text null.
 */
package app.util;

import android.util.Log;

public class StringUtil {

	public static String concatObject( String a, Object b)
	{
		return(a+b);
	}
	
	public static String concatObject( String a, Object b, String c)
	{
		return(a+b+c);
	}
	
	public static String concatStrings( String a, String b)
	{
		return(a+b);
	}

	/**
	 * Appends to the caller's builder, changing it in place, and returns its whole contents rather
	 * than just b and c.
	 */
	public static String addStrings( StringBuilder a, String b, String c)
	{
		a.append(b);
		a.append(c);
		return(a.toString());
	}

	public static StringBuilder StringBuilder(String a){
		return new StringBuilder().append(a);
	}

    /**
     * The last argument is the log tag; the message is a followed by b.
     */
    public static void logVerbose(String a, Object b,String e){
        Log.v(e, a + b);
    }
}
