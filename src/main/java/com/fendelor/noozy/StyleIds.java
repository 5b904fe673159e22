/*
 * Named int constants, 99 in all, whose values run from 0x7f0c0000 through 0x7f0c0062 with no gaps
 * and no repeats. ThemeUtils.applyTheme passes BlackNoir or OceanLight to Activity.setTheme, which
 * takes a style resource id. The class holds nothing but static values.
 */
package com.fendelor.noozy;

public final class StyleIds {
	 /**
	  * This decimal block holds 89 values, 2131492864 to 2131492952, that is 0x7f0c0000 to
	  * 0x7f0c0058, each used once though listed out of numeric order; Widget is the lowest and
	  * Theme_Sherlock_Light_Dialog the highest. Being compile-time constants, they are copied by
	  * javac into every class that reads them, so changing one here needs those classes rebuilt
	  * too.
	  */
	 public static final int DialogWindowTitle_Sherlock = 2131492918;
	 public static final int DialogWindowTitle_Sherlock_Light = 2131492919;
	 public static final int Sherlock___TextAppearance_Small = 2131492938;
	 public static final int Sherlock___Theme = 2131492942;
	 public static final int Sherlock___Theme_DarkActionBar = 2131492944;
	 public static final int Sherlock___Theme_Dialog = 2131492945;
	 public static final int Sherlock___Theme_Light = 2131492943;
	 public static final int Sherlock___Widget_ActionBar = 2131492865;
	 public static final int Sherlock___Widget_ActionMode = 2131492886;
	 public static final int Sherlock___Widget_ActivityChooserView = 2131492894;
	 public static final int Sherlock___Widget_Holo_DropDownItem = 2131492905;
	 public static final int Sherlock___Widget_Holo_ListView = 2131492902;
	 public static final int Sherlock___Widget_Holo_Spinner = 2131492899;
	 public static final int Sherlock___Widget_SearchAutoCompleteTextView = 2131492915;
	 public static final int TextAppearance_Sherlock_DialogWindowTitle = 2131492936;
	 public static final int TextAppearance_Sherlock_Light_DialogWindowTitle = 2131492937;
	 public static final int TextAppearance_Sherlock_Light_Small = 2131492940;
	 public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Large = 2131492931;
	 public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Small = 2131492933;
	 public static final int TextAppearance_Sherlock_Small = 2131492939;
	 public static final int TextAppearance_Sherlock_Widget_ActionBar_Menu = 2131492920;
	 public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle = 2131492923;
	 public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle_Inverse = 2131492924;
	 public static final int TextAppearance_Sherlock_Widget_ActionBar_Title = 2131492921;
	 public static final int TextAppearance_Sherlock_Widget_ActionBar_Title_Inverse = 2131492922;
	 public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle = 2131492927;
	 public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle_Inverse = 2131492928;
	 public static final int TextAppearance_Sherlock_Widget_ActionMode_Title = 2131492925;
	 public static final int TextAppearance_Sherlock_Widget_ActionMode_Title_Inverse = 2131492926;
	 public static final int TextAppearance_Sherlock_Widget_DropDownHint = 2131492941;
	 public static final int TextAppearance_Sherlock_Widget_DropDownItem = 2131492935;
	 public static final int TextAppearance_Sherlock_Widget_PopupMenu = 2131492929;
	 public static final int TextAppearance_Sherlock_Widget_PopupMenu_Large = 2131492930;
	 public static final int TextAppearance_Sherlock_Widget_PopupMenu_Small = 2131492932;
	 public static final int TextAppearance_Sherlock_Widget_TextView_SpinnerItem = 2131492934;
	 public static final int Theme_Sherlock = 2131492946;
	 public static final int Theme_Sherlock_Dialog = 2131492951;
	 public static final int Theme_Sherlock_Light = 2131492947;
	 public static final int Theme_Sherlock_Light_DarkActionBar = 2131492948;
	 public static final int Theme_Sherlock_Light_Dialog = 2131492952;
	 public static final int Theme_Sherlock_Light_NoActionBar = 2131492950;
	 public static final int Theme_Sherlock_NoActionBar = 2131492949;
	 public static final int Widget = 2131492864;
	 public static final int Widget_Sherlock_ActionBar = 2131492866;
	 public static final int Widget_Sherlock_ActionBar_Solid = 2131492867;
	 public static final int Widget_Sherlock_ActionBar_TabBar = 2131492874;
	 public static final int Widget_Sherlock_ActionBar_TabText = 2131492877;
	 public static final int Widget_Sherlock_ActionBar_TabView = 2131492871;
	 public static final int Widget_Sherlock_ActionButton = 2131492880;
	 public static final int Widget_Sherlock_ActionButton_CloseMode = 2131492882;
	 public static final int Widget_Sherlock_ActionButton_Overflow = 2131492884;
	 public static final int Widget_Sherlock_ActionMode = 2131492887;
	 public static final int Widget_Sherlock_ActivityChooserView = 2131492895;
	 public static final int Widget_Sherlock_Button_Small = 2131492897;
	 public static final int Widget_Sherlock_DropDownItem_Spinner = 2131492906;
	 public static final int Widget_Sherlock_Light_ActionBar = 2131492868;
	 public static final int Widget_Sherlock_Light_ActionBar_Solid = 2131492869;
	 public static final int Widget_Sherlock_Light_ActionBar_Solid_Inverse = 2131492870;
	 public static final int Widget_Sherlock_Light_ActionBar_TabBar = 2131492875;
	 public static final int Widget_Sherlock_Light_ActionBar_TabBar_Inverse = 2131492876;
	 public static final int Widget_Sherlock_Light_ActionBar_TabText = 2131492878;
	 public static final int Widget_Sherlock_Light_ActionBar_TabText_Inverse = 2131492879;
	 public static final int Widget_Sherlock_Light_ActionBar_TabView = 2131492872;
	 public static final int Widget_Sherlock_Light_ActionBar_TabView_Inverse = 2131492873;
	 public static final int Widget_Sherlock_Light_ActionButton = 2131492881;
	 public static final int Widget_Sherlock_Light_ActionButton_CloseMode = 2131492883;
	 public static final int Widget_Sherlock_Light_ActionButton_Overflow = 2131492885;
	 public static final int Widget_Sherlock_Light_ActionMode = 2131492888;
	 public static final int Widget_Sherlock_Light_ActionMode_Inverse = 2131492889;
	 public static final int Widget_Sherlock_Light_ActivityChooserView = 2131492896;
	 public static final int Widget_Sherlock_Light_Button_Small = 2131492898;
	 public static final int Widget_Sherlock_Light_DropDownItem_Spinner = 2131492907;
	 public static final int Widget_Sherlock_Light_ListPopupWindow = 2131492891;
	 public static final int Widget_Sherlock_Light_ListView_DropDown = 2131492904;
	 public static final int Widget_Sherlock_Light_PopupMenu = 2131492893;
	 public static final int Widget_Sherlock_Light_PopupWindow_ActionMode = 2131492909;
	 public static final int Widget_Sherlock_Light_ProgressBar = 2131492911;
	 public static final int Widget_Sherlock_Light_ProgressBar_Horizontal = 2131492913;
	 public static final int Widget_Sherlock_Light_SearchAutoCompleteTextView = 2131492917;
	 public static final int Widget_Sherlock_Light_Spinner_DropDown_ActionBar = 2131492901;
	 public static final int Widget_Sherlock_ListPopupWindow = 2131492890;
	 public static final int Widget_Sherlock_ListView_DropDown = 2131492903;
	 public static final int Widget_Sherlock_PopupMenu = 2131492892;
	 public static final int Widget_Sherlock_PopupWindow_ActionMode = 2131492908;
	 public static final int Widget_Sherlock_ProgressBar = 2131492910;
	 public static final int Widget_Sherlock_ProgressBar_Horizontal = 2131492912;
	 public static final int Widget_Sherlock_SearchAutoCompleteTextView = 2131492916;
	 public static final int Widget_Sherlock_Spinner_DropDown_ActionBar = 2131492900;
	 public static final int Widget_Sherlock_TextView_SpinnerItem = 2131492914;
	 	 
       /**
        * The hex block continues straight after the decimal one: these eight take 0x7f0c005b to
        * 0x7f0c0062, for example MySeekBar at 0x7f0c005e, which is 2131492958, so the next free
        * value is 0x7f0c0063.
        */
       public static final int MySeekBar = 0x7f0c005e;
       public static final int RatingBar = 0x7f0c005b;
       public static final int RatingBar_Indicator = 0x7f0c005c;
       public static final int RatingBar_Small = 0x7f0c005d;
       public static final int MyListView = 0x7f0c005f;
       public static final int MyListViewLight = 0x7f0c0060;
       public static final int NotificationText = 0x7f0c0061;
       public static final int NotificationTitle = 0x7f0c0062;
       
       /**
        * Blank finals assigned in the static block rather than by initializer, so they are not
        * compile-time constants: readers fetch them at run time instead of inlining them, and they
        * cannot serve as switch case labels.
        */
       public static final int BlackNoir;
       public static final int OceanLight;

       static {
           // Runs once at class initialization; the two values fill 0x7f0c0059 and 0x7f0c005a,
           // between the decimal block and RatingBar.
           BlackNoir = 0x7f0c0059;
           OceanLight = 0x7f0c005a;
       }
}
