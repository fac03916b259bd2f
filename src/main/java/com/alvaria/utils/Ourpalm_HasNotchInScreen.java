/*
 * Detects whether the device screen has a notch and how large it is, choosing a per-brand strategy
 * from the upper-cased Build.BRAND. Each public entry point matches BRAND against the brand
 * constants in a fixed order with contains(), and the first match wins. The matched branch then
 * calls a private helper that queries vendor classes by reflection, a system feature flag, a
 * settings value, a dimen resource or the model string. No state is kept between calls, so the
 * methods can be called in any order. Every lookup failure falls back to false or 0 rather than
 * throwing.
 */
package com.alvaria.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;

import java.lang.reflect.Method;
import java.util.Locale;

@SuppressLint({"DefaultLocale", "NewApi"})
public class Ourpalm_HasNotchInScreen
{
    // Log tag shared by every Log.i call in this class.
    private static final String TAG = "Unity";
    private static final String BRAND_HUAWEI = "HUAWEI";
    private static final String BRAND_HONOR = "HONOR";
    private static final String BRAND_OPPO = "OPPO";
    private static final String BRAND_VIVO = "VIVO";
    private static final String BRAND_MI = "XIAOMI";
    private static final String BRAND_MEIZU = "MEIZU";
    private static final String BRAND_SAMSUNG = "SAMSUNG";
    private static final String BRAND_ONEPLUS = "ONEPLUS";

    // Settings.Global key read for the BRAND_MI branches; a value of 1 makes the notch-switch
    // checks treat the notch as off.
    private static final String FORCE_BLACK = "force_black";

    // Passed as the feature id to the FtFeature.isFeatureSupport lookup in hasNotchInScreen_vivo.
    public static final int NOTCH_IN_SCREEN_VOIO = 0x00000020;//是否有凹槽

    public static final int ROUNDED_IN_SCREEN_VOIO = 0x00000008;//是否有圆角

    /**
     * 判断是否有刘海屏
     * @return
     */
    public static boolean hasNotchInScreen(Context context)
    {
        // Locale.ROOT keeps upper-casing independent of the device language, so a brand such as
        // "Xiaomi" becomes "XIAOMI" and matches BRAND_MI with contains().
        String BRAND = android.os.Build.BRAND.toUpperCase(Locale.ROOT);
        Log.i(TAG, "hasNotchInScreen BRAND = " + BRAND);

        // Matching uses contains(), not equals(), so the order of these branches decides which
        // helper runs when a brand string could match more than one constant.
        if(BRAND.contains(BRAND_HUAWEI) || BRAND.contains(BRAND_HONOR) )
        {
            return hasNotchInScreen_huawei(context);
        }
        else if(BRAND.contains(BRAND_OPPO))
        {
            return hasNotchInScreen_oppo(context);
        }
        else if(BRAND.contains(BRAND_VIVO))
        {
            return hasNotchInScreen_vivo(context);
        }
        else if(BRAND.contains(BRAND_MI))
        {
            return hasNotchInScreen_mi(context);
        }
        else if(BRAND.contains(BRAND_MEIZU))
        {
            return hasNotchInScreen_flyme(context);
        }
        else if(BRAND.contains(BRAND_SAMSUNG))
        {
            // BRAND_SAMSUNG is matched only so that it returns false before any other lookup runs.
            return false;
        }
        else if(BRAND.contains(BRAND_ONEPLUS))
        {
            return hasNotchInScreen_oneplus(context);
        }

        // Brands that match no constant are reported as having no notch.
        return false;
    }


    /**
     * 判断当前是否有刘海屏
     * @return
     */
    @SuppressLint("NewApi")
    public static boolean hasNotchInScreen_CurrentState(Context context)
    {
        // Unlike hasNotchInScreen, this check has no BRAND_MEIZU or BRAND_ONEPLUS branch, so those
        // brands fall through to false.
        String BRAND = android.os.Build.BRAND.toUpperCase(Locale.ROOT);
        Log.i(TAG, "hasNotchInScreen_CurrentState BRAND = " + BRAND);

        if (BRAND.contains(BRAND_HUAWEI) || BRAND.contains(BRAND_HONOR))
        {
            // 0 1 notch_status: 0 表示有刘海，1表示无刘海屏
            int IsNotchSwitchOpen = Settings.Secure.getInt(context.getContentResolver(),"display_notch_status", 0);
            Log.i(TAG, "hasNotchInScreen BRAND_HUAWEI IsNotchSwitchOpen = " + IsNotchSwitchOpen);
            // A setting of 1 overrides the hardware answer; any other value, including the default
            // 0 when the key is missing, defers to the reflective hardware check.
            if(IsNotchSwitchOpen == 1)
            {
                return false;
            }
            else
            {
                 return hasNotchInScreen_huawei(context);
            }
        }
        else if(BRAND.contains(BRAND_OPPO))
        {
             return hasNotchInScreen_oppo(context);
        }
        else if(BRAND.contains(BRAND_VIVO))
        {
            return hasNotchInScreen_vivo(context);
        }
        else if(BRAND.contains(BRAND_MI))
        {
            // The key is read with a default of 0, so a missing setting leaves the hardware check
            // in charge.
            int IsNotchSwitchOpen = Settings.Global.getInt(context.getContentResolver(),
                    FORCE_BLACK, 0);

             Log.i(TAG, " hasNotchInScreen BRAND_MI IsNotchSwitchOpen = " + IsNotchSwitchOpen);

            if(IsNotchSwitchOpen == 1)  //force_black
            {
                return false;
            }
            else
            {
                return hasNotchInScreen_mi(context);
            }
        }
        else
        {
            // BRAND_SAMSUNG, BRAND_MEIZU, BRAND_ONEPLUS and unknown brands all end up here.
            return false;
        }
    }

    /**
     * 是否开启了刘海屏
     * @param context
     * @return
     */
    @SuppressLint("NewApi")
    public static boolean IsNotchSwitchOpen(Context context)
    {
        // Reports only the user-facing setting for each brand, never the hardware, and a missing
        // key reads as 0 and so returns false.
        String BRAND = android.os.Build.BRAND.toUpperCase(Locale.ROOT);
        Log.i(TAG, "IsNotchSwitchOpen BRAND = " + BRAND);

        if (BRAND.contains(BRAND_HUAWEI) || BRAND.contains(BRAND_HONOR))
        {
            // 0 1 notch_status: 0 表示默认适配刘海屏，1表示不适配刘海屏
            int IsNotchSwitchOpen = Settings.Secure.getInt(context.getContentResolver(), "display_notch_status", 0);
            Log.i(TAG, "isNotchSwitchOpen BRAND_HUAWEI = " + IsNotchSwitchOpen);
            // Returns true only when display_notch_status is exactly 1.
            return IsNotchSwitchOpen  == 1;
        }
        else if(BRAND.contains(BRAND_OPPO))
        {
             return false;
        }
        else if(BRAND.contains(BRAND_VIVO))
        {
            return false;
        }
        else if(BRAND.contains(BRAND_MI))
        {
            // Uses the same force_black key that hasNotchInScreen_CurrentState reads to override
            // the hardware answer.
            int IsNotchSwitchOpen = Settings.Global.getInt(context.getContentResolver(), FORCE_BLACK, 0);
            Log.i(TAG, " IsNotchSwitchOpen BRAND_MI = " + IsNotchSwitchOpen);
            return IsNotchSwitchOpen  == 1;
        }
        else if(BRAND.contains(BRAND_MEIZU))
        {
            // Reads a separate Global key for BRAND_MEIZU; as elsewhere, only the value 1 counts
            // as on.
            int IsNotchSwitchOpen = Settings.Global.getInt(context.getContentResolver(), "mz_fringe_hide", 0);
            return IsNotchSwitchOpen == 1;
        }
        else if(BRAND.contains(BRAND_SAMSUNG))
        {
                return false;
        }
        else
        {
            return false;
        }

    }

    // 能否返回刘海高度
    public static int getNotchPixelSize_height(Context context)
    {
        String BRAND = android.os.Build.BRAND.toUpperCase(Locale.ROOT);
        // Stays 0 for unmatched brands and for any branch whose lookup fails.
        int Notch_Height = 0;

        if(BRAND.contains(BRAND_HUAWEI) || BRAND.contains(BRAND_HONOR))
        {
            // Index 1 of the two-element size array is the height; the helper returns {0, 0} when
            // reflection fails.
            Notch_Height = getNotchSize_huawei(context)[1];
        }
        else if(BRAND.contains(BRAND_OPPO))
        {
            // Uses the status bar height as the notch height; getStatusBarHeight returns 0 when
            // the device lacks the feature flag.
            Notch_Height = getStatusBarHeight(context);
        }
        else if(BRAND.contains(BRAND_VIVO))
        {
            // A fixed 27 dp converted to pixels; at density 3.0 this gives (int)(81 + 0.5) = 81
            // px.
            Notch_Height = dp2px(context,27);
        }
        else if(BRAND.contains(BRAND_MI))
        {
            // getIdentifier returns 0 when the framework has no such dimen, so the height then
            // stays 0.
            int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
            if (resourceId > 0)
            {
                Notch_Height = context.getResources().getDimensionPixelSize(resourceId);
            }

        }
        else if(BRAND.contains(BRAND_MEIZU))
        {
            Notch_Height = getNotchSize_flyme(context);
        }
        else if(BRAND.contains(BRAND_SAMSUNG))
        {
            Notch_Height = 0;
        }
        else if(BRAND.contains(BRAND_ONEPLUS))
        {
            Notch_Height = getNotchSize_oneplus(context);
        }

        // The log runs for every branch, including brands that matched nothing.
        Log.i(TAG, "getNotchPixelSize_height = " + Notch_Height);

        return Notch_Height;
    }

    // 返回刘海宽度，仅华为和小米有值
    public static int getNotchPixelSize_width(Context context)
    {
        String BRAND = android.os.Build.BRAND.toUpperCase(Locale.ROOT);
        int Notch_Width = 0;

        // Only two brand groups can produce a non-zero width; all others return 0.
        if(BRAND.contains(BRAND_HUAWEI) || BRAND.contains(BRAND_HONOR))
        {
            Notch_Width = getNotchSize_huawei(context)[0];
        }
        else if(!BRAND.contains(BRAND_OPPO) && !BRAND.contains(BRAND_VIVO) && BRAND.contains(BRAND_MI))
        {
            // Same resource-lookup pattern as the height, but for the notch_width dimen.
            int resourceId = context.getResources().getIdentifier("notch_width", "dimen", "android");
            if (resourceId > 0)
            {
                Notch_Width = context.getResources().getDimensionPixelSize(resourceId);
            }
            // This branch returns early, so the log line below runs only for the other brands.
            return Notch_Width;
        }

        Log.i(TAG, "getNotchPixelSize_width = " + Notch_Width);

        return Notch_Width;
    }


    /********************************************************************************************************/
    /*************************************************************** 华为 ********************************************************/
    /********************************************************************************************************/

    //判断华为是否适配刘海屏
    private static boolean hasNotchInScreen_huawei(Context context)
    {
        Log.i(TAG, "hasNotchInScreen_huawei");

        boolean ret = false;
        try
        {
            ClassLoader cl = context.getClassLoader();
            // The vendor class is loaded by name at run time; on devices without it, loadClass
            // throws and the result stays false.
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");

            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The method is static, so invoke ignores the object argument passed here.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        }
        catch (ClassNotFoundException e)
        {
            Log.i(TAG, " huawei ClassNotFoundException e = "+e.getMessage());
        }
        catch (NoSuchMethodException e)
        {
            Log.i(TAG, " huawei NoSuchMethodException e = "+e.getMessage());
        }
        catch (Exception e)
        {
            Log.i(TAG, " huawei Exception  e = "+e.getMessage());
        }
        Log.i(TAG, " huawei ret = " + ret);
        // Returns false after any failure, since each catch only logs.
        return ret;
    }

    // 返回华为刘海屏尺寸
    private static int[] getNotchSize_huawei(Context context)
    {
        // Starts as {0, 0} so callers can index [0] for width and [1] for height even when the
        // lookup fails.
        int[] ret = new int[]{0, 0};
        try
        {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");

            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // On success the array from the vendor method replaces the default; any exception
            // leaves the default in place.
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        }
        catch (ClassNotFoundException e)
        {

        }
        catch (NoSuchMethodException e)
        {

        }
        catch (Exception e)
        {

        }
        return ret;
    }

    /********************************************************************************************************/
    /*************************************************************** OPPO ********************************************************/
    /********************************************************************************************************/

    private static boolean hasNotchInScreen_oppo(Context context)
    {
        Log.i(TAG, "hasNotchInScreen_oppo");
        boolean ret = false;
        try
        {
            // The answer comes only from the presence of a named system feature; no size is read
            // here.
            ret = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        }
        catch (Exception e)
        {

        }
        return ret;
    }

    public static int getStatusBarHeight(Context context)
    {
        int result = 0;
        // Checks the same feature flag as hasNotchInScreen_oppo, so this public method returns 0
        // on devices without it, even though every device has a status bar.
        if (context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism"))
        {
            // The resource id is 0 when not found, and then the height stays 0.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0)
            {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }


    /********************************************************************************************************/
    /************************************************************** VIVO *********************************************************/
    /********************************************************************************************************/

    // 分两块儿有圆角和凹槽

    private static boolean hasNotchInScreen_vivo(Context context)
    {
        boolean ret = false;
        Log.i(TAG, "hasNotchInScreen_vivo ");
        try
        {
            ClassLoader cl = context.getClassLoader();
            // Loaded by name at run time; when the class is absent, the exception is printed and
            // false is returned.
            Class FtFeature = cl.loadClass("android.util.FtFeature");

            Method get = FtFeature.getMethod("isFeatureSupport",int.class);
            // Calls the static isFeatureSupport(int) with the NOTCH_IN_SCREEN_VOIO id;
            // ROUNDED_IN_SCREEN_VOIO is not queried anywhere.
            ret = (boolean) get.invoke(FtFeature, NOTCH_IN_SCREEN_VOIO);
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return ret;

    }


    /********************************************************************************************************/
    /************************************************************** MI *********************************************************/
    /********************************************************************************************************/

    private static boolean hasNotchInScreen_mi(Context context)
    {
        Log.i(TAG, "hasNotchInScreen_xiaomi ");
        // The device has a notch only when the system property reads exactly 1; when the property
        // is absent, the default 0 gives false.
        int isNotchInScreen_mi = Ourpalm_HasNotchInScreen.getInt(context, "ro.miui.notch", 0);
        return isNotchInScreen_mi == 1;
    }

    @SuppressLint("UseValueOf")
    public static Integer getInt(Context context,String key, int def)
    {
        // Starts as the default so that every failure path returns def.
        Integer ret = def;
        try
        {
            ClassLoader cl = context.getClassLoader();
            // Reaches the hidden SystemProperties class through reflection, so the lookup depends
            // on the platform still exposing it.
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = int.class;

            Log.i(TAG, " getInt1 key = " + key + " def = " + def);

            // The lookup must name the primitive int.class, not Integer.class, to find the
            // getInt(String, int) overload.
            Method getInt = SystemProperties.getMethod("getInt", typeArgs);
            //参数
            Object[] valueArgs = new Object[2];
            valueArgs[0] = new String(key);
            valueArgs[1] = new Integer(def);

            Log.i(TAG, " getInt2 key = " + key + " def = " + def);

            // The static call ignores its receiver; the property's int value comes back boxed as
            // an Integer.
            ret = (Integer) getInt.invoke(SystemProperties, valueArgs);

        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
            Log.i(TAG, " IllegalArgumentException e " + e.getMessage());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.i(TAG, " Exception e " + e.getMessage());
            // Restores the default on any other failure; in the IllegalArgumentException path ret
            // is still def, because the assignment above never completed.
            ret = def;
        }
        return ret;
    }


    /********************************************************************************************************/
    /************************************************************* MEIZU **********************************************************/
    /********************************************************************************************************/

    @SuppressLint("NewApi")
    private static boolean hasNotchInScreen_flyme(Context context)
    {
        Log.i(TAG, "hasNotchInScreen_flyme");
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        // Reads flags from the default display only, so secondary displays are never checked.
        Display display = displayManager.getDisplay(Display.DEFAULT_DISPLAY);
        int FLAG_DISPLAY_CUTOUT = 0x20000000;
        // The notch is present when the cutout bit is set in the display flags.
        return (display.getFlags() & FLAG_DISPLAY_CUTOUT) != 0;
    }

    private static int getNotchSize_flyme(Context context)
    {
        Log.i(TAG, "getNotchSize_flyme");

        int result = 0;
        // The identifier is 0 when the dimen is missing, and then the size stays 0.
        int fhid = context.getResources().getIdentifier("fringe_height", "dimen", "android");
        if (fhid > 0)
        {
            result = context.getResources().getDimensionPixelSize(fhid);
        }
        return result;

    }

    /********************************************************************************************************/
    /************************************************************* ONEPLUS **********************************************************/
    /********************************************************************************************************/

    private static boolean hasNotchInScreen_oneplus(Context context)
    {
        Log.i(TAG, "hasNotchInScreen_oneplus");

        String model = Build.MODEL;

        // Matches by model substring, so only these two model names report a notch and every other
        // device of this brand returns false.
        if (model.contains("ONEPLUS A6000"))
        {
            return true;
        }
        else if (model.contains("ONEPLUS A7000"))
        {
            return true;
        }
        return false;
    }

    private static int getNotchSize_oneplus(Context context)
    {
        Log.i(TAG, "getNotchSize_oneplus");

        if(hasNotchInScreen_oneplus(context))
        {
            // A fixed pixel value that does not scale with density, returned only for the two
            // recognised models.
            return 80;
        }
        return  0;
    }

    public static boolean isMainBrand(Context context)
    {
        // Returns true when BRAND contains any of the brand constants, including BRAND_SAMSUNG,
        // even though that brand never reports a notch.
        String BRAND = android.os.Build.BRAND.toUpperCase(Locale.ROOT);
        if(BRAND.contains(BRAND_HUAWEI) || BRAND.contains(BRAND_HONOR))
        {
            return true;
        }
        else if(BRAND.contains(BRAND_OPPO))
        {
            return true;
        }
        else if(BRAND.contains(BRAND_VIVO))
        {
            return true;
        }
        else if(BRAND.contains(BRAND_MI))
        {
            return true;
        }
        else if(BRAND.contains(BRAND_MEIZU))
        {
            return true;
        }
        else if(BRAND.contains(BRAND_SAMSUNG))
        {
            return true;
        }
        else if(BRAND.contains(BRAND_ONEPLUS))
        {
            return true;
        }
        return  false;
    }


    private  static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel; for example,
        // 27 dp at density 2.75 gives 74.25 + 0.5 = 74.75, which becomes 74.
        return (int) (dpValue * scale + 0.5f);
    }

}
