package com.alvaria.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import phone.NotchPhone;

// The paths that read a maker's firmware or dimens, on the phone stand-in from stubs/.
@RunWith(RobolectricTestRunner.class)
public class MakerPhoneTest
{
    private Activity activity;

    @Before
    public void setUp()
    {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void huaweiReportsItsFirmwaresNotch()
    {
        // With 480x80 and hidden false, HwNotchSizeUtil.notchSize becomes {480, 80}, the dimens
        // give 480 and 80, and display_notch_status is 0, so the notch is expected present, shown
        // and not switched off.
        Context phone = NotchPhone.make(activity, "HUAWEI", "CLT-AL00", 480, 80, false);
        assertTrue(Ourpalm_HasNotchInScreen.hasNotchInScreen(phone));
        assertTrue(Ourpalm_HasNotchInScreen.hasNotchInScreen_CurrentState(phone));
        assertFalse(Ourpalm_HasNotchInScreen.IsNotchSwitchOpen(phone));
        assertEquals(80, Ourpalm_HasNotchInScreen.getNotchPixelSize_height(phone));
        assertEquals(480, Ourpalm_HasNotchInScreen.getNotchPixelSize_width(phone));
    }

    @Test
    public void honorWithTheNotchHidden()
    {
        // Hidden true writes 1 to all three hide settings, so a notch that exists is expected not
        // to show, with the switch on; the brand is matched in lower case.
        Context phone = NotchPhone.make(activity, "honor", "COL-AL10", 400, 70, true);
        assertTrue(Ourpalm_HasNotchInScreen.hasNotchInScreen(phone));
        assertFalse(Ourpalm_HasNotchInScreen.hasNotchInScreen_CurrentState(phone));
        assertTrue(Ourpalm_HasNotchInScreen.IsNotchSwitchOpen(phone));
    }

    @Test
    public void vivoReadsTheNotchFeatureBit()
    {
        // Here FtFeature.features is 0x20 and the hide settings are 1, yet the test expects the
        // notch to show and the switch off, and a width of 0 though notch_width is 300.
        Context phone = NotchPhone.make(activity, "vivo", "V1732A", 300, 81, true);
        assertTrue(Ourpalm_HasNotchInScreen.hasNotchInScreen(phone));
        assertTrue(Ourpalm_HasNotchInScreen.hasNotchInScreen_CurrentState(phone));
        assertFalse(Ourpalm_HasNotchInScreen.IsNotchSwitchOpen(phone));
        assertEquals(0, Ourpalm_HasNotchInScreen.getNotchPixelSize_width(phone));

        // A 0x0 notch clears the feature bits and returns the Activity unwrapped, with no added
        // dimens.
        phone = NotchPhone.make(activity, "vivo", "V1813A", 0, 0, false);
        assertFalse(Ourpalm_HasNotchInScreen.hasNotchInScreen(phone));
        assertFalse(Ourpalm_HasNotchInScreen.hasNotchInScreen_CurrentState(phone));
    }

    @Test
    public void xiaomiReadsItsDimens()
    {
        // NotchResources answers notch_width with 560 (id FIRST_DIMEN_ID + 0) and notch_height
        // with 89 (id + 1).
        Context phone = NotchPhone.make(activity, "Xiaomi", "MI 8", 560, 89, false);
        assertTrue(Ourpalm_HasNotchInScreen.hasNotchInScreen(phone));
        assertEquals(89, Ourpalm_HasNotchInScreen.getNotchPixelSize_height(phone));
        assertEquals(560, Ourpalm_HasNotchInScreen.getNotchPixelSize_width(phone));
    }

    @Test
    public void xiaomiWithoutNotchDimensHasHeightZero()
    {
        // With no notch, make returns the plain Activity, whose resources have no notch_height,
        // and ro.miui.notch is "0".
        Context phone = NotchPhone.make(activity, "Xiaomi", "MI 6", 0, 0, false);
        assertFalse(Ourpalm_HasNotchInScreen.hasNotchInScreen(phone));
        assertEquals(0, Ourpalm_HasNotchInScreen.getNotchPixelSize_height(phone));
    }

    @Test
    public void meizuReadsTheFringe()
    {
        // The third size make passes is the height again, so fringe_height reads 72; width stays 0
        // though notch_width holds 400.
        Context phone = NotchPhone.make(activity, "Meizu", "16th", 400, 72, true);
        assertTrue(Ourpalm_HasNotchInScreen.hasNotchInScreen(phone));
        assertTrue(Ourpalm_HasNotchInScreen.IsNotchSwitchOpen(phone));
        assertEquals(72, Ourpalm_HasNotchInScreen.getNotchPixelSize_height(phone));
        assertEquals(0, Ourpalm_HasNotchInScreen.getNotchPixelSize_width(phone));
    }

    @Test
    public void missingFirmwareMeansNoNotch()
    {
        // The firmware statics are set for a notch, so any false answer below comes from the class
        // loader alone.
        Context phone = NotchPhone.make(activity, "HUAWEI", "CLT-AL00", 480, 80, false);
        // A phone whose class loader has no firmware classes.
        Context withoutFirmware = new ContextWrapper(phone)
        {
            @Override
            public ClassLoader getClassLoader()
            {
                // The platform class loader does not see the application class path, where the
                // stubs live.
                return ClassLoader.getPlatformClassLoader();
            }
        };
        assertFalse(Ourpalm_HasNotchInScreen.hasNotchInScreen(withoutFirmware));
        assertEquals(0, Ourpalm_HasNotchInScreen.getNotchPixelSize_height(withoutFirmware));
        assertEquals(0, Ourpalm_HasNotchInScreen.getNotchPixelSize_width(withoutFirmware));

        // This only changes Build and the statics; withoutFirmware still wraps the Huawei phone
        // and still cannot load FtFeature.
        NotchPhone.make(activity, "vivo", "V1732A", 300, 81, false);
        assertFalse(Ourpalm_HasNotchInScreen.hasNotchInScreen(withoutFirmware));
    }
}
