/*
 * Holds integer ids for named styles, each a distinct constant whose high bits are 0x7f09, so code
 * can refer to a style by number.
 */
package com.belrolia;

/**
 * All fields are compile-time constants, so the Java compiler inlines them into callers, and
 * changing a value means rebuilding those callers.
 */
public final class R$style {
    public static final int AnimBottom=0x7f090008;
    public static final int AnimFade=0x7f090006;
    public static final int AnimFade2=0x7f090007;
    public static final int AnimHead=0x7f09000b;
    public static final int AnimTop=0x7f090009;
    public static final int AnimTop2=0x7f09000a;
    public static final int Anim_style=0x7f09000c;
    public static final int Anim_style2=0x7f09000d;
    //主题
    public static final int AppTheme=0x7f090000;
    public static final int RadioButton=0x7f090001;
    public static final int anim_popup_dir=0x7f090002;
    public static final int chat_content_date_style=0x7f090003;
    public static final int chat_text_date_style=0x7f090005;
    public static final int chat_text_name_style=0x7f090004;
    public static final int horizontal_slide=0x7f09000e;
    public static final int nornal_style=0x7f09000f;
    /**
     * From here on, ids are added after 0x0f rather than in name order; the low bytes still run
     * 0x00 through 0x16 with no gaps or repeats.
     */
    public static final int MyDialogStyle=0x7f090010;
    public static final int MyAlertDialog=0x7f090011;
    public static final int MyDialogStyleBottom=0x7f090012;
    public static final int MyDialogStyleTop=0x7f090013;
    public static final int HeadScale=0x7f090014;
    public static final int bottom_line_edit_text_style=0x7f090016;
    public static final int devide_line_eee=0x7f090015;
}
