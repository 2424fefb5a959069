package app.update.ui;

/**
 * Holds a distinct integer code for each request, so results can be told apart.
 */
public class RequestCodes {
    public static int albumRequestCode = 10;
    public static int takePhotoRequestCode = 13;
    public static int locationRequestCode = 11;
    public static int cameraRequestCode = 14;
}
