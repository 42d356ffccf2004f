/*
 * Holds view id constants as mutable static ints. The shown code looks up the three option rows
 * and three radio buttons of the theme picker sheet by these ids.
 */
package app.settings;

public abstract class ViewRes {
    public static int viewIdA = 2131361871;
    public static int viewIdB = 2131361911;
    public static int viewIdC = 2131361924;
    public static int viewIdD = 2131361926;
    public static int viewIdE = 2131362006;
    public static int viewIdF = 2131362036;
    public static int viewIdG = 2131362037;
    public static int viewIdH = 2131362071;
    /**
     * The three option ids are the clickable rows; their ids decide which mode
     * onThemeOptionClicked saves.
     */
    public static int darkOption = 2131362114;
    public static int lightOption = 2131362115;
    public static int systemOption = 2131362116;
    public static int viewIdL = 2131362143;
    public static int viewIdM = 2131362229;
    public static int viewIdN = 2131362233;
    /**
     * The three radio ids are the buttons that showDarkModeDialog checks and tints to match the
     * stored ui_mode.
     */
    public static int darkRadio = 2131362237;
    public static int lightRadio = 2131362238;
    public static int systemRadio = 2131362239;
    public static int viewIdR = 2131362245;
    public static int viewIdS = 2131362297;
    public static int viewIdT = 2131362361;
    public static int viewIdU = 2131362383;
    public static int viewIdV = 2131362384;
    public static int viewIdW = 2131362410;
}
