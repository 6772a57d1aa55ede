package g4;

import android.content.Context;

/** The locator the SDK starts from; it also reads the SDK's hidden strings. */
public class j_2 extends c_2 {
    public j_2(Context context) {
        super(context);
    }

    public j_2 q() {
        return this;
    }

    /** Hands the hidden string back as it is: nothing here decodes it. */
    public String i(String encoded) {
        return encoded;
    }
}
