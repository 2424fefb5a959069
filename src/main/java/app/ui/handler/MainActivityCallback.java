/*
 * Declares the QuestionListener type for MainActivity but keeps no state; the constructor ignores
 * its argument.
 */
package app.ui.handler;

import com.shengcaiagent.activity.MainActivity;

import app.update.ui.QuestionBridge;

public class MainActivityCallback implements QuestionBridge.QuestionListener {

    public MainActivityCallback(MainActivity paramActivity)
    {
    }


}
