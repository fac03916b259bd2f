// Calls the library as the game does, on the phone given on the command line, and prints each answer:
//   mvn -B -q test -Dtest=NotchExample -Dbrand=HUAWEI -Dmodel=CLT-AL00 -Dnotch=480x80 -Dhidden=true
// Robolectric stands in for the game's Activity and phone/NotchPhone (stubs/) for the maker's phone.
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.alvaria.utils.Ourpalm_HasNotchInScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import phone.NotchPhone;

@RunWith(RobolectricTestRunner.class)
public class NotchExample
{
    @Test
    public void run()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] notch = System.getProperty("notch", "0x0").split("x");
        Context context = NotchPhone.make(activity,
                System.getProperty("brand", Build.BRAND),
                System.getProperty("model", Build.MODEL),
                Integer.parseInt(notch[0]),
                Integer.parseInt(notch[1]),
                Boolean.getBoolean("hidden"));

        System.out.println("hasNotchInScreen = " + Ourpalm_HasNotchInScreen.hasNotchInScreen(context));
        System.out.println("hasNotchInScreen_CurrentState = " + Ourpalm_HasNotchInScreen.hasNotchInScreen_CurrentState(context));
        System.out.println("IsNotchSwitchOpen = " + Ourpalm_HasNotchInScreen.IsNotchSwitchOpen(context));
        System.out.println("getNotchPixelSize_height = " + Ourpalm_HasNotchInScreen.getNotchPixelSize_height(context));
        System.out.println("getNotchPixelSize_width = " + Ourpalm_HasNotchInScreen.getNotchPixelSize_width(context));
        System.out.println("getStatusBarHeight = " + Ourpalm_HasNotchInScreen.getStatusBarHeight(context));
        System.out.println("getInt(ro.miui.notch, 0) = " + Ourpalm_HasNotchInScreen.getInt(context, "ro.miui.notch", 0));
        System.out.println("isMainBrand = " + Ourpalm_HasNotchInScreen.isMainBrand(context));
    }
}
