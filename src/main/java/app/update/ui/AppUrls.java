/*
 * Holds a base address and the package download address built from it.
 */
package app.update.ui;

public class AppUrls {
    public static String BASE_URL = "https://www.learning-portal.example";

    /**
     * Computed once when the class loads, so later changes to BASE_URL do not alter it.
     */
    public static String APK_URL = String.format("%s/app/StudyAgent/%s.apk", BASE_URL, "client");
}
