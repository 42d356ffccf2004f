/*
 * Holds layout ids; bottomSheetLayout is the content of the theme picker sheet.
 */
package app.settings;

public abstract class LayoutRes {
    public static int bottomSheetLayout = 2131558432;
    public static int layoutB = 2131558449;
    public static int layoutC = 2131558547;
}
