// Stand-in for the vivo firmware class of this name, which only vivo phones have.
// It answers from the feature bits (0x20 notch, 0x08 rounded corners) that phone.NotchPhone sets on it.
// Test sources only.
package android.util;

public class FtFeature
{
    public static int features;

    public static boolean isFeatureSupport(int feature)
    {
        return (features & feature) != 0;
    }
}
