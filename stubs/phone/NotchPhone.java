// Stand-in for a maker's phone: makes Robolectric's device the phone of a given brand and model,
// with a notch of a given size (0 and 0 for none) that the user may have hidden. It sets what each
// maker's phone reads: Build, the firmware stand-ins, ro.miui.notch, the display's cutout flag,
// the OPPO feature, the settings, and the android dimens notch_height, notch_width, fringe_height.
// Test sources only.
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.hardware.display.DisplayManager;
import android.provider.Settings;
import android.util.FtFeature;
import android.view.Display;

import com.huawei.android.util.HwNotchSizeUtil;

import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

public class NotchPhone
{
    private static final int FLAG_DISPLAY_CUTOUT = 0x20000000;
    private static final int NOTCH_FEATURE_VIVO = 0x20;
    private static final String[] DIMENS = {"notch_width", "notch_height", "fringe_height"};
    // Ids for the added dimens, outside the range of the framework's own.
    private static final int FIRST_DIMEN_ID = 0x01ff0001;

    public static Context make(Context context, String brand, String model, int width, int height, boolean hidden)
    {
        boolean notch = width > 0 || height > 0;
        ShadowBuild.setBrand(brand);
        ShadowBuild.setModel(model);

        HwNotchSizeUtil.notchSize = new int[]{width, height};
        FtFeature.features = notch ? NOTCH_FEATURE_VIVO : 0;
        ShadowSystemProperties.override("ro.miui.notch", notch ? "1" : "0");

        Display display = context.getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY);
        shadowOf(display).setFlags(notch ? display.getFlags() | FLAG_DISPLAY_CUTOUT : display.getFlags() & ~FLAG_DISPLAY_CUTOUT);
        shadowOf(context.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", notch);

        int hide = hidden ? 1 : 0;
        Settings.Secure.putInt(context.getContentResolver(), "display_notch_status", hide);
        Settings.Global.putInt(context.getContentResolver(), "force_black", hide);
        Settings.Global.putInt(context.getContentResolver(), "mz_fringe_hide", hide);

        if (!notch)
        {
            return context;
        }
        Resources resources = new NotchResources(context.getResources(), new int[]{width, height, height});
        return new ContextWrapper(context)
        {
            @Override
            public Resources getResources()
            {
                return resources;
            }
        };
    }

    // The phone's Resources, with the notch dimens added under the android package.
    private static class NotchResources extends Resources
    {
        // The sizes of DIMENS, in their order.
        private final int[] sizes;

        NotchResources(Resources base, int[] sizes)
        {
            super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
            this.sizes = sizes;
        }

        @Override
        public int getIdentifier(String name, String defType, String defPackage)
        {
            for (int i = 0; i < DIMENS.length; i++)
            {
                if (DIMENS[i].equals(name) && "dimen".equals(defType) && "android".equals(defPackage))
                {
                    return FIRST_DIMEN_ID + i;
                }
            }
            return super.getIdentifier(name, defType, defPackage);
        }

        @Override
        public int getDimensionPixelSize(int id)
        {
            int index = id - FIRST_DIMEN_ID;
            if (index >= 0 && index < DIMENS.length)
            {
                return sizes[index];
            }
            return super.getDimensionPixelSize(id);
        }
    }
}
