// Stand-in for the Huawei/Honor firmware class of this name, which only their phones have.
// It answers from the notch that phone.NotchPhone sets on it. Test sources only.
package com.huawei.android.util;

public class HwNotchSizeUtil
{
    public static int[] notchSize = new int[]{0, 0};

    public static boolean hasNotchInScreen()
    {
        return notchSize[0] > 0 || notchSize[1] > 0;
    }

    // [width, height] in px.
    public static int[] getNotchSize()
    {
        return notchSize;
    }
}
