/*
 * Supplies a bridge interface name; its constructors store nothing, and its listener declares no
 * methods.
 */
package app.update.ui;

import android.app.Activity;

public class QuestionBridge {
    public static String INTERFACE_NAME = "do_question";

    public interface QuestionListener {
    }

    public QuestionBridge(Activity activity, QuestionListener listener) {
    }

    public QuestionBridge(Activity activity) {

    }
}
