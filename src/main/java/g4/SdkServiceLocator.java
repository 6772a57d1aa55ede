package g4;

import android.content.Context;

/** The locator the SDK starts from; it also reads the SDK's hidden strings. */
public class SdkServiceLocator extends ServiceLocator {
    public SdkServiceLocator(Context context) {
        super(context);
    }

    public SdkServiceLocator q() {
        return this;
    }

    /** Hands the hidden string back as it is: nothing here decodes it. */
    public String i(String encoded) {
        return encoded;
    }
}
