/*
 * Checks each library call on Robolectric's own phone, which has none of the makers' firmware
 * classes, by changing one sign of a notch at a time. phone() changes only Build's brand and
 * model, so the property, display flag, package feature and settings a test writes stay in force
 * for the rest of that test and the later steps see them all. The expected answers show which sign
 * each brand consults: OPPO the package feature, Xiaomi ro.miui.notch and force_black, Meizu the
 * display flag and mz_fringe_hide, Huawei display_notch_status, OnePlus the model.
 */
package com.alvaria.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.hardware.display.DisplayManager;
import android.provider.Settings;
import android.view.Display;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

// The game's calls with its Activity, on phones that Robolectric sets up without the makers' firmware.
@RunWith(RobolectricTestRunner.class)
public class Ourpalm_HasNotchInScreenTest
{
    /**
     * The same feature name NotchPhone sets; tests switch it through the shadow package manager.
     */
    private static final String OPPO_FEATURE = "com.oppo.feature.screen.heteromorphism";

    private Activity activity;

    @Before
    public void setUp()
    {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Unlike NotchPhone.make this leaves every other sign alone, so a test sees only what it wrote
     * itself.
     */
    private void phone(String brand, String model)
    {
        ShadowBuild.setBrand(brand);
        ShadowBuild.setModel(model);
    }

    private void setDisplayCutoutFlag()
    {
        // Sets the same value NotchPhone names FLAG_DISPLAY_CUTOUT, on the default display that
        // NotchPhone also uses.
        Display display = activity.getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY);
        shadowOf(display).setFlags(0x20000000);
    }

    private int statusBarHeight()
    {
        // The framework's status_bar_height, which the OPPO tests expect as the notch height.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return activity.getResources().getDimensionPixelSize(id);
    }

    @Test
    public void hasNotchInScreen_oppoWithTheFeature()
    {
        phone("OPPO", "PACM00");
        // Brand alone is not enough: the answer turns once the OPPO feature is set.
        assertFalse(Ourpalm_HasNotchInScreen.hasNotchInScreen(activity));
        shadowOf(activity.getPackageManager()).setSystemFeature(OPPO_FEATURE, true);
        assertTrue(Ourpalm_HasNotchInScreen.hasNotchInScreen(activity));
    }

    @Test
    public void hasNotchInScreen_eachMakersOwnSign()
    {
        phone("Xiaomi", "MI 8");
        assertFalse(Ourpalm_HasNotchInScreen.hasNotchInScreen(activity));
        ShadowSystemProperties.override("ro.miui.notch", "1");
        assertTrue(Ourpalm_HasNotchInScreen.hasNotchInScreen(activity));

        phone("Meizu", "16th");
        assertFalse(Ourpalm_HasNotchInScreen.hasNotchInScreen(activity));
        setDisplayCutoutFlag();
        assertTrue(Ourpalm_HasNotchInScreen.hasNotchInScreen(activity));

        // ro.miui.notch and the display flag are still set here, so the two OnePlus answers differ
        // by model only.
        phone("OnePlus", "ONEPLUS A6000");
        assertTrue(Ourpalm_HasNotchInScreen.hasNotchInScreen(activity));
        phone("OnePlus", "ONEPLUS A5000");
        assertFalse(Ourpalm_HasNotchInScreen.hasNotchInScreen(activity));
    }

    @Test
    public void hasNotchInScreen_samsungAndOtherMakersHaveNone()
    {
        // Every maker's sign of a notch is present, yet these makers report none.
        shadowOf(activity.getPackageManager()).setSystemFeature(OPPO_FEATURE, true);
        ShadowSystemProperties.override("ro.miui.notch", "1");
        // The signs of other makers are set, and these brands are still expected to report no
        // notch.
        phone("samsung", "SM-G9600");
        assertFalse(Ourpalm_HasNotchInScreen.hasNotchInScreen(activity));
        phone("google", "Pixel 3 XL");
        assertFalse(Ourpalm_HasNotchInScreen.hasNotchInScreen(activity));
    }

    @Test
    public void brandMatchesBySubstringAndTheFirstMatchWins()
    {
        // "REDMI-XIAOMI-OPPO" holds both XIAOMI and OPPO: OPPO comes first in the list.
        ShadowSystemProperties.override("ro.miui.notch", "1");
        // The lowercase brand still matches; false follows since the OPPO feature is never set,
        // while ro.miui.notch is 1.
        phone("redmi-xiaomi-oppo", "M1");
        assertFalse(Ourpalm_HasNotchInScreen.hasNotchInScreen(activity));
    }

    @Test
    @Config(qualifiers = "tr-rTR")
    public void brandMatchesInAPhoneSetToTurkish()
    {
        // Turkish upper-cases "i" to a dotted capital.
        ShadowSystemProperties.override("ro.miui.notch", "1");
        // Upper-casing "Xiaomi" by the locale would give dotted capitals, yet both calls are
        // expected to match it.
        phone("Xiaomi", "MI 8");
        assertTrue(Ourpalm_HasNotchInScreen.hasNotchInScreen(activity));
        assertTrue(Ourpalm_HasNotchInScreen.isMainBrand(activity));
    }

    @Test
    public void hasNotchInScreen_CurrentState_xiaomiHiddenByForceBlack()
    {
        phone("Xiaomi", "MI 8");
        ShadowSystemProperties.override("ro.miui.notch", "1");
        assertTrue(Ourpalm_HasNotchInScreen.hasNotchInScreen_CurrentState(activity));
        // force_black 1 turns the current state off while hasNotchInScreen keeps reporting the
        // notch.
        Settings.Global.putInt(activity.getContentResolver(), "force_black", 1);
        assertFalse(Ourpalm_HasNotchInScreen.hasNotchInScreen_CurrentState(activity));
        assertTrue(Ourpalm_HasNotchInScreen.hasNotchInScreen(activity));
    }

    @Test
    public void hasNotchInScreen_CurrentState_falseForMakersWithoutASetting()
    {
        shadowOf(activity.getPackageManager()).setSystemFeature(OPPO_FEATURE, true);
        phone("OPPO", "PACM00");
        // With the feature set, OPPO's current state follows its presence, as it has no hide
        // setting here.
        assertTrue(Ourpalm_HasNotchInScreen.hasNotchInScreen_CurrentState(activity));

        // The OPPO feature stays set while Meizu is checked; Meizu reports a notch but is expected
        // not to show one now.
        setDisplayCutoutFlag();
        phone("Meizu", "16th");
        assertTrue(Ourpalm_HasNotchInScreen.hasNotchInScreen(activity));
        assertFalse(Ourpalm_HasNotchInScreen.hasNotchInScreen_CurrentState(activity));

        phone("OnePlus", "ONEPLUS A6000");
        assertFalse(Ourpalm_HasNotchInScreen.hasNotchInScreen_CurrentState(activity));
    }

    @Test
    public void IsNotchSwitchOpen_readsEachMakersSetting()
    {
        // Settings accumulate in this test: each brand's switch reads off until its own key is
        // written, even with the others' keys already 1.
        Settings.Secure.putInt(activity.getContentResolver(), "display_notch_status", 1);
        phone("HUAWEI", "CLT-AL00");
        assertTrue(Ourpalm_HasNotchInScreen.IsNotchSwitchOpen(activity));
        assertFalse(Ourpalm_HasNotchInScreen.hasNotchInScreen_CurrentState(activity));
        phone("Xiaomi", "MI 8");
        assertFalse(Ourpalm_HasNotchInScreen.IsNotchSwitchOpen(activity));

        Settings.Global.putInt(activity.getContentResolver(), "force_black", 1);
        assertTrue(Ourpalm_HasNotchInScreen.IsNotchSwitchOpen(activity));
        phone("Meizu", "16th");
        assertFalse(Ourpalm_HasNotchInScreen.IsNotchSwitchOpen(activity));

        Settings.Global.putInt(activity.getContentResolver(), "mz_fringe_hide", 1);
        assertTrue(Ourpalm_HasNotchInScreen.IsNotchSwitchOpen(activity));
        phone("OPPO", "PACM00");
        // All three hide keys are 1 by now, and OPPO and samsung still read off.
        assertFalse(Ourpalm_HasNotchInScreen.IsNotchSwitchOpen(activity));
        phone("samsung", "SM-G9600");
        assertFalse(Ourpalm_HasNotchInScreen.IsNotchSwitchOpen(activity));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void getNotchPixelSize_height_vivoIs27dp()
    {
        phone("vivo", "V1732A");
        // xxhdpi is density 3, so 27dp gives 27 x 3 = 81 px.
        assertEquals(81, Ourpalm_HasNotchInScreen.getNotchPixelSize_height(activity));
    }

    @Test
    public void getNotchPixelSize_height_oppoAndOnePlus()
    {
        phone("OPPO", "PACM00");
        assertEquals(0, Ourpalm_HasNotchInScreen.getNotchPixelSize_height(activity));
        shadowOf(activity.getPackageManager()).setSystemFeature(OPPO_FEATURE, true);
        // The expected value is read from the same resources, so it holds at any density.
        assertEquals(statusBarHeight(), Ourpalm_HasNotchInScreen.getNotchPixelSize_height(activity));

        phone("OnePlus", "ONEPLUS A7000");
        // The OPPO feature is still set, yet this OnePlus model expects a fixed 80 and A5000
        // expects 0.
        assertEquals(80, Ourpalm_HasNotchInScreen.getNotchPixelSize_height(activity));
        phone("OnePlus", "ONEPLUS A5000");
        assertEquals(0, Ourpalm_HasNotchInScreen.getNotchPixelSize_height(activity));
        phone("samsung", "SM-G9600");
        assertEquals(0, Ourpalm_HasNotchInScreen.getNotchPixelSize_height(activity));
    }

    @Test
    public void getNotchPixelSize_width_zeroBesideHuaweiAndXiaomi()
    {
        shadowOf(activity.getPackageManager()).setSystemFeature(OPPO_FEATURE, true);
        phone("OPPO", "PACM00");
        // The width stays 0 for OPPO even with its feature set.
        assertEquals(0, Ourpalm_HasNotchInScreen.getNotchPixelSize_width(activity));
        // A Xiaomi phone whose resources have no notch_width.
        phone("Xiaomi", "MI 6");
        assertEquals(0, Ourpalm_HasNotchInScreen.getNotchPixelSize_width(activity));
    }

    @Test
    public void getStatusBarHeight_onlyWithTheOppoFeature()
    {
        assertEquals(0, Ourpalm_HasNotchInScreen.getStatusBarHeight(activity));
        shadowOf(activity.getPackageManager()).setSystemFeature(OPPO_FEATURE, true);
        // Checks the height is above 0 so the equality below cannot pass as 0 == 0.
        assertTrue(statusBarHeight() > 0);
        assertEquals(statusBarHeight(), Ourpalm_HasNotchInScreen.getStatusBarHeight(activity));
    }

    @Test
    public void getInt_readsASystemProperty()
    {
        ShadowSystemProperties.override("ro.miui.notch", "1");
        assertEquals(1, (int) Ourpalm_HasNotchInScreen.getInt(activity, "ro.miui.notch", 0));
    }

    @Test
    public void getInt_givesTheDefaultWhenUnsetUnreadableOrUnreachable()
    {
        // Covers three failures in turn: a property that is unset, one that is not a number, and a
        // class loader that cannot reach SystemProperties.
        assertEquals(7, (int) Ourpalm_HasNotchInScreen.getInt(activity, "ro.no.such.property", 7));
        ShadowSystemProperties.override("ro.miui.notch", "yes");
        assertEquals(7, (int) Ourpalm_HasNotchInScreen.getInt(activity, "ro.miui.notch", 7));
        // A class loader that cannot reach android.os.SystemProperties.
        Context platformOnly = new ContextWrapper(activity)
        {
            @Override
            public ClassLoader getClassLoader()
            {
                return ClassLoader.getPlatformClassLoader();
            }
        };
        ShadowSystemProperties.override("ro.miui.notch", "1");
        // The property is valid here, so only the unreachable class loader yields the default.
        assertEquals(7, (int) Ourpalm_HasNotchInScreen.getInt(platformOnly, "ro.miui.notch", 7));
    }

    @Test
    public void isMainBrand_theSevenMakers()
    {
        // Each brand keeps its maker's usual case, so matching is expected to ignore case.
        for (String brand : new String[]{"HUAWEI", "honor", "OPPO", "vivo", "Xiaomi", "Meizu", "samsung", "OnePlus"})
        {
            phone(brand, "X");
            assertTrue(brand, Ourpalm_HasNotchInScreen.isMainBrand(activity));
        }
        // A brand outside the list, with the same setup, is expected not to count.
        phone("google", "Pixel 3 XL");
        assertFalse(Ourpalm_HasNotchInScreen.isMainBrand(activity));
    }
}
