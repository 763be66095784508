package com.xj.anylogic.views.properties.tabbed;

/**
 * This interface contains some constants that are common between the tabbed property sheet viewer
 * classes. 
 * 
 */
public interface ITabbedPropertyConstants {
	
    /** H Margin */
    public static final int HMARGIN = 6;

    /** V Margin */
    public static final int VMARGIN = 6;

    /** H Space */
    public static final int HSPACE = 5;

    /** V Space */
    public static final int VSPACE = 4;
    
    /** center space*/
    public static final int CENTER_SPACE = 10;
}
